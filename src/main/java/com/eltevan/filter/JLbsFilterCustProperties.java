package com.eltevan.filter;
public class JLbsFilterCustProperties {}
