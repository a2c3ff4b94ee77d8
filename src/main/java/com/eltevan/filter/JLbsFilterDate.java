package com.eltevan.filter;
public class JLbsFilterDate extends JLbsFilterBase {}
