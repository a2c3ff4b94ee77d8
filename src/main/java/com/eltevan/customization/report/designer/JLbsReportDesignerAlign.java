/*
 * Static layout and formatting commands for a report designer, each applied to a list of selected
 * report controls. The alignment, sizing and spacing commands build on the small center, middle
 * and gap accessors at the top. Most of them hold the element at the end of the list fixed and
 * move the others relative to it. The horizontal spacing commands first split captioned controls
 * by section with sectionSplitter, adjust the anchor's section, and then recurse on the remainder.
 * Font, colour and frame commands touch only elements of the captioned or rectangle control types
 * and skip everything else. Each command returns a boolean telling the caller whether anything was
 * applied, though some return true as soon as their arguments pass the guard.
 */
package com.eltevan.customization.report.designer;

import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCRectangle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Declared abstract while holding only static members, so it cannot be instantiated directly and
 * is used only through its static methods.
 */
public abstract class JLbsReportDesignerAlign {
	/**
	 * Map key under which sectionSplitter stores the controls that share the first control's
	 * section.
	 */
	public static final String currentSectionKey = "current";
	/**
	 * Map key under which sectionSplitter stores the controls lying in any other section.
	 */
	public static final String otherSectionKey = "other";

	/**
	 * Horizontal center computed with integer division, so odd widths round down: left 10 and
	 * width 31 give 10 + 15 = 25. A null control yields 0.
	 */
	public static int getCenter(JLbsReportControl c) {
		if (c == null) {
			return 0;
		}
		return c.getLeft() + c.getWidth() / 2;
	}

	/**
	 * Inverse of getCenter: for width 31 and center 25 the new left is 25 - 15 = 10, so a
	 * getCenter/setCenter round trip leaves the control where it was. A null control is ignored.
	 */
	public static void setCenter(JLbsReportControl c, int iCenter) {
		if (c != null) {
			c.setLeft(iCenter - c.getWidth() / 2);
		}
	}

	/**
	 * Vertical counterpart of getCenter: top 20 and height 9 give 20 + 4 = 24. A null control
	 * yields 0.
	 */
	public static int getMiddle(JLbsReportControl c) {
		if (c == null) {
			return 0;
		}
		return c.getTop() + c.getHeight() / 2;
	}

	/**
	 * Moves the top so that getMiddle returns iMiddle, keeping the height. A null control is
	 * ignored.
	 */
	public static void setMiddle(JLbsReportControl c, int iMiddle) {
		if (c != null) {
			c.setTop(iMiddle - c.getHeight() / 2);
		}
	}

	/**
	 * Gap from c1's right edge to c2's left edge: right 50 and left 60 give 10, and overlapping
	 * controls give a negative value. Neither argument may be null.
	 */
	public static int getHorzSpace(JLbsReportControl c1, JLbsReportControl c2) {
		return c2.getLeft() - c1.getRight();
	}

	/**
	 * Moves only c2, so that its left edge sits iSpace past c1's right edge. c1 and c2's width are
	 * left unchanged.
	 */
	public static void setHorzSpace(JLbsReportControl c1, JLbsReportControl c2, int iSpace) {
		c2.setLeft(c1.getRight() + iSpace);
	}

	/**
	 * Vertical gap from c1's bottom to c2's top, negative when the two overlap. Neither argument
	 * may be null.
	 */
	public static int getVertSpace(JLbsReportControl c1, JLbsReportControl c2) {
		return c2.getTop() - c1.getBottom();
	}

	/**
	 * Moves only c2, so that its top sits iSpace below c1's bottom.
	 */
	public static void setVertSpace(JLbsReportControl c1, JLbsReportControl c2, int iSpace) {
		c2.setTop(c1.getBottom() + iSpace);
	}

