package com.eltevan.filter;
public interface ILbsFilterExtraListener {}
