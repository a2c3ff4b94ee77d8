/*
 * Exercises a report parameter on two paths: a mandatory-field check driven by a caller-supplied
 * listener, and an XML exchange round trip. The listener decides per property name whether a field
 * is mandatory, so the same parameter passes or fails depending on the list it consults, and the
 * test grows that list between calls. In the exchange test the writer only records the header and
 * footer frames. The XML itself builds up in the serializer's document, which the read-back then
 * consumes.
 */
package com.eltevan.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eltevan.data.objects.XMLSerializerBase;
import com.eltevan.interfaces.ParameterException;
import com.eltevan.par.gen.rep.SampleReportParam;
import com.eltevan.util.ILbsDataExchangeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ParameterTest
{
	@Test
	public void checksTheFieldsTheListenerMakesMandatory() throws Exception
	{
		SampleReportParam param = new SampleReportParam();
		param.setName("  ");
		// without a listener nothing is mandatory
		param.checkMandatoryFields(null);

		// A mutable list, so later additions change the listener's answers without a new listener.
		final List<String> mandatory = new ArrayList<String>(Arrays.asList("Name"));
		IParameterMandatoryListener listener = new IParameterMandatoryListener()
		{
			public boolean isPropertyMandatory(Parameter parameter, String propertyName)
			{
				return mandatory.contains(propertyName);
			}
		};
		try
		{
			// The name holds only spaces, yet it counts as empty once the listener makes Name
			// mandatory.
			param.checkMandatoryFields(listener);
			fail("a blank name is empty");
		}
		catch (ParameterException e)
		{
			assertEquals("'Name' is mandatory. Please specify a valid non-empty value for this field!", e.getMessage());
		}
		mandatory.add("Logref");
		ArrayList<String> empty = new ArrayList<String>();
		((Parameter) param).prepareEmptyPropertyNames(empty, listener);
		assertEquals(Arrays.asList("Logref", "Name"), empty);
		param.setLogref(5);
		param.setName("x");
		// With both fields filled the check returns without throwing, which is the whole assertion
		// here.
		param.checkMandatoryFields(listener);
	}

	@Test
	public void readsBackWhatItWroteForExchange() throws Exception
	{
		SampleReportParam param = new SampleReportParam();
		param.setLogref(77);
		// The ampersand and angle brackets check that markup characters survive writing and
		// reading as plain text.
		param.setName("Stock & <Sales>");
		final List<String> frames = new ArrayList<String>();
		ILbsDataExchangeWriter writer = new ILbsDataExchangeWriter()
		{
			public void writeParameterHeader(String startTag, String className, String packageName)
			{
				frames.add("start " + startTag + " " + packageName + "." + className);
			}

			public void writeParameterFooter(String endTag)
			{
				frames.add("end " + endTag);
			}
		};
		XMLSerializerBase serializer = new XMLSerializerBase();
		param.writeParameter(serializer, writer, null);
		// The start tag is the lower-cased simple class name, and the header gets the class and
		// package separately.
		assertEquals(Arrays.asList("start samplereportparam com.eltevan.par.gen.rep.SampleReportParam", "end samplereportparam"), frames);

		SampleReportParam back = new SampleReportParam();
		// Reads from the same serializer that was written, starting at its document's root
		// element.
		back.readParameter(serializer, serializer.getDocument().getDocumentElement(), null);
		assertEquals(77, back.getLogref());
		assertEquals("Stock & <Sales>", back.getName());

		// a document without the parameter leaves the defaults
		SampleReportParam untouched = new SampleReportParam();
		// A fresh serializer's root holds no parameter data, so the default name stays.
		untouched.readParameter(new XMLSerializerBase(), new XMLSerializerBase().getDocument().getDocumentElement(), null);
		assertEquals("Sample Report Param", untouched.getName());
	}
}
