package com.eltevan.filter;
public class JLbsFilterTime extends JLbsFilterWithPopupBase {}
