package com.eltevan.filter;
public class JLbsFilterStringRange extends JLbsFilterString {}
