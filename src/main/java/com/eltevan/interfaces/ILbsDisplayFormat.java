package com.eltevan.interfaces;

/**
 * Display format of a report field value.
 */
public interface ILbsDisplayFormat
{
}
