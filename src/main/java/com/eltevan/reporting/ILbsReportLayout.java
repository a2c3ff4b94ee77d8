/*
 * Declares what a report layout gives to section-based drawing: conversion of rectangles and
 * points between section and client coordinates, chosen by an int section type, plus the section
 * list, width, measure unit, graphics and section creation.
 */
package com.eltevan.reporting;

import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public interface ILbsReportLayout {
	public Rectangle		sectionRectToClient(int SectionType, Rectangle rect);
	public Point			clientToSectionPoint(int SectionType, Point pnt);
	public Rectangle		clientToSectionRect(int SectionType, Rectangle rect);
	public Rectangle		getSectionDrawRect(int SectionType);
	public JLbsReportSectionList acquireSectionList();
	public int 				getSectionWidth();
	public int				getMeasureUnit();
	public Graphics			getGraphics();
	public JLbsReportSection createSection();
	public String 			getSectionClassName();
}
