package com.eltevan.filter;
public class JLbsFilterNull extends JLbsFilterBase {}
