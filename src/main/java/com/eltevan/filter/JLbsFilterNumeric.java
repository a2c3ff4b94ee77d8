package com.eltevan.filter;
public class JLbsFilterNumeric extends JLbsFilterWithPopupBase {}
