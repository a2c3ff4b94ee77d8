/*
 * Registers custom serializers with the shared serialization registry for color, font, image,
 * string-list, resource-link, filter-query-parameter, time-duration and Gregorian-calendar
 * objects, and registers a custom constructor for report controls. A static flag lets
 * registerSerializers run its registrations at most once per loaded class. Calls after the first
 * return without touching the registry.
 */
package com.eltevan.reporting.render;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.serialization.JLbsSerializationRegistry;
import com.eltevan.customization.serialization.objects.JLbsColorSerializer;
import com.eltevan.customization.serialization.objects.JLbsFilterQueryParamsSerializer;
import com.eltevan.customization.serialization.objects.JLbsFontSerializer;
import com.eltevan.customization.serialization.objects.JLbsGregorianCalendarSerializer;
import com.eltevan.customization.serialization.objects.JLbsImageSerializer;
import com.eltevan.customization.serialization.objects.JLbsReportControlConstructor;
import com.eltevan.customization.serialization.objects.JLbsResourceLinkSerializer;
import com.eltevan.customization.serialization.objects.JLbsStringListSerializer;
import com.eltevan.customization.serialization.objects.JLbsTimeDurationSerializer;
import com.eltevan.filter.JLbsFilterQueryParams;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.util.JLbsStringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.GregorianCalendar;

/**
 * <p>REPORTING altyapısının kullandığı custom serializer'ları {@link #registerSerializers()} methodu ile kaydeder.</p>
 */
public class JLbsReportSerializers {

	/**
	 * Static, so every caller in the same class loader shares this one guard.
	 */
	private static boolean ms_initialized = false;
	
	/**
	 * Objelerin serialize ve deserialize edilmelerinde kullanılcak olan custom serializerların LBS Serizalization registry 
	 * sistemine kaydını gerçekler.
	 */
	public static void registerSerializers(){
		if (ms_initialized) return;//only once
		// The flag is set before any registration runs. If one registration throws, later calls
		// still return early and skip the registrations that had not yet run.
		ms_initialized = true;
		// Each call pairs a class with the serializer that the registry uses for objects of that
		// class.
		JLbsSerializationRegistry.registerSerializer(Color.class,new JLbsColorSerializer());
		JLbsSerializationRegistry.registerSerializer(Font.class,new JLbsFontSerializer());
		JLbsSerializationRegistry.registerSerializer(JLbsStringList.class,new JLbsStringListSerializer());
		JLbsSerializationRegistry.registerSerializer(JLbsResourceLink.class,new JLbsResourceLinkSerializer());
		JLbsSerializationRegistry.registerSerializer(JLbsFilterQueryParams.class, new JLbsFilterQueryParamsSerializer());
		JLbsSerializationRegistry.registerSerializer(Image.class, new JLbsImageSerializer());

		JLbsSerializationRegistry.registerSerializer(JLbsTimeDuration.class, new JLbsTimeDurationSerializer());
		JLbsSerializationRegistry.registerSerializer(GregorianCalendar.class, new JLbsGregorianCalendarSerializer());
		// Report controls get a custom constructor entry in the registry rather than a serializer.
		JLbsSerializationRegistry.registerCustomConstructor(JLbsReportControl.class, new JLbsReportControlConstructor());		
	}
}
