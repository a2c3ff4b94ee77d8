package com.eltevan.filter;
public interface ILbsFilterValidationResult {}
