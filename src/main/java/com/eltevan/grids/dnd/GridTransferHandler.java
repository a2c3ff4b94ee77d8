/*
 * Drags from a grid carry the grid object itself, under a JVM-local flavor. A drop target in the
 * same virtual machine then reads the selection directly from the source grid.
 */
package com.eltevan.grids.dnd;

import com.eltevan.grids.JLbsGridBase;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drags the selected rows of a grid: the transferred object is the grid itself, from which the
 * drop target reads the selected cells and their row objects.
 */
public class GridTransferHandler extends TransferHandler
{
	private static final long serialVersionUID = 1L;

	public static final DataFlavor gridSelectionFlavor = createFlavor();

	private static DataFlavor createFlavor()
	{
		try
		{
			// With a JVM-local MIME type the grid reference is handed over as is, without
			// serialization. A ClassNotFoundException here becomes an IllegalStateException when
			// the class is loaded.
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + JLbsGridBase.class.getName(), "Grid selection",
				JLbsGridBase.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public int getSourceActions(JComponent c)
	{
		return COPY_OR_MOVE;
	}

	protected Transferable createTransferable(JComponent c)
	{
		// Components that are not grids give no transferable, so no drag starts from them.
		return c instanceof JLbsGridBase ? new GridSelection((JLbsGridBase) c) : null;
	}

	protected void exportDone(JComponent source, Transferable data, int action)
	{
		// Swing calls this at the end of every export, for any action, so the grid's drag instance
		// is cleared even when the drop was cancelled.
		JLbsGridBase.setDragInstance(null);
	}

	private static class GridSelection implements Transferable
	{
		private final JLbsGridBase m_Grid;

		GridSelection(JLbsGridBase grid)
		{
			m_Grid = grid;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			return new DataFlavor[] { gridSelectionFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return gridSelectionFlavor.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
		{
			if (!isDataFlavorSupported(flavor))
				throw new UnsupportedFlavorException(flavor);
			return m_Grid;
		}
	}
}
