package com.eltevan.filter;
public class JLbsFilterNumericRange extends JLbsFilterNumeric {}
