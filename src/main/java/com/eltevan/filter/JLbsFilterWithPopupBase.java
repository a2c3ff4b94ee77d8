package com.eltevan.filter;
public class JLbsFilterWithPopupBase extends JLbsFilterBase {}
