package com.eltevan.filter;
public class JLbsFilterDateRange extends JLbsFilterDate {}
