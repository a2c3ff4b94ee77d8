package com.eltevan.filter;
public class JLbsFilterString extends JLbsFilterWithPopupBase {}
