package com.eltevan.filter;
public interface ILbsFilterWithExclusion {}
