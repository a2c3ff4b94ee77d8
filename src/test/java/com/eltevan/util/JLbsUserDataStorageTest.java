/*
 * Saves a string list through JLbsUserDataStorage under a temporary user.home and loads it back
 * into another list.
 */
package com.eltevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JLbsUserDataStorageTest
{
	@Test
	public void historySavedUnderTheClientRootLoadsBackInOrder() throws Exception
	{
		String home = System.getProperty("user.home");
		File root = Files.createTempDirectory("client").toFile();
		// The file lands under user.home, so a temporary folder keeps the test out of the real
		// home; the finally block restores the property for later tests.
		System.setProperty("user.home", root.getAbsolutePath());
		try
		{
			List<String> saved = new ArrayList<String>(Arrays.asList("/r/b.jrf", "C:\\r\\a <&>.jrf"));
			JLbsUserDataStorage.saveObject(saved, "LBSJava\\History\\OpenFiles.xml");
			assertTrue(new File(root, "LBSJava" + File.separator + "History" + File.separator + "OpenFiles.xml").isFile());

			List<String> loaded = new ArrayList<String>(Arrays.asList("old"));
			// The path uses '/' here but backslashes on save, and the list's old item must be
			// replaced, not kept.
			JLbsUserDataStorage.loadObject(loaded, "LBSJava/History/OpenFiles.xml");
			assertEquals(saved, loaded);
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}
}
