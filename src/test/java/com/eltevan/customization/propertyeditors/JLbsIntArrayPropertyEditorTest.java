package com.eltevan.customization.propertyeditors;

import static org.junit.Assert.assertArrayEquals;

import com.eltevan.controls.maskededit.JLbsTextEdit;

import org.junit.Test;

public class JLbsIntArrayPropertyEditorTest
{
	@Test
	public void valuesTypedWithSpacesAfterTheCommasAreRead()
	{
		// the editor of a group selection filter's value in the designer's property grid
		JLbsIntArrayPropertyEditor editor = new JLbsIntArrayPropertyEditor();
		JLbsTextEdit text = (JLbsTextEdit) editor.createEditor(null, null);
		editor.setEditorValue(text, new int[] { 1 }, null);
		text.setText("1, 2, 3");
		assertArrayEquals(new int[] { 1, 2, 3 }, (int[]) editor.getEditorValue(text, null));
	}
}
