package com.eltevan.filter.grid;
public class JLbsFilterEditGrid extends javax.swing.JComponent {}
