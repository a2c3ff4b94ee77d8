/*
 * A checked exception that carries only a message string.
 */
package com.eltevan.reporting.render.rc;

public class JLbsForcedReportFilterException extends Exception {

  private static final long serialVersionUID = 1L;

  public JLbsForcedReportFilterException(String message) {
    super(message);
  }
}
