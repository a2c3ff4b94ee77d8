package com.eltevan.filter;
public class JLbsFilterSerializer {}
