/*
 * Holds one report control together with the position, size and variable holder it should print
 * with, and rebuilds a positioned copy of it on each createControl call. The copy takes its class
 * and design properties from the held control, then gets the held bounds and variable holder, and
 * for fields and images the source's value or picture. Any failure on the way gives a null copy
 * instead of an exception.
 */
package com.eltevan.reporting.document;

import com.eltevan.customization.report.controls.JLbsRCBarcode;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCHorizontalLine;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.controls.JLbsRCVerticallLine;
import com.eltevan.customization.report.controls.JLbsSectionEndMarker;
import com.eltevan.customization.report.controls.JLbsSectionMarker;
import com.eltevan.customization.report.controls.JLbsSectionPainter;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.interfaces.IVariableHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class ControlDataHolder {
	private double m_Left;
	private double m_Top;
	private DimensionDouble m_Dim;
	private JLbsReportControl m_Control;
	private IVariableHolder m_VariableHolder;
	
	public ControlDataHolder(double left, double top, DimensionDouble dim, JLbsReportControl ctrl, IVariableHolder variableHolder) {
		m_Left = left;
		m_Top = top;
		m_Dim = dim;
		m_Control = ctrl;
		m_VariableHolder = variableHolder;
	}
	
	/**
	 * Returns a copy of the held control placed at the held left, top and size, or null when the
	 * control or size is missing or copying fails. The copy belongs to no control list, so it is
	 * not added to the layout's section and prints its value rather than its design-time caption.
	 */
	public JLbsReportControl createControl() {
		JLbsReportControl control = null;
		if (m_Control != null && m_Dim != null) {
			try {
				// The first instanceof test that matches decides the copy's class, so a control
				// whose class extends one of the listed types comes back as that listed type, not
				// as its own class.
				if (m_Control instanceof JLbsRCBarcode) {
					control = new JLbsRCBarcode(null);
					control.assign(m_Control);
				} else if (m_Control instanceof JLbsRCField) {
					control = new JLbsRCField(null);
					control.assign(m_Control);
				} else if (m_Control instanceof JLbsRCRectangle) {
					control = new JLbsRCRectangle(null);
					control.assign(m_Control);
				} else if (m_Control instanceof JLbsRCHorizontalLine) {
					control = new JLbsRCHorizontalLine(null);
					control.assign(m_Control);
				} else if (m_Control instanceof JLbsRCVerticallLine) {
					control = new JLbsRCVerticallLine(null);
					control.assign(m_Control);
				} else if (m_Control instanceof JLbsSectionPainter) {
					control = new JLbsSectionPainter(null);
					control.assign(m_Control);
				} else if (m_Control instanceof JLbsSectionMarker) {
					control = new JLbsSectionMarker(null);
					control.assign(m_Control);
				} else if (m_Control instanceof JLbsSectionEndMarker) {
					control = new JLbsSectionEndMarker(null);
					control.assign(m_Control);
				} else {
					// Other control types are copied through a serialization round trip
					ByteArrayOutputStream targetStream = new ByteArrayOutputStream();
		    		// writeObject throws if anything reachable from the control is not
		    		// serializable, and the catch below then turns the whole copy into null.
		    		ObjectOutputStream stream = new ObjectOutputStream(targetStream);
		    		stream.writeObject(m_Control);
		    		stream.close();
		     		
		     		ByteArrayInputStream readStream = new ByteArrayInputStream(targetStream.toByteArray());
		    		ObjectInputStream streamRead = new ObjectInputStream(readStream);
		     		targetStream.close();
		     		control = (JLbsReportControl)streamRead.readObject();
		     		readStream.close();			
				}
				// Bounds are set after copying, so the held left, top and size replace whatever
				// bounds the source control carried.
				control.setBoundsD(m_Left, m_Top, m_Dim.width, m_Dim.height);
				control.setVariableHolder(m_VariableHolder);
				// The copy's class is either the held control's own class or a type the held
				// control is an instance of, so the casts of m_Control here and in the image
				// branch cannot fail.
				if (control instanceof JLbsRCField) {
					JLbsRCField fieldControl = (JLbsRCField)control;
					// The field value is taken from the source and written into the copy on top of
					// what assign or serialization carried over.
					Object fieldValue = ((JLbsRCField)m_Control).readFieldValue();
					fieldControl.writeFieldValue(fieldValue);
				} else if (control instanceof JLbsRCImage) {
					JLbsRCImage imageControl = (JLbsRCImage)control;
					imageControl.setImage(((JLbsRCImage)m_Control).getImage());
				}
			} catch (Exception e) {
				System.out.println("Control serialization error !");
				control = null;
			}	
		}
		
		return control;
	}

	/**
	 * Returns the held original, not a copy, so changes made to it show up in every later
	 * createControl result.
	 */
	public JLbsReportControl getControl() {
		return m_Control;
	}
}
