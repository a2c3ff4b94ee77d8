/*
 * Checks that the filter-file editor loads a .flt file, takes an edited grid value and writes it
 * back. The test serializes a one-filter list to a temporary file and fires the editor's "load"
 * and "save" actions on the event thread. Before each action, answer starts a background poller
 * that waits for the dialog the action opens and presses its button. It must be started first,
 * because invokeAndWait does not return until the action, and so any dialog it opens, has
 * finished.
 */
package com.eltevan.reporting.render.rc;

import static com.eltevan.controls.ComponentSearch.find;
import static org.junit.Assert.assertEquals;

import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.filter.JLbsFilterString;
import com.eltevan.util.JLbsFileUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The filter-file editor loads a .flt file chosen in its file dialog into the grid, takes a value
 * typed in a cell and writes the file back on Save.
 */
public class JLbsFltEditorTest
{
	@Test
	public void editedValueIsSavedToTheLoadedFile() throws Exception
	{
		JLbsFilterList list = new JLbsFilterList();
		// The cast requires createItem(1) to return a JLbsFilterString; any other type fails here
		// with a ClassCastException.
		JLbsFilterString code = (JLbsFilterString) list.createItem(1);
		code.setName("Code");
		code.setDescription("Customer code");
		code.setValue("120.01");
		list.add(code);
		File file = File.createTempFile("filters", ".flt");
		file.deleteOnExit();
		JLbsFileUtil.write2File(file.getAbsolutePath(), JLbsFilterSerializer.serializeFilterList(list));

		JLbsFltEditor editor = new JLbsFltEditor();
		try
		{
			answer(JFileChooser.class, chooser -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
			SwingUtilities.invokeAndWait(() -> editor.actionPerformed(new ActionEvent(editor, 0, "load")));
			SwingUtilities.invokeAndWait(() -> {
				JTable table = find(editor, JTable.class);
				// Row 0 is the only filter, and column 1 holds its value.
				assertEquals("120.01", table.getValueAt(0, 1).toString());
				table.editCellAt(0, 1);
				find(table.getEditorComponent(), JTextComponent.class).setText("130.00");
				// stopCellEditing commits the typed text to the table model; without it "130.00"
				// would stay only in the editor component.
				table.getCellEditor().stopCellEditing();
			});
			answer(JOptionPane.class, pane -> pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
			SwingUtilities.invokeAndWait(() -> editor.actionPerformed(new ActionEvent(editor, 0, "save")));
		}
		finally
		{
			editor.dispose();
		}
		// Reading the file back from disk shows that Save wrote the edit, not just the grid.
		JLbsFilterList saved = JLbsFilterSerializer.deSerializeFilterList(JLbsFileUtil.readFile(file.getAbsolutePath()));
		assertEquals("130.00", ((JLbsFilterString) saved.getFilter(0)).getValue());
	}

	/**
	 * Waits on another thread for a window holding a component of the type and acts on it there.
	 */
	private static <T extends Component> void answer(Class<T> type, Consumer<T> action)
	{
		// The poller tries 100 rounds about 100 ms apart, roughly ten seconds, and then ends
		// without reporting anything.
		Thread thread = new Thread(() -> {
			for (int i = 0; i < 100; i++)
			{
				for (Window window : Window.getWindows())
				{
					// Only showing windows are searched, so a hidden or disposed window holding
					// the same component type is ignored.
					T found = window.isShowing() ? find(window, type) : null;
					if (found != null)
					{
						// The action runs on the event thread, as Swing requires; returning
						// afterwards makes it run once.
						SwingUtilities.invokeLater(() -> action.accept(found));
						return;
					}
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		// As a daemon thread, a poller that is still waiting cannot keep the JVM alive after the
		// tests end.
		thread.setDaemon(true);
		thread.start();
	}
}
