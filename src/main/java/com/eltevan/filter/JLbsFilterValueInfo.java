package com.eltevan.filter;
public class JLbsFilterValueInfo {}
