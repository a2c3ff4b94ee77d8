package com.eltevan.util;

/**
 * Marks a parameter that writes and reads itself for data exchange (its writeParameter and
 * readParameter methods).
 */
public interface IParameterSerializer
{
}
