package com.eltevan.filter;
public class JLbsFilterTimeRange extends JLbsFilterTime {}
