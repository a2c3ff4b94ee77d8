package com.eltevan.filter;
public class JLbsFilterList {}
