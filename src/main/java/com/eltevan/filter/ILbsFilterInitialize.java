package com.eltevan.filter;
public interface ILbsFilterInitialize {}
