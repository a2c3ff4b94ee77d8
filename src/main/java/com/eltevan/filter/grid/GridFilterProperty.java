package com.eltevan.filter.grid;
public class GridFilterProperty {}
