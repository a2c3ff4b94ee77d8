package com.eltevan.remoteclient;

import javax.swing.JPanel;

/**
 * Panel shown inside the host application's client area.
 */
public class JLbsClientPanel extends JPanel
{
	/**
	 * Fixed so the serialized form of the panel keeps one id.
	 */
	private static final long serialVersionUID = 1L;
}
