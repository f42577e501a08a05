/*
 * Runs JMSCallLog against an embedded, non-persistent ActiveMQ broker started once for the class.
 * callBackend receives a call record whose vistaString holds header fields, BackendManager JSON
 * and ACTIVITY entries. The tests then check the backendOutput retCode, and read the queue to see
 * the XML sent. Expected codes are "0" on success, "1" when the broker is unreachable or an
 * activity lacks a key, and "-1" with a message naming a missing input key. activityLogValues is
 * checked on its own for the fields it parses from the vistaString.
 */
package com.dalsatec.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JMSCallLogTest {
	static BrokerService broker;
	/**
	 * Holds "host:port" without a scheme, the form callRecord puts into jmsServerUrl.
	 */
	static String serverUrl;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 lets the system pick a free port, and the next lines read the real port back from
		// the connector.
		broker.addConnector("tcp://localhost:0");
		broker.start();
		serverUrl = "localhost:" + broker.getTransportConnectors().get(0).getConnectUri().getPort();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	/**
	 * Every activity key is set to an empty string, so a test can remove one key to reach the
	 * missing-key path.
	 */
	static JSONObject activity(String code) {
		JSONObject activity = new JSONObject();
		for(String key : "ActivityStatus FromAcct ToAcct Amount BeginningSerial EndingSerial WaiveFlag AgentID MiscDetail ErrorCode ErrorDesc FromBank ToBank FromApplication ToApplication".split(" ")) {
			activity.put(key, "");
		}
		return activity.put("ActivityCode", code);
	}

	/**
	 * All listed keys start empty, and then the session, caller number, vistaString and the broker
	 * address and queue are set, so each test changes only what it checks.
	 */
	static JSONObject callRecord(String vistaString, String queue) {
		JSONObject input = new JSONObject();
		for(String key : "Bank ChargeFlag WaiveCode CTIIndicator AgentID jmsUser jmsPassword ConversionBank ActivitiesContinuedSwitch Center ChannelInd UserID BusPerSwitch Officer DeliveryChannel InteractionStep Version ClosedtoPost HSASwitch".split(" ")) {
			input.put(key, "");
		}
		return input.put("sessionID", "S1").put("ANI", "+15550100000").put("vistaString", vistaString)
				.put("jmsServerUrl", serverUrl).put("jmsQueueName", queue);
	}

	/**
	 * The tenant-id JSON here carries ssn "HEADER"; the SSN assertion below expects the
	 * BackendManager value to be used instead.
	 */
	static String header = "SESSIONID=S1;gvp.rm.datanodes=2|1;gvp.rm.cti-call=1;gvp.rm.tenant-id={\"ssn\":\"HEADER\"};";

	static String received(String queue) throws Exception {
		Connection connection = new ActiveMQConnectionFactory("tcp://" + serverUrl).createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
			// Waits at most 1000 ms and takes the message off the queue; null means nothing was
			// sent in that time.
			TextMessage message = (TextMessage) consumer.receive(1000);
			return message == null ? null : message.getText();
		} finally {
			connection.close();
		}
	}

	static String retCode(JSONObject output) {
		// backendOutput is itself a JSON string, so it is parsed a second time to reach retCode.
		return new JSONObject(output.getString("backendOutput")).getString("retCode");
	}

	@Test
	public void callBackendSendsTheActivitiesToTheQueue() throws Exception {
		// Entries end in ";;", and two activities are logged in one call.
		String vista = header + "START_TIME=7/28/2021 8:26:37 AM;ORIG_CONNID=c1;BackendManager:{\"ssn\":\"123456789\",\"cifKey\":\"CIF1\"};"
				+ "ACTIVITY:[" + activity("PT246013") + "];;ACTIVITY:[" + activity("PT240021") + "];;XH;";
		JSONObject output = new JMSCallLog().callBackend(callRecord(vista, "ActivityLog.SEND"));

		assertEquals("0", retCode(output));
		String xml = received("ActivityLog.SEND");
		assertTrue(xml, xml.contains("<ActivityCode>PT246013</ActivityCode>") && xml.contains("<ActivityCode>PT240021</ActivityCode>"));
		assertTrue(xml, xml.contains(">123456789</SSN>") && xml.contains(">CIF1</CIFShortName>"));
	}

	@Test
	public void callBackendErrorPaths() throws Exception {
		// Nothing listens on localhost:1, so sending fails and the exact failure JSON is expected.
		JSONObject unreachable = callRecord(header + "ACTIVITY:[" + activity("A1") + "]", "ActivityLog.DOWN").put("jmsServerUrl", "localhost:1");
		JSONObject output = new JMSCallLog().callBackend(unreachable);
		assertEquals("{\"retCode\":\"1\",\"returnMessage\":\"Failed to send to JMS queue\"}", output.getString("backendOutput"));

		JSONObject noSession = callRecord(header, "ActivityLog.DOWN");
		noSession.remove("sessionID");
		JSONObject answer = new JSONObject(new JMSCallLog().callBackend(noSession).getString("backendOutput"));
		assertEquals("-1", answer.getString("retCode"));
		assertTrue(answer.getString("returnMessage"), answer.getString("returnMessage").contains("sessionID"));

		JSONObject lacking = activity("A1");
		lacking.remove("ToBank");
		// The missing key must stop the send: the queue stays empty, and received returns null
		// after its timeout.
		assertEquals("1", retCode(new JMSCallLog().callBackend(callRecord(header + "ACTIVITY:[" + lacking + "]", "ActivityLog.LACKING"))));
		assertNull(received("ActivityLog.LACKING"));
	}

	@Test
	public void activityLogValuesReadsTheCallRecord() throws Exception {
		// The vistaString mixes decoy keys (mai01_DM, INTENT, MODULE) with two BackendManager
		// objects. The expected values come from those objects, except ProductType, which
		// ACCT_SELECTED sets to DDA over NOTSELECTED. The empty ACTIVITY:[] adds nothing, leaving
		// two activities.
		String vista = header + "START_TIME=7/28/2021 8:26:37 AM;ORIG_CONNID=conn1;mai01_DM({\"cifKey\":\"MAI\"});INTENT={\"cifSegment\":\"INTENT\"};MODULE={\"staticKey\":\"MODULE\"};"
				+ "BackendManager:{\"staticKey\":\"SK1\",\"acctType\":\"NOTSELECTED\"}{\"ssn\":\"123456789\",\"cifKey\":\"CIF1\",\"cifSegment\":\"SEG\",\"employeeInd\":\"Y\"};"
				+ "ACCT_SELECTED={\"acctType\":\"DDA\"};ACTIVITY:[];;ACTIVITY:[" + activity("A1") + "];;ACTIVITY:[" + activity("A2") + "];;XH;";
		ActivityLoggingInput input = new JMSCallLog().activityLogValues(callRecord(vista, "Q"));

		assertEquals("conn1", input.getConnID());
		// "8:26:37 AM" becomes zero-padded 24-hour time.
		assertEquals("08:26:37", input.getContactTime());
		assertEquals("123456789", input.getSSN());
		assertEquals("CIF1", input.getCIFShortName());
		assertEquals("SEG", input.getSegment());
		assertEquals("Y", input.getEmployeeInd());
		assertEquals("SK1", input.getStaticKey());
		assertEquals("DDA", input.getProductType());
		assertEquals(2, input.getActivityAL().length());
		assertEquals("A1", new JSONObject(input.getActivityAL().getString(0)).getString("ActivityCode"));
		assertEquals("A2", new JSONObject(input.getActivityAL().getString(1)).getString("ActivityCode"));
	}

	@Test
	public void activityLogValuesKeepsAnAfternoonStartTime() throws Exception {
		// "8:26:37 PM" gives 8 + 12 = 20 hours, so "20:26:37".
		ActivityLoggingInput input = new JMSCallLog().activityLogValues(callRecord(header + "START_TIME=7/28/2021 8:26:37 PM;", "Q"));
		assertEquals("20:26:37", input.getContactTime());
	}
}
