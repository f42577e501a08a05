/*
 * Checks that ActivityLoggingRequest.assignActivityLog turns an ActivityLoggingInput into XML. It
 * expects one ActivityGroupDetail per activity, in input order, placed after the Segment element
 * and before BusPerSwitch, with escaped values and no SSN on standard output. An activity that
 * lacks a key gives a non-XML answer naming that key. Activities come from
 * JMSCallLogTest.activity, so both suites share its key list.
 */
package com.dalsatec.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ActivityLoggingRequestTest {

	/**
	 * Each activity goes into the array as a JSON string, not as a nested object, which is the
	 * form activityLogValues produces.
	 */
	static ActivityLoggingInput input(JSONObject... activities) {
		ActivityLoggingInput input = new ActivityLoggingInput();
		JSONArray activityAL = new JSONArray();
		for(JSONObject activity : activities) {
			activityAL.put(activity.toString());
		}
		input.setActivityAL(activityAL);
		return input;
	}

	@Test
	public void oneActivityGroupDetailPerActivityInOrder() throws Exception {
		ActivityLoggingInput input = input(JMSCallLogTest.activity("A1"), JMSCallLogTest.activity("A2"));
		input.setSSN("123456789");
		// The finally puts standard output back even if assignActivityLog throws; otherwise later
		// tests would print into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		String xml;
		try {
			xml = new ActivityLoggingRequest().assignActivityLog(input);
		} finally {
			System.setOut(out);
		}

		assertTrue(xml.startsWith("<?xml"));
		assertFalse(printed.toString(), printed.toString().contains("123456789"));
		// The activities hold empty strings, which must not come out as the text null.
		assertFalse(xml, xml.contains(">null<"));
		// Splitting yields one more piece than there are matches, so two activities give three
		// pieces.
		assertEquals(2, xml.split("<ActivityGroupDetail ").length - 1);
		int segment = xml.indexOf("</Segment>"), first = xml.indexOf("<ActivityCode>A1<"), second = xml.indexOf("<ActivityCode>A2<");
		assertTrue(xml, segment > 0 && segment < first && first < second && second < xml.indexOf("<BusPerSwitch"));
	}

	@Test
	public void valuesAreEscaped() throws Exception {
		String xml = new ActivityLoggingRequest().assignActivityLog(input(JMSCallLogTest.activity("A1").put("MiscDetail", "a&b<c>")));
		assertTrue(xml, xml.contains("<MiscDetail>a&amp;b&lt;c&gt;</MiscDetail>"));
	}

	@Test
	public void anActivityLackingAKeyGivesTheErrorMessage() throws Exception {
		JSONObject activity = JMSCallLogTest.activity("A1");
		// Without ToBank the request must report the key instead of building XML.
		activity.remove("ToBank");
		String answer = new ActivityLoggingRequest().assignActivityLog(input(activity));
		assertFalse(answer.startsWith("<?xml"));
		assertTrue(answer, answer.contains("ToBank"));
	}
}
