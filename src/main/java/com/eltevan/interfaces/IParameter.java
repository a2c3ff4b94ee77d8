package com.eltevan.interfaces;

import java.io.Serializable;

/**
 * Parameter object the host passes to a report run; it travels with the run parameters.
 */
public interface IParameter extends Serializable
{
}