	/**
	 * Sorts the list in place with SortControls. It then shifts every element passing the filter
	 * by the left of the first such element, so the group keeps its shape while that first one
	 * lands at 0: lefts 40, 55 and 90 become 0, 15 and 50. Elements failing the filter neither
	 * move nor set the offset. Every passing element must be a JLbsReportControl because of the
	 * cast.
	 */
	public static boolean alignToBeginning(ArrayList components, Class filter) {
		boolean bUpdated = false;
		if (components != null && filter != null) {
			Collections.sort(components, new SortControls(true));
			int ctrlLeft = -1;
			Object c;
			for (int i = 0; i < components.size(); i++) {
				c = components.get(i);
				if (filter.isInstance(c)) {
					JLbsReportControl ctrl = (JLbsReportControl) c;
					// ctrlLeft stays below zero until a match is seen. If the first match itself
					// has a negative left, the next match is also taken as the reference.
					if (ctrlLeft < 0) {
						ctrlLeft = ctrl.getLeft();
						ctrl.setLeft(0);
					} else {
						ctrl.setLeft(ctrl.getLeft() - ctrlLeft);
					}
					bUpdated = true;
				}
			}
		}
		return bUpdated;
	}

	/**
	 * Snaps each filtered control's position down to the grid. Both grid sides must be positive;
	 * otherwise nothing happens and false is returned.
	 */
	public static boolean alignToGrid(ArrayList components, Dimension gridSize, Class filter) {
		boolean bUpdated = false;
		if (components != null && gridSize != null && gridSize.width > 0 && gridSize.height > 0 && filter != null) {
			Object c;
			for (int i = 0; i < components.size(); i++) {
				c = components.get(i);
				if (filter.isInstance(c)) {
					JLbsReportControl ctrl = (JLbsReportControl) c;
					// Subtracting the remainder rounds toward zero: left 37 on a 10 grid becomes
					// 30. Because Java's % keeps the sign, left -7 becomes 0 rather than -10.
					ctrl.setLeft(ctrl.getLeft() - ctrl.getLeft() % gridSize.width);
					ctrl.setTop(ctrl.getTop() - ctrl.getTop() % gridSize.height);
					bUpdated = true;
				}
			}
		}
		return bUpdated;
	}

	/**
	 * Shrinks each filtered control's size to a whole number of grid cells: width 47 on a 10 grid
	 * becomes 40, and a width below one cell, such as 8, becomes 0.
	 */
	public static boolean sizeToGrid(ArrayList components, Dimension gridSize, Class filter) {
		boolean bUpdated = false;
		if (components != null && gridSize != null && gridSize.width > 0 && gridSize.height > 0 && filter != null) {
			Object c;
			for (int i = 0; i < components.size(); i++) {
				c = components.get(i);
				if (filter.isInstance(c)) {
					JLbsReportControl ctrl = (JLbsReportControl) c;
					ctrl.setWidth(ctrl.getWidth() - ctrl.getWidth() % gridSize.width);
					ctrl.setHeight(ctrl.getHeight() - ctrl.getHeight() % gridSize.height);

					bUpdated = true;
				}
			}
		}
		return bUpdated;
	}

