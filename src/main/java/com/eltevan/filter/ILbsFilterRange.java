package com.eltevan.filter;
public interface ILbsFilterRange {}
