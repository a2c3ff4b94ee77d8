package com.eltevan.filter;
public class JLbsFilterValidationResult {}
