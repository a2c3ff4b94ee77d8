/*
 * Checks JLbsLocalizer lookups with and without a reporting localization service. With no service,
 * list -29999 is not found, callers keep their default texts, and the shipped file-chooser list is
 * still there. With a ReportingLocalizationServices that reads .slist files from a temporary
 * folder, lookups flagged for reporting return the TRTR texts. The service is static state of
 * JLbsLocalizer, so it is cleared after every test.
 */
package com.eltevan.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltevan.localization.ReportingLocalizationServices;
import com.eltevan.util.JLbsStringList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JLbsLocalizerTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@After
	public void clearService()
	{
		// Without this, the service set by one test would stay in place for the next test.
		JLbsLocalizer.setReportingLocalizationService(null);
	}

	private void writeList(String path, String text) throws Exception
	{
		File file = new File(m_Folder.getRoot(), path);
		// Creates language subfolders such as TRTR before writing into them.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void defaultTextStandsWithoutList()
	{
		assertNull(JLbsLocalizer.getStringList(-29999, true));
		assertEquals("Report PDF File", JLbsLocalizer.getStringDef(-29999, 1003, "Report PDF File", true));
		String[] captions = { "First", "Back" };
		// A null list leaves the array as it is, so "Back" stays.
		JLbsLocalizer.localizeStringArray(JLbsLocalizer.getStringList(-29999, true), 0, captions);
		assertEquals("Back", captions[1]);
		// the file chooser texts are shipped, FileChooserLocalizer reads them without a check
		assertEquals("Look In:", JLbsLocalizer.getStringList(-20029, true).getValueAtTag(6));
	}

	@Test
	public void loadedListGivesTextsOfItsLanguage() throws Exception
	{
		// The root file holds the default texts and the TRTR folder holds the Turkish ones. Tag 1
		// holds two texts split by "|"; the second carries a "~7" suffix.
		writeList("-29999.slist", "# captions\n1003=Report PDF File\n1=First|Back~7\n");
		writeList("TRTR/-29999.slist", "1003=Rapor PDF Dosyası\n1=İlk|Geri~7\n");
		ReportingLocalizationServices service = new ReportingLocalizationServices("TRTR");
		service.setLocalizationDBDirectory(m_Folder.getRoot().getPath());
		JLbsLocalizer.setReportingLocalizationService(service);

		assertEquals("Rapor PDF Dosyası", JLbsLocalizer.getStringDef(-29999, 1003, "Report PDF File", true));
		// The language code TRTR gives the locale language "tr".
		assertEquals("tr", JLbsLocalizer.getCultureInfo().getLocale().getLanguage());
		String[] captions = { "First", "Back" };
		JLbsLocalizer.localizeStringArray(JLbsLocalizer.getString(-29999, 1, true), captions);
		// localizeStringArray drops the "~7" suffix and gives "Geri".
		assertEquals("Geri", captions[1]);
		JLbsLocalizer.localizeStringArrayRaw(JLbsLocalizer.getString(-29999, 1, true), captions);
		// localizeStringArrayRaw keeps the suffix.
		assertEquals("Geri~7", captions[1]);
		// lookups not flagged as reporting use the application's lists only
		assertNull(JLbsLocalizer.getString(-29999, 1003, false));

		// No ENUS folder is written, yet the English text comes back, from the root-level file.
		JLbsStringList english = service.getListByGroup("ENUS", -29999, null);
		assertEquals("Report PDF File", english.getValueAtTag(1003));
	}
}
