package com.eltevan.filter;
public class JLbsFilterModuleAction {}
