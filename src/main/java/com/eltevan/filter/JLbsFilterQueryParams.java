package com.eltevan.filter;
public class JLbsFilterQueryParams {}
