package com.eltevan.filter;
public class JLbsFilterSaveDlg {}
