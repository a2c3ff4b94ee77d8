package com.eltevan.filter;
public class JLbsFilterGroupSelection extends JLbsFilterSelection {}
