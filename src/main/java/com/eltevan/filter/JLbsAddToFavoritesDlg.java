package com.eltevan.filter;
public class JLbsAddToFavoritesDlg {}
