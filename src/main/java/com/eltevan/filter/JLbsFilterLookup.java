package com.eltevan.filter;
public class JLbsFilterLookup extends JLbsFilterWithPopupBase {}