	/**
	 * Calls sendToBack on each filtered control, walking the list from its end to its start.
	 * Returns true whenever both arguments are non-null, even if no element matched the filter.
	 */
	public static boolean sentToBack(ArrayList components, Class filter) {
		if (components != null && filter != null) {
			Object o;
			int iCount = components.size();
			for (int i = iCount - 1; i >= 0; i--) {
				o = components.get(i);
				if (filter.isInstance(o)) {
					JLbsReportControl control = (JLbsReportControl) o;
					control.sendToBack();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Same end-to-start walk as sentToBack but calling bringToFront, so the list order decides the
	 * order in which the controls are raised. Returns true whenever both arguments are non-null.
	 */
	public static boolean bringToFront(ArrayList components, Class filter) {
		if (components != null && filter != null) {
			Object o;
			int iCount = components.size();
			for (int i = iCount - 1; i >= 0; i--) {
				o = components.get(i);
				if (filter.isInstance(o)) {
					JLbsReportControl control = (JLbsReportControl) o;
					control.bringToFront();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The last element is the reference and keeps its position; every other element takes its
	 * left. A null list or fewer than two elements returns false, and true is returned only if at
	 * least one control actually moved. Every element must be a JLbsReportControl.
	 */
	public static boolean alignLefts(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iLeft = ((JLbsReportControl) components.get(iCount - 1)).getLeft();
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (control.getLeft() != iLeft) {
					bUpdated = true;
					control.setLeft(iLeft);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Aligns horizontal centers to that of the last element through getCenter and setCenter,
	 * leaving widths unchanged: with reference center 25, a control of width 10 gets left 20.
	 */
	public static boolean alignCenters(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iCenter = getCenter((JLbsReportControl) components.get(iCount - 1));
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (getCenter(control) != iCenter) {
					bUpdated = true;
					setCenter(control, iCenter);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Matches right edges by moving each left to iRight minus that control's width, so widths
	 * never change: reference right 120 and width 30 give left 90.
	 */
	public static boolean alignRights(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iRight = ((JLbsReportControl) components.get(iCount - 1)).getRight();
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (control.getRight() != iRight) {
					bUpdated = true;
					control.setLeft(iRight - control.getWidth());
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Top-edge counterpart of alignLefts, with the last element as the reference.
	 */
	public static boolean alignTops(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iTop = ((JLbsReportControl) components.get(iCount - 1)).getTop();
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (control.getTop() != iTop) {
					bUpdated = true;
					control.setTop(iTop);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Matches vertical middles to the last element through getMiddle and setMiddle. Heights are
	 * untouched.
	 */
	public static boolean alignMiddles(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iMiddle = getMiddle((JLbsReportControl) components.get(iCount - 1));
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (getMiddle(control) != iMiddle) {
					bUpdated = true;
					setMiddle(control, iMiddle);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Moves each control's top to the reference bottom minus its own height, so bottoms line up
	 * without resizing.
	 */
	public static boolean alignBottoms(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iBottom = ((JLbsReportControl) components.get(iCount - 1)).getBottom();
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (control.getBottom() != iBottom) {
					bUpdated = true;
					control.setTop(iBottom - control.getHeight());
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Copies the last element's width to the others. Positions are unchanged, so left edges stay
	 * fixed and right edges move.
	 */
	public static boolean makeSameWidth(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iWidth = ((JLbsReportControl) components.get(iCount - 1)).getWidth();

			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (control.getWidth() != iWidth) {
					bUpdated = true;
					control.setWidth(iWidth);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Height counterpart of makeSameWidth. Tops stay fixed and bottoms move.
	 */
	public static boolean makeSameHeight(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iHeight = ((JLbsReportControl) components.get(iCount - 1)).getHeight();
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (control.getHeight() != iHeight) {
					bUpdated = true;
					control.setHeight(iHeight);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Takes both width and height from the last element's size, comparing Dimension values with
	 * equals, so only controls whose width or height differs are changed. The same Dimension
	 * object is passed to every setSize call.
	 */
	public static boolean makeSameSize(ArrayList components) {
		if (components != null && components.size() >= 2) {
			boolean bUpdated = false;
			int iCount = components.size();
			Dimension size = ((JLbsReportControl) components.get(iCount - 1)).getSize();
			JLbsReportControl control;
			for (int i = iCount - 2; i >= 0; i--) {
				control = (JLbsReportControl) components.get(i);
				if (!control.getSize().equals(size)) {
					bUpdated = true;
					control.setSize(size);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Needs at least three controls, because two define the reference gap and a third is needed to
	 * adjust. When the first element is captioned, every element must be captioned, because
	 * sectionSplitter casts each one. The anchor's section is spaced here and the remainder goes
	 * to a recursive call, which splits again by its own first element, so each further section is
	 * handled one level deeper.
	 */
	public static boolean makeHorzSpacingEqual(ArrayList components) {
		if (components != null && components.size() >= 3) {
			boolean bUpdated = false;
			ArrayList<JLbsRCCaptionedControl> otherSectionComps = new ArrayList<>();
			if (components.get(0) instanceof JLbsRCCaptionedControl) {
				HashMap<String, ArrayList<JLbsRCCaptionedControl>> sections = sectionSplitter(components);
				otherSectionComps = sections.get(otherSectionKey);
				components = sections.get(currentSectionKey);
			}
			// Sorting and then reversing leaves the anchor at the end of the list. The sort is in
			// place, so the caller's list is reordered unless the split replaced it with new
			// lists.
			Collections.sort(components, new SortControls(true));
			Collections.reverse(components);
			int iCount = components.size();
			if (iCount < 2) {
				makeHorzSpacingEqual(otherSectionComps);
				return false;
			}

			// The gap between the two leftmost controls is the reference. Each later control is
			// placed relative to the right edge of its already moved neighbour, so corrections
			// carry forward along the row. After the split the current section may hold fewer than
			// two controls, and then only the other section is spaced.
			int iFirstSpace = getHorzSpace(
					(JLbsReportControl) components.get(iCount - 1),
					(JLbsReportControl) components.get(iCount - 2)),
					iDiff;
			// Worked example: the anchor's right edge is at 50, and the next control has left 60
			// and width 20, which gives a reference gap of 10. A third control at left 95 has a
			// gap of 15 and is moved to 90.
			for (int i = iCount - 2; i > 0; i--) {
				iDiff = getHorzSpace((JLbsReportControl) components.get(i), (JLbsReportControl) components.get(i - 1));
				if (iDiff != iFirstSpace) {
					bUpdated = true;
					setHorzSpace((JLbsReportControl) components.get(i), (JLbsReportControl) components.get(i - 1), iFirstSpace);
				}
			}

			// Only the current section's result is returned; the recursive call's result does not
			// affect bUpdated.
			if (otherSectionComps.size() > 0) {
				makeHorzSpacingEqual(otherSectionComps);
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * Nudges every control except the anchor at the end of the reversed list by a growing amount:
	 * 1 for the one beside the anchor in the list, 2 for the next, and so on. Each gap therefore
	 * grows by exactly one unit, so gaps of 5 and 5 become 6 and 6. Returns true whenever at least
	 * two controls were passed, even when the split leaves a single control in the current
	 * section.
	 */
	public static boolean increaseHorzSpacing(ArrayList components) {
		if (components != null && components.size() >= 2) {
			ArrayList<JLbsRCCaptionedControl> otherSectionComps = new ArrayList<>();
			if (components.get(0) instanceof JLbsRCCaptionedControl) {
				HashMap<String, ArrayList<JLbsRCCaptionedControl>> sections = sectionSplitter(components);
				otherSectionComps = sections.get(otherSectionKey);
				components = sections.get(currentSectionKey);
			}
			Collections.sort(components, new SortControls(true));
			Collections.reverse(components);
			int iCount = components.size();
			int iInterDiff = 1;

			JLbsReportControl c;
			for (int i = iCount - 2; i >= 0; i--) {
				c = (JLbsReportControl) components.get(i);
				c.setLeft(c.getLeft() + iInterDiff++);
			}

			if (otherSectionComps.size() > 0) {
				increaseHorzSpacing(otherSectionComps);
			}
			return true;
		}

		return false;
	}

	/**
	 * Mirror of increaseHorzSpacing, moving controls left by 1, 2, 3 and so on, so each gap
	 * shrinks by one. There is no lower bound, so repeated calls make controls overlap.
	 */
	public static boolean decreaseHorzSpacing(ArrayList components) {
		if (components != null && components.size() >= 2) {
			ArrayList<JLbsRCCaptionedControl> otherSectionComps = new ArrayList<>();
			if (components.get(0) instanceof JLbsRCCaptionedControl) {
				HashMap<String, ArrayList<JLbsRCCaptionedControl>> sections = sectionSplitter(components);
				otherSectionComps = sections.get(otherSectionKey);
				components = sections.get(currentSectionKey);
			}
			Collections.sort(components, new SortControls(true));
			Collections.reverse(components);
			int iCount = components.size();
			int iInterDiff = 1;

			JLbsReportControl c;
			for (int i = iCount - 2; i >= 0; i--) {
				c = (JLbsReportControl) components.get(i);
				c.setLeft(c.getLeft() - iInterDiff++);
			}

			if (otherSectionComps.size() > 0) {
				decreaseHorzSpacing(otherSectionComps);
			}
			return true;
		}

		return false;
	}

	/**
	 * Packs the controls edge to edge, starting at the anchor's right edge: with the anchor ending
	 * at 50 and following widths of 20 and 15, the lefts become 50 and 70.
	 */
	public static boolean removeHorzSpacing(ArrayList components) {
		if (components != null && components.size() >= 2) {
			ArrayList<JLbsRCCaptionedControl> otherSectionComps = new ArrayList<>();
			if (components.get(0) instanceof JLbsRCCaptionedControl) {
				HashMap<String, ArrayList<JLbsRCCaptionedControl>> sections = sectionSplitter(components);
				otherSectionComps = sections.get(otherSectionKey);
				components = sections.get(currentSectionKey);
			}
			Collections.sort(components, new SortControls(true));
			Collections.reverse(components);
			int iCount = components.size();
			// The split always keeps the first element in the current section, so iCount is at
			// least one and this read is in range.
			int iLastRight = ((JLbsReportControl) components.get(iCount - 1)).getRight();
			JLbsReportControl c;
			for (int i = iCount - 2; i >= 0; i--) {
				c = (JLbsReportControl) components.get(i);
				c.setLeft(iLastRight);
				// Each placed control's width advances iLastRight, so the next control starts
				// where this one ends.
				iLastRight += c.getWidth();
			}

			if (otherSectionComps.size() > 0) {
				removeHorzSpacing(otherSectionComps);
			}
			return true;
		}
		return false;
	}

	/**
	 * Unlike the horizontal version, this neither sorts nor splits by section, so the list must
	 * already be ordered with the reference control at its end. The gap between the last two
	 * elements is the reference, and each later gap is set from the already moved neighbour.
	 */
	public static boolean makeVertSpacingEqual(ArrayList components) {
		if (components != null && components.size() >= 3) {
			boolean bUpdated = false;
			int iCount = components.size();
			int iFirstSpace = getVertSpace(
					(JLbsReportControl) components.get(iCount - 1),
					(JLbsReportControl) components.get(iCount - 2));
			int iDiff;
			for (int i = iCount - 2; i > 0; i--) {
				iDiff = getVertSpace((JLbsReportControl) components.get(i), (JLbsReportControl) components.get(i - 1));
				if (iDiff != iFirstSpace) {
					bUpdated = true;
					setVertSpace((JLbsReportControl) components.get(i), (JLbsReportControl) components.get(i - 1), iFirstSpace);
				}
			}
			return bUpdated;
		}
		return false;
	}

	/**
	 * The vertical nudges sort as removeVertSpacing does: the topmost control is the anchor, and
	 * each lower one moves by one more unit than the one above it.
	 */
	public static boolean increaseVertSpacing(ArrayList components) {
		if (components != null && components.size() >= 2) {
			Collections.sort(components, new SortControls(false));
			Collections.reverse(components);
			int iCount = components.size();
			int iInterDiff = 1;

			JLbsReportControl c;
			for (int i = iCount - 2; i >= 0; i--) {
				c = (JLbsReportControl) components.get(i);
				// With three controls, the middle one moves down 1 and the far one moves down 2,
				// so both gaps grow by one.
				c.setTop(c.getTop() + iInterDiff++);

			}
			return true;
		}
		return false;
	}

	/**
	 * Moves controls up by 1, 2, 3 and so on away from the anchor, shrinking each vertical gap by
	 * one with no lower bound. Returns true whenever two or more controls are given.
	 */
	public static boolean decreaseVertSpacing(ArrayList components) {
		if (components != null && components.size() >= 2) {
			Collections.sort(components, new SortControls(false));
			Collections.reverse(components);
			int iCount = components.size();
			int iInterDiff = 1;

			JLbsReportControl c;
			for (int i = iCount - 2; i >= 0; i--) {
				c = (JLbsReportControl) components.get(i);
				c.setTop(c.getTop() - iInterDiff++);
			}
			return true;
		}
		return false;
	}

	/**
	 * Stacks the controls with no vertical gap, setting each top to a running bottom that starts
	 * at the anchor's bottom: anchor bottom 40 and heights 10 and 25 give tops 40 and 50.
	 */
	public static boolean removeVertSpacing(ArrayList components) {
		if (components != null && components.size() >= 2) {
			Collections.sort(components, new SortControls(false));
			Collections.reverse(components);
			int iCount = components.size();
			int iLastBottom = ((JLbsReportControl) components.get(iCount - 1)).getBottom();

			JLbsReportControl c;
			for (int i = iCount - 2; i >= 0; i--) {
				c = (JLbsReportControl) components.get(i);
				c.setTop(iLastBottom);
				iLastBottom += c.getHeight();
			}
			return true;
		}
		return false;
	}
	
    /**
     * Centers each control vertically inside its own section using half of the section height
     * minus the control height: a section of 100 and a control of 30 give top 35. Controls without
     * a section are skipped, every element must be a JLbsReportControl, and true is returned only
     * if some top changed.
     */
    public static boolean centerVertically(ArrayList components) {
    	if (components == null) {
    		return false;
    	}
    	
    	boolean bUpdated = false;
    	JLbsReportControl c;

		int iCount = components.size();
		for (int i = 0; i < iCount; i++) {			
			c = (JLbsReportControl)components.get(i);
			
			JLbsReportSection section = c.getSection();
			if (section != null) {
				int newTop = c.getTop();
				newTop = (section.getHeight() - c.getHeight()) / 2;
			    if (newTop != c.getTop()) {
			    	bUpdated = true;
			        c.setTop(newTop);
			    }
			}
		}
		return bUpdated;
    }
    
    /**
     * Horizontal counterpart that uses the section width, rounding down: a section 600 wide and a
     * control of width 101 give left 249.
     */
    public static boolean centerHorizontally(ArrayList components) {
    	if (components == null) {
    		return false;
    	}
    	  	
    	boolean bChanged = false;
    	JLbsReportControl c;
    	int iCount = components.size();

		for (int i = 0; i < iCount; i++) {			
			c = (JLbsReportControl)components.get(i);
			
			JLbsReportSection section = c.getSection();
			if (section != null) {
			    int newLeft = (section.getWidth() - c.getWidth()) / 2;
			    if (newLeft != c.getLeft()) {
			    	bChanged = true;
			        c.setLeft(newLeft);
			    }
			}
		}		
		return bChanged;
  }
    
    /**
     * Single-control form of centerHorizontally with the same formula. A null control, or one
     * without a section, returns false.
     */
    public static boolean centerHorizontally(JLbsReportControl c) {
    	if (c == null) {
    		return false;
    	}
    	  	
    	boolean bChanged = false;
    	JLbsReportSection section = c.getSection();
		if (section != null) {
		    int newLeft = (section.getWidth() - c.getWidth()) / 2;
		    if (newLeft != c.getLeft()) {
		    	bChanged = true;
		        c.setLeft(newLeft);
		    }
		}
		return bChanged;
    }
    
    /**
     * Writes the same group id onto every element, each of which must be a JLbsReportControl.
     * Returns true for any non-null list, including an empty one.
     */
    public static boolean groupComponents(ArrayList components,int groupid){
    	if (components == null) {
    		return false;
    	}
    	
    	JLbsReportControl c;
    	int iCount = components.size();

		for (int i = 0; i < iCount; i++) {			
			c = (JLbsReportControl)components.get(i);
			c.setGroupID(groupid);
		}
		return true;
    }
    
    /**
     * isSelected is the wanted bold state. Only captioned controls whose current boldness differs
     * are rebuilt, keeping family, size and the italic part of the style.
     */
    public static boolean changeBoldFont(ArrayList components, boolean isSelected) {
    	if (components == null) {
    		return false;
    	}    	
    	    	
    	boolean bChanged = false;
    	JLbsRCCaptionedControl rc;
    	int iCount = components.size();
    	
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				Font oldFont = rc.getFont();
				// Styles 1 and 3 are Font.BOLD and Font.BOLD | Font.ITALIC, the two values that
				// have the bold bit set.
				if (isSelected != (oldFont.getStyle() == 1 || oldFont.getStyle() == 3)) {
					// setBoldStyle flips only the bold bit, so a bold italic font (3) becomes
					// italic (2).
					Font newFont = new Font(oldFont.getFamily(), setBoldStyle(oldFont.getStyle()), oldFont.getSize());
					rc.setFont(newFont);
					bChanged = true;
				}
			}	    							
		}
		return bChanged;    
    }

    /**
     * Italic counterpart of changeBoldFont. Styles 2 and 3 carry the italic bit, and
     * setItalicStyle flips only that bit, keeping boldness.
     */
    public static boolean changeItalicFont(ArrayList components, boolean isSelected) {
    	if (components == null) {
    		return false;
    	}    	
    	
    	boolean bChanged = false;
    	JLbsRCCaptionedControl rc;
    	int iCount = components.size();
		
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				Font oldFont = rc.getFont();
				if (isSelected != (oldFont.getStyle() == 2 || oldFont.getStyle() == 3)) {
					Font newFont = new Font(oldFont.getFontName(), setItalicStyle(oldFont.getStyle()), oldFont.getSize());
					rc.setFont(newFont);
					bChanged = true;
				}
			}			
		}
		return bChanged;
    }

    /**
     * Replaces the font family on each captioned control, keeping style and size. Other elements
     * are left alone.
     */
    public static boolean changeFont(ArrayList components, String newFontFamily) {
    	if (components == null) {
    		return false;
    	}    	
    	    	
    	boolean bChanged = false;
    	JLbsRCCaptionedControl rc;
    	int iCount = components.size();
		
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				Font oldFont = rc.getFont();
				if (newFontFamily != oldFont.getFamily()) {
				    Font newFont = new Font(newFontFamily, oldFont.getStyle(), oldFont.getSize());
				    rc.setFont(newFont);
				    bChanged = true;
				}
			}    				
		}
		return bChanged;
    }

    /**
     * Rebuilds the font at newFontSize for captioned controls whose size differs, keeping family
     * and style.
     */
    public static boolean changeFontSize(ArrayList components, int newFontSize) {
    	if (components == null) {
    		return false;
    	}
    	
    	boolean bChanged = false;
    	JLbsRCCaptionedControl rc;
    	int iCount = components.size();
	
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				Font oldFont = rc.getFont();				
				if (newFontSize != oldFont.getSize()) {
					Font newFont = new Font(oldFont.getFamily(), oldFont.getStyle(), newFontSize);
					rc.setFont(newFont);
					bChanged = true;
				}	
			}            				
		}
		return bChanged;
    }

    /**
     * Only captioned controls are considered. Returns true if any of them received the new text
     * colour.
     */
    public static boolean changeTextColor(ArrayList components, Color newTextColor) {
    	if (components == null) {
    		return false;
    	}    
    	
    	boolean bChanged = false;
    	JLbsRCCaptionedControl rc;
    	int iCount = components.size();
	
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				Color oldTextColor = rc.getTextColor();
				if (newTextColor != oldTextColor) {
					rc.setTextColor(newTextColor);
					bChanged = true;
				}
			}
		}	
		return bChanged;
    }

    /**
     * Background counterpart of changeTextColor, applied through setBkColor.
     */
    public static boolean changeBackColor(ArrayList components, Color newBackColor) {
    	if (components == null) {
    		return false;
    	}  
    	
    	boolean bChanged = false;
    	JLbsRCCaptionedControl rc;
    	int iCount = components.size();
	
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				Color oldTextColor = rc.getBkColor();
				if (newBackColor != oldTextColor) {
					rc.setBkColor(newBackColor);
					bChanged = true;
				}
			}
		}  
		return bChanged;
    }

    /**
     * Border counterpart of changeTextColor, applied through the frame colour of captioned
     * controls.
     */
    public static boolean changeBorderColor(ArrayList components, Color newBorderColor) {
    	if (components == null) {
    		return false;
    	}  
    	
    	boolean bChanged = false;
    	JLbsRCCaptionedControl rc;
    	int iCount = components.size();
	
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				
				Color oldBorderColor = rc.getFrameColor();
				if (newBorderColor != oldBorderColor) {
					rc.setFrameColor(newBorderColor);
					bChanged = true;
				}  
			}
		}
		return bChanged;
    }

    /**
     * Acts on rectangle controls only and treats frame sides as bit flags. A value of 0 clears
     * them all, while any other value is ORed in, so sides are only ever added and never removed
     * one at a time.
     */
    public static boolean changeFrameSide(ArrayList components, int newFrameSide) {
    	if (components == null) {
    		return false;
    	}
    	
    	boolean bChanged = false;
    	JLbsRCRectangle rc;
    	int iCount = components.size();
	
		for (int i = 0; i < iCount; i++) {				
			if(components.get(i) instanceof JLbsRCRectangle ){
				rc = (JLbsRCRectangle)components.get(i);
				
				int oldFrameSides = rc.getFrameSides();
				if (newFrameSide == 0) {
					rc.setFrameSides(0);
					bChanged = true;
				} else if ((oldFrameSides | newFrameSide) != oldFrameSides) {
					rc.setFrameSides(oldFrameSides | newFrameSide);
					bChanged = true;
				}  
			}
		}
		return bChanged;
    }
    
    /**
     * Returns the font of the first captioned control in the list, or null if there is none. The
     * list must not be null, since this method has no guard.
     */
    public static Font getComponentFont(ArrayList components) {
    	JLbsRCCaptionedControl rc;
		for (int i = 0; i < components.size(); i++) {
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				rc = (JLbsRCCaptionedControl)components.get(i);
				return rc.getFont();
			}		
		}        
		return null;
    }
    
    /**
     * True when at least one element is a captioned control, the only type the font and colour
     * commands change.
     */
    public static boolean stateColorMenuButton(ArrayList components){
		for (int i = 0; i < components.size(); i++) {
			if(components.get(i) instanceof JLbsRCCaptionedControl){
				return true;
			}		
		}		 
        return false;
    }
    
    /**
     * True when at least one element is a rectangle control, the type changeFrameSide acts on.
     */
    public static boolean stateBorderMenuButton(ArrayList components){
		for (int i = 0; i < components.size(); i++) {
			if(components.get(i) instanceof JLbsRCRectangle){
				return true;
			}		
		}		 
        return false;
    }        

    /**
     * Toggles the bold bit of an AWT style value: 0 to 1, 1 to 0, 2 to 3 and 3 to 2. Any other
     * value maps to 0.
     */
    private static int setBoldStyle(int style) {
		switch (style) {
			case 0:
				return 1;
			case 1:
				return 0;
			case 2:
				return 3;
			case 3:
				return 2;
			default:
				return 0;
		}
    }

    /**
     * Toggles the italic bit: 0 to 2, 2 to 0, 1 to 3 and 3 to 1. Any other value maps to 0.
     */
    private static int setItalicStyle(int style) {
		switch (style) {
			case 0:
				return 2;
			case 1:
				return 3;
			case 2:
				return 0;
			case 3:
				return 1;
			default:
				return 0;
		}
    }

	/**
	 * Groups captioned controls by comparing each one's section ID with that of the first element,
	 * which therefore always lands in the current list. The list must be non-empty, and every
	 * element must be a captioned control with a section. If the first element is not captioned,
	 * both returned lists are empty. Both keys are always present in the returned map.
	 */
	public static HashMap<String, ArrayList<JLbsRCCaptionedControl>> sectionSplitter(ArrayList components) {
		ArrayList<JLbsRCCaptionedControl> otherSectionComps = new ArrayList<>();
		ArrayList<JLbsRCCaptionedControl> currentSectionComps = new ArrayList<>();
		if (components.get(0) instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl checker = (JLbsRCCaptionedControl) components.get(0);
			for (int i = 0; i < components.size(); i++) {
				JLbsRCCaptionedControl iterator = (JLbsRCCaptionedControl) components.get(i);
				if (checker.getSection().getSectionID() != iterator.getSection().getSectionID()) {
					otherSectionComps.add(iterator);
				} else {
					currentSectionComps.add(iterator);
				}
			}
		}

		HashMap<String, ArrayList<JLbsRCCaptionedControl>> sections = new HashMap<>();
		sections.put(otherSectionKey, otherSectionComps);
		sections.put(currentSectionKey, currentSectionComps);
		return sections;
	}
}
