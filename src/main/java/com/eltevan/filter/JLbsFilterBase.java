package com.eltevan.filter;
public class JLbsFilterBase {}
