package com.eltevan.filter;
public class JLbsFilterSelection extends JLbsFilterBase {}
