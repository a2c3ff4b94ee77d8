/*
 * Holds two report parameter values, an integer Logref and a string Name, and moves them between
 * the parameter framework and its serialized forms. checkMandatoryFields and
 * prepareEmptyPropertyNames run the same mandatory-and-empty test on each field after the
 * superclass has run its own. The first throws on the first failure; the second collects every
 * failing name. describePropertiesXML publishes both properties with their type names. The
 * writeParameter overloads emit them either under the "samplereportparam" tag or as an inner
 * "SampleReportParam" object, and the readParameter overloads read them back by the same property
 * names.
 */
package com.eltevan.par.gen.rep;

import com.eltevan.data.IParameterMandatoryListener;
import com.eltevan.data.Parameter;
import com.eltevan.data.export.params.IDataExchangeParams;
import com.eltevan.data.objects.XMLSerializerBase;
import com.eltevan.interfaces.ParameterException;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.platform.interfaces.IDataWriter;
import com.eltevan.util.ILbsDataExchangeWriter;
import com.eltevan.util.IParameterSerializer;
import com.eltevan.util.XMLDescribeBuffer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class SampleReportParam extends Parameter implements IParameterSerializer {
    private static final long serialVersionUID = 1L;

	/**
	 * The key "Logref" is repeated in validation, description and both serializer paths, so
	 * renaming the property means changing every one of those strings together.
	 */
	@XStreamAlias("Logref")
	private int m_Logref = 0;
	
	/**
	 * Starts with a fixed display text, and a read that returns no Name value leaves that text in
	 * place.
	 */
	@XStreamAlias("Name")
	private String m_Name = "Sample Report Param";
	
	public int getLogref() {
		return m_Logref;
	}

	public void setLogref(int m_Logref) {
		this.m_Logref = m_Logref;
	}
	
	public String getName() {
		return m_Name;
	}

	public void setName(String m_Name) {
		this.m_Name = m_Name;
	}		

	public SampleReportParam() {		
		// Change here if field value should be default for parameter.
	}

    @Override
    public void checkMandatoryFields( IParameterMandatoryListener mandatoryListener ) throws ParameterException{    	
        super.checkMandatoryFields( mandatoryListener );      
		if (isPropertyMandatory(mandatoryListener, "Logref", false)){
			// Checks run in declaration order after the superclass check, so inherited failures
			// are reported first, then a missing Logref, then a missing Name.
			if (isEmpty(m_Logref)){
				throw new ParameterException("'Logref' is mandatory. Please specify a valid non-empty value for this field!");
			}
		}
		if (isPropertyMandatory(mandatoryListener, "Name", false)){
			if (isEmpty(m_Name)){
				throw new ParameterException("'Name' is mandatory. Please specify a valid non-empty value for this field!");
			}
		}
    }
    
    @Override
    protected void prepareEmptyPropertyNames( ArrayList<String> emptyPropertyNames, IParameterMandatoryListener mandatoryListener ){
    	// Applies the same tests as checkMandatoryFields, but adds failures to the caller's list
    	// instead of throwing, so one pass can report every empty mandatory field.
    	super.prepareEmptyPropertyNames( emptyPropertyNames, mandatoryListener );    	
		if (isPropertyMandatory(mandatoryListener, "Logref", false)){
			if (isEmpty(m_Logref)){
				emptyPropertyNames.add("Logref");
			}
		}
		if (isPropertyMandatory(mandatoryListener, "Name", false)){
			if (isEmpty(m_Name)){
				emptyPropertyNames.add("Name");
			}
		}
    }

	protected String getTagDescription(ILocalizationServices localizationService) {
		return getResource(localizationService, "UN", -1, -1, "");
	}
	
	@Override
	public void describePropertiesXML(XMLDescribeBuffer writer, ILocalizationServices localizationService) {
		super.describePropertiesXML(writer, localizationService);		
		writer.writeProperty("Logref", "int", getResource(localizationService, "", 0, 0, ""), false); 
		writer.writeProperty("Name", "String", getResource(localizationService, "", 0, 0, ""), false); 
	}
	
	// Parametre Serializer'i
	public void writeParameter( XMLSerializerBase serializer, ILbsDataExchangeWriter writer, IDataExchangeParams params ) throws Exception {
		
		// The header and footer wrap both properties in one parameter tag, so a reader finds
		// "Logref" and "Name" inside the "samplereportparam" element.
		writer.writeParameterHeader( serializer.startParameterTag( "samplereportparam", "SampleReportParam" ), "SampleReportParam", "com.eltevan.par.gen.rep" );
		serializer.writeParameterProperty( writer, "samplereportparam", "Logref", m_Logref, params );
		serializer.writeParameterProperty( writer, "samplereportparam", "Name", m_Name, params );
		writer.writeParameterFooter( serializer.endParameterTag( "samplereportparam", "SampleReportParam" ) );
	}

	public void writeParameter( XMLSerializerBase serializer, IDataWriter writer, IDataExchangeParams params ) throws Exception {
		
		// The start and end calls must use the same object name so that the two properties nest
		// inside that object.
		writer.writeInnerObjectStart("SampleReportParam");
		serializer.writeParameterProperty( writer, "Logref", m_Logref, 3, params );
		serializer.writeParameterProperty( writer, "Name", m_Name, 11, params );
		writer.writeInnerObjectEnd("SampleReportParam");
	}
	
	public void readParameter( XMLSerializerBase serializer, Element parentNode, IDataExchangeParams params ) {
		Object o = null;
		// When the serializer returns null the setter is skipped and the field keeps its current
		// value. The int result arrives boxed and is cast to Integer before it is unboxed into
		// setLogref.
		o = serializer.readParameterPropertyValue( parentNode, "samplereportparam", "Logref", int.class, params );
		if ( o != null )
			setLogref( (Integer)o );
		o = serializer.readParameterPropertyValue( parentNode, "samplereportparam", "Name", String.class, params );
		if ( o != null )
			setName( (String)o );
	}
	
	public void readParameter(XMLSerializerBase serializer, Element parentNode, IDataExchangeParams params, String defaultStateStr) {
		Object o = null;
		// Lookups here pass only the property name, with no tag name, and use the same null check
		// as the other overload.
		o = serializer.readParameterPropertyValue( parentNode, "Logref", int.class, params );
		if ( o != null )
			setLogref( (Integer)o );
		o = serializer.readParameterPropertyValue( parentNode, "Name", String.class, params );
		if ( o != null )
			setName( (String)o );
	}
}
