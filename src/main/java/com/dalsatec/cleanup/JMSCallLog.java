/*
 * Turns one call's session data into an activity-log request and sends it as a text message to a
 * JMS queue. callBackend reads the input JSON and passes it to activityLogValues, which splits the
 * semicolon-separated vistaString, pulls customer fields and ACTIVITY entries out of it with
 * regular expressions, and copies the JMS settings and static fields into an ActivityLoggingInput.
 * ActivityLoggingRequest turns that object into a request string. uploadXmlToJMS sends the string
 * only when it begins with an XML declaration. The send result, or any exception message, comes
 * back as a retCode JSON string under both backendOutput and log_str.
 */
package com.dalsatec.cleanup;

import com.tibco.tibjms.TibjmsQueueConnectionFactory;
import com.dalsatec.backend.DalsatecBackendProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call state beyond its logger, so callBackend builds fresh instances for parsing and
 * sending.
 */
public class JMSCallLog implements DalsatecBackendProxy{
	/**
	 * Every instance writes to the same log4j logger named ActivityLogger, so the helper instances
	 * created inside callBackend log to the same place.
	 */
	Logger logger = Logger.getLogger("ActivityLogger");
	/**
	 * Runs one end-to-end call from a sample input held in a string, printing the resulting output
	 * JSON.
	 */
	public static void main(String[] args) {
		
		try {
			String str = "\"jmsQueueName\":\"ClientCentral.ActivityLog.TESTM\",\"webServicesTimeout\":\"5000\",\"Bank\":\"000\",\"jmsServerUrl\":\"ems.example:7333\",\"sqlTimeout\":\"2\",\"className\":\"com.dalsatec.cleanup.JMSCallLog\",\"jmsUser\":\"\",\"svcName\":\"ActivityLogging\",\"sessionID\":\"3C20BAD3-C913-4731-DE97-997FBD759CDB\",\"CTIIndicator\":\"A\",\"logKey\":\"SessionID=3C20BAD3-C913-4731-DE97-997FBD759CDB ANI=+15550100000 \",\"serviceName\":\"ActivityLogging\",\"userID\":\"TESTUSR\",\"ChargeFlag\":\"C\",\"jmsPassword\":\"\",\"WaiveCode\":\"000\",\"vistaString\":\"SESSIONID=3C20BAD3-C913-4731-DE97-997FBD759CDB;gvp.rm.datanodes=2|1;gvp.rm.cti-call=1;gvp.rm.tenant-id=101_TestProfile;ANI=+15550100000 ;DNIS=5550100001;LANG=en-US;START_TIME=7/28/2021 8:26:37 AM;ORIG_CONNID=026f031ec103225e;BackendManager:{&quote;svcName&quote;:&quote;CIFPhoneSearch&quote;,&quote;phoneNumber&quote;:&quote;134567897&quote;}{&quote;retCode&quote;:&quote;2&quote;,&quote;returnMessage&quote;:&quote;ZERO MATCHING CLIENTS&quote;};;mai03100_CollectSSNAcctCardNumber_DM(raw:4000000000000000|R|4000000000000000)|1);;BackendManager:{&quote;svcName&quote;:&quote;ValidateAcct&quote;,&quote;ssn_acct&quote;:&quote;4000000000000000&quote;}{&quote;retCode&quote;:&quote;104&quote;,&quote;statusCode&quote;:&quote;00104&quote;,&quote;statusDesc&quote;:&quote;ARO043  ACCOUNT INACTIVE&quote;,&quote;acctType&quote;:&quote;DBT&quote;};;INTENT=cardActivationForAuth;;MODULE=CardActivation;;cac01250_CollectPIN_DM(raw:1111|R|1111)|1);;RETCODE=resumeCall;ACTIVITY:[{&quote;ActivityCode&quote;:&quote;PT246013&quote;,&quote;ActivityStatus&quote;:&quote;C&quote;,&quote;FromAcct&quote;:&quote;4000000000000000&quote;,&quote;ToAcct&quote;:&quote;&quote;,&quote;Amount&quote;:&quote;&quote;,&quote;BeginningSerial&quote;:&quote;&quote;,&quote;EndingSerial&quote;:&quote;&quote;,&quote;WaiveFlag&quote;:&quote;E&quote;,&quote;AgentID&quote;:&quote;&quote;,&quote;MiscDetail&quote;:&quote;&quote;,&quote;ErrorCode&quote;:&quote;&quote;,&quote;ErrorDesc&quote;:&quote;&quote;,&quote;FromBank&quote;:&quote;&quote;,&quote;ToBank&quote;:&quote;&quote;,&quote;FromApplication&quote;:&quote;DBT&quote;,&quote;ToApplication&quote;:&quote;&quote;}];;BackendManager:{&quote;svcName&quote;:&quote;ValidateAcct&quote;,&quote;ssn_acct&quote;:&quote;4000000000000000&quote;}{&quote;retCode&quote;:&quote;0&quote;,&quote;statusCode&quote;:&quote;00000&quote;,&quote;statusDesc&quote;:&quote;&quote;,&quote;acctType&quote;:&quote;DBT&quote;};;BackendManager:{&quote;svcName&quote;:&quote;AuthAcctList&quote;,&quote;staticKey&quote;:&quote;00000000&quote;,&quote;pin&quote;:&quote;1111&quote;,&quote;SSN&quote;:&quote;4000000000000000&quote;,&quote;authMode&quote;:&quote;1&quote;}{&quote;retCode&quote;:&quote;0&quote;,&quote;returnMessage&quote;:&quote;&quote;,&quote;ssn&quote;:&quote;000000000&quote;,&quote;cifKey&quote;:&quote;SAMPLECUST0000&quote;,&quote;cifSegment&quote;:&quote;CRX&quote;,&quote;employeeInd&quote;:&quote;N&quote;};;ACTIVITY:[{&quote;ActivityCode&quote;:&quote;PT240021&quote;,&quote;ActivityStatus&quote;:&quote;C&quote;,&quote;FromAcct&quote;:&quote;4000000000000000&quote;,&quote;ToAcct&quote;:&quote;&quote;,&quote;Amount&quote;:&quote;&quote;,&quote;BeginningSerial&quote;:&quote;&quote;,&quote;EndingSerial&quote;:&quote;&quote;,&quote;WaiveFlag&quote;:&quote;E&quote;,&quote;AgentID&quote;:&quote;&quote;,&quote;MiscDetail&quote;:&quote;&quote;,&quote;ErrorCode&quote;:&quote;&quote;,&quote;ErrorDesc&quote;:&quote;&quote;,&quote;FromBank&quote;:&quote;&quote;,&quote;ToBank&quote;:&quote;&quote;,&quote;FromApplication&quote;:&quote;&quote;,&quote;ToApplication&quote;:&quote;&quote;}];;AUTH_ACCT={&quote;bankNum&quote;:&quote;102&quote;,&quote;acctStat&quote;:&quote;&quote;,&quote;acctNum&quote;:&quote;4000000000000000&quote;,&quote;acctCategory&quote;:&quote;DBT&quote;,&quote;acctType&quote;:&quote;031&quote;,&quote;xferAllowed&quote;:&quote;0&quote;};;INTENT=QB;;MODULE=BalanceInquiry;;RETCODE=MM;ACTIVITY:[];;mai01220_Collect_Intent_DM(raw:|R|)|0);;mai01220_Collect_Intent_DM(raw:|R|)|0);;mai01220_Collect_Intent_DM(raw:change pin|R|pinChange)|0.100000);;mai_ConfirmIntent_DM(raw:yes|R|yes)|0.830000);;INTENT=pinChange;;MODULE=CardPINChange;;cpin01050_RequestCurrentPIN_DM(raw:1111|R|1111)|1);;cpin01110_RequestNewPIN_DM(raw:2222|R|2222)|1);;cpin01120_ConfirmNewPIN_DM(raw:2222|R|2222)|1);;RETCODE=MM;ACTIVITY:[{&quote;ActivityCode&quote;:&quote;PT242456&quote;,&quote;ActivityStatus&quote;:&quote;C&quote;,&quote;FromAcct&quote;:&quote;4000000000000000&quote;,&quote;ToAcct&quote;:&quote;&quote;,&quote;Amount&quote;:&quote;&quote;,&quote;BeginningSerial&quote;:&quote;&quote;,&quote;EndingSerial&quote;:&quote;&quote;,&quote;WaiveFlag&quote;:&quote;E&quote;,&quote;AgentID&quote;:&quote;&quote;,&quote;MiscDetail&quote;:&quote;&quote;,&quote;ErrorCode&quote;:&quote;&quote;,&quote;ErrorDesc&quote;:&quote;&quote;,&quote;FromBank&quote;:&quote;&quote;,&quote;ToBank&quote;:&quote;&quote;,&quote;FromApplication&quote;:&quote;&quote;,&quote;ToApplication&quote;:&quote;&quote;}];;XH;\",\"AgentID\":\"99999\",\"ANI\":\"+15550100000\",\"channelID\":\"AR\",\"ConversionBank\":\"123\",\"ActivitiesContinuedSwitch\":\"N\",\"Center\":\"46787\",\"ChannelInd\":\"AR\",\"UserID\":\"TESTUSR\",\"BusPerSwitch\":\"P\",\"Officer\":\"12345\",\"DeliveryChannel\":\"PT24\",\"InteractionStep\":\"\",\"Version\":\"\",\"ClosedtoPost\":\"\",\"HSASwitch\":\"\"";
			// The sample holds only the key/value pairs, so braces are added before parsing it as
			// a JSON object.
			JSONObject vistaObj = new JSONObject("{"+str+"}");
			// An optional first argument replaces the queue server address while every other
			// sample field stays as written.
			if(args.length > 0) vistaObj.put("jmsServerUrl", args[0]);
			JSONObject output = new JMSCallLog().callBackend(vistaObj);
			System.out.println("output : "+output);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Never throws: each outcome becomes a retCode of 0 (sent), 1 (request not XML or send failed)
	 * or -1 (exception, with its message). The retCode text is stored as a string, not a nested
	 * object, under both backendOutput and log_str.
	 */
	public JSONObject callBackend(JSONObject input) {
		JSONObject output = new JSONObject();
		String reqXml= "";
		boolean outputJms = false;
		String log_str = null;
		String logKey = "";
		try {
			// getString throws when sessionID or ANI is missing, and that lands in the catch below
			// with retCode -1.
			logKey = "SessionID="+input.getString("sessionID")+" ANI="+input.getString("ANI")+" ";
			logger.debug(logKey+" Entering Call Backend at JMSCallLog");
			ActivityLoggingInput activityLogInput = new JMSCallLog().activityLogValues(input);
			ActivityLoggingRequest activityLogRequest = new ActivityLoggingRequest();
			reqXml = activityLogRequest.assignActivityLog(activityLogInput);
			logger.debug(logKey+" Activity request xml built, length : "+reqXml.length());
				// The request goes to the queue only if it starts with "<?xml"; any other result
				// from assignActivityLog is reported as a send failure without opening a
				// connection.
				if(reqXml.startsWith("<?xml")) {
					outputJms = new JMSCallLog().uploadXmlToJMS(reqXml,activityLogInput,logKey);
				}else {
					outputJms = false;
				}
				
				if(outputJms) {
					output.put("backendOutput", "{\"retCode\":\"0\",\"returnMessage\":\"Success\"}");
					log_str = "{\"retCode\":\"0\",\"returnMessage\":\"Success\"}";
				}
				else {
					output.put("backendOutput","{\"retCode\":\"1\",\"returnMessage\":\"Failed to send to JMS queue\"}");
					log_str = "{\"retCode\":\"1\",\"returnMessage\":\"Failed to send to JMS queue\"}";
				}
				
		} catch ( Exception e) {
			e.printStackTrace();
			logger.error(logKey +" While calling the JMS, got exception -"+e.getMessage());
			try {
				// JSONObject.quote escapes the exception message, so the retCode string stays
				// valid JSON even when the message contains quotes.
				output.put("backendOutput", "{\"retCode\":\"-1\",\"returnMessage\":"+JSONObject.quote(e.getMessage())+"}");
				log_str = "{\"retCode\":\"-1\",\"returnMessage\":"+JSONObject.quote(e.getMessage())+"}";
			} catch (JSONException je) {
				je.printStackTrace();
			}
		}finally {
			try {
				// log_str is added on every path, so callers read the same retCode text from both
				// keys.
				output.put("log_str", log_str);
			} catch (JSONException e) {
			}
		}
		logger.debug(" Output : "+output);
		return output;
	}
	
	/**
	 * Every key read with getString below must be present, or a JSONException is logged and
	 * rethrown to the caller. Fields not found in the vista string stay as empty strings.
	 */
	public ActivityLoggingInput activityLogValues(JSONObject input) throws Exception {
		String logKey = "";
		ActivityLoggingInput reqInput = new ActivityLoggingInput();
		try {
			logKey = "SessionID="+input.getString("sessionID")+" ANI="+input.getString("ANI")+" ";
			String vistStr = input.getString("vistaString");
			// The vista string encodes JSON quotes as "&quote;"; they are turned back into double
			// quotes so the field regexes below can match.
			if(vistStr.indexOf("&quote") != -1) {
				vistStr = vistStr.replaceAll("&quote;","\"");
			}
			// The vista string carries PINs and account data, so only its size is logged
			logger.info(logKey+" Input for Activity received, length : "+vistStr.length());
			// Splitting on ";" leaves empty entries wherever ";;" appears; the filter below drops
			// them.
			String vistaArray[] = vistStr.split(";");
			ArrayList<String> filteredArray = new ArrayList<String>();
			for(String strTemp:vistaArray) {
				// The contains checks are case-sensitive, so a segment is dropped if "mai",
				// "INTENT" or "MODULE" appears anywhere in it, not only at its start.
				if(!strTemp.contains("mai") && !strTemp.equalsIgnoreCase("") && !strTemp.contains("INTENT") && !strTemp.contains("MODULE")) {
					filteredArray.add(strTemp);
				}
			}
			// The reluctant (.*?) stops at the first closing quote. Because the key must be
			// followed directly by a quote, "ssn_acct" or "SSN" entries never match the ssn
			// pattern.
			String ssnPattern="\"ssn\":\"(.*?)\"";
			String cifSegPattern="\"cifSegment\":\"(.*?)\"";
			String cifKeyPattern="\"cifKey\":\"(.*?)\"";
			String acctTypePattern="\"acctType\":\"(.*?)\"";
			String staticKeyPattern="\"staticKey\":\"(.*?)\"";
			String empIndPattern="\"employeeInd\":\"(.*?)\"";
			String ssnNo="",cifSeg="",cifKey="",empInd="",prodType="",activityStr="",activityStr1="",staticKey="",startTime="",connId="";
			
			ArrayList<String> activityAl = new ArrayList<String>();
			// Scanning starts at index 4, so the first four kept segments are never searched.
			// START_TIME, ORIG_CONNID and all customer fields must appear later than that.
			for(int i=4;i<filteredArray.size();i++) {
				// Only the first match is kept. substring(11) drops the 11-character "START_TIME="
				// prefix, and substring(12) below drops "ORIG_CONNID=".
				if(startTime=="" && filteredArray.get(i).contains("START_TIME")) {
					startTime = filteredArray.get(i).substring(11);
				}
				if(connId=="" && filteredArray.get(i).contains("ORIG_CONNID")) {
					connId = filteredArray.get(i).substring(12);
				}
				// Each field is filled from the first segment that matches its pattern; a later
				// segment cannot override it once it is non-empty.
				if(ssnNo=="") {
					ssnNo = findingValues(filteredArray.get(i),ssnPattern);
				}
				if(cifKey=="") {
					cifKey = findingValues(filteredArray.get(i),cifKeyPattern);
				}
				if(cifSeg=="") {
					cifSeg = findingValues(filteredArray.get(i),cifSegPattern);
				}
				// The product type is taken only from a segment containing ACCT_SELECTED, not from
				// any segment that contains acctType.
				if(prodType=="" && filteredArray.get(i).contains("ACCT_SELECTED")) {
					prodType = findingValues(filteredArray.get(i),acctTypePattern);
				}
				if(staticKey=="") {
					staticKey = findingValues(filteredArray.get(i),staticKeyPattern);
				}
				if(empInd=="") {
					empInd = findingValues(filteredArray.get(i),empIndPattern);
				}
				// find() matches "ACTIVITY:" anywhere in the segment. The substring calls below
				// assume the segment starts with it, for example "ACTIVITY:[{...}]".
				Pattern r = Pattern.compile("ACTIVITY:(.*?)");
				Matcher m = r.matcher(filteredArray.get(i));
				if(m.find()) {
				 // Cutting 10 characters removes "ACTIVITY:[". For "ACTIVITY:[{...}]" this leaves
				 // "{...}]", and the next step trims the last character to "{...}".
				 activityStr = filteredArray.get(i).substring(10);
				 // An empty list such as "ACTIVITY:[]" contains no ActivityCode, so it adds
				 // nothing.
				 if(activityStr.contains("ActivityCode")) {
					 activityStr1 = activityStr.substring(0,activityStr.length()-1);
					 activityAl.add(activityStr1);
				 }
				}else {
					activityStr1 = "";
				}
			}
			// Getting the DateTime 
			String currDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
			String startDateTimeFormat = "";
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");  
			// A 12-hour start time with AM/PM is normalised to "MM/dd/yyyy HH:mm:ss". The first 10
			// characters give the contact date, and the text from index 11 gives the 24-hour time,
			// so a start at 1:05:09 PM becomes "13:05:09".
			if(startTime!="") {
			Date date1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).parse(startTime);
			startDateTimeFormat = formatter.format(date1);  
			startTime =	startDateTimeFormat.substring(11,startDateTimeFormat.length());
			}
			String currTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
			// Each list entry is an activity object's text without brackets. The JSONArray holds
			// these as strings, not parsed objects.
			JSONArray activityJsonArray = new JSONArray(activityAl);
			
			reqInput.setAni(input.getString("ANI"));
			// With no START_TIME, the contact date falls back to today and the contact time stays
			// empty. Termination date and time are always the moment of this call.
			reqInput.setContactDate(startDateTimeFormat.equals("") ? currDate : startDateTimeFormat.substring(0,10));
			reqInput.setContactTime(startTime);
			reqInput.setCallTerminatedDate(currDate);
			reqInput.setCallTerminatedTime(currTime);
			reqInput.setActivityAL(activityJsonArray);
			reqInput.setConnID(connId);
			reqInput.setSSN(ssnNo);
			reqInput.setProductType(prodType);
			reqInput.setCIFShortName(cifKey);
			reqInput.setSegment(cifSeg);
			reqInput.setEmployeeInd(empInd);
			reqInput.setStaticKey(staticKey);
			reqInput.setChargeFlag(input.getString("ChargeFlag"));
			reqInput.setWaiveCode(input.getString("WaiveCode"));
			reqInput.setBank(input.getString("Bank"));
			reqInput.setCTIIndicator(input.getString("CTIIndicator"));
			reqInput.setAgentID(input.getString("AgentID"));
			reqInput.setjmsServerUrl(input.getString("jmsServerUrl"));
			reqInput.setjmsQueueName(input.getString("jmsQueueName"));
			reqInput.setjmsUser(input.getString("jmsUser"));
			reqInput.setjmsPassword(input.getString("jmsPassword"));
			reqInput.setConversionBank(input.getString("ConversionBank"));
			reqInput.setActivitiesContinuedSwitch(input.getString("ActivitiesContinuedSwitch"));
			reqInput.setCenter(input.getString("Center"));
			reqInput.setChannelInd(input.getString("ChannelInd"));
			reqInput.setUserID(input.getString("UserID"));
			reqInput.setBusPerSwitch(input.getString("BusPerSwitch"));
			reqInput.setOfficer(input.getString("Officer"));
			reqInput.setDeliveryChannel(input.getString("DeliveryChannel"));
			reqInput.setInteractionStep(input.getString("InteractionStep"));
			reqInput.setVersion(input.getString("Version"));
			reqInput.setClosedtoPost(input.getString("ClosedtoPost"));
			reqInput.setHSASwitch(input.getString("HSASwitch"));
				
		} catch ( Exception e) {
			logger.error(logKey+" Exception at logger.debug : "+e);
			e.printStackTrace();
			// The exception is rethrown after logging, so callBackend reports it as retCode -1.
			throw e;
		}
		return reqInput;
	}
	
	/**
	 * Compiles the pattern on every call and returns capture group 1 of the first match, or ""
	 * when nothing matches. For example, "\"cifKey\":\"ABC\"" with the cifKey pattern gives "ABC".
	 */
	public static String findingValues(String input,String patternStr) {
		Pattern r = Pattern.compile(patternStr);
		Matcher m = r.matcher(input);
		String findStr = "";
		if(m.find()) {
			findStr = m.group(1);
		}else {
			findStr = "";
		}
		return findStr;
	}
	
	/**
	 * Opens a connection with the given user and password, sends one text message to the named
	 * queue, and closes the session and connection. Returns true only if send completes without an
	 * exception; the reason for a failure is only logged.
	 */
	public boolean uploadXmlToJMS(String reqXml,ActivityLoggingInput input,String logKey) {
		boolean isdocUploaded = false;
		Queue queue = null;
		QueueConnectionFactory factory = null;
		QueueConnection connection = null;
		QueueSession session = null;
		QueueSender sender = null;

		try {

			String jmsServerUrl = input.getjmsServerUrl();
			String jmsQueueName = input.getjmsQueueName();
			String jmsUser 		= input.getjmsUser();
			String jmsPassword 	= input.getjmsPassword();
			factory = new TibjmsQueueConnectionFactory(jmsServerUrl,null,null);
			connection = factory.createQueueConnection(jmsUser, jmsPassword);
			// The session is non-transacted with automatic acknowledgement, so the message is not
			// held back for a commit.
			session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			queue = session.createQueue(jmsQueueName);
			sender = session.createSender(queue);
			TextMessage textMsg = session.createTextMessage(reqXml);
			sender.send(textMsg);
			isdocUploaded = true;
			logger.info(logKey+" Request XML is uploaded : "+isdocUploaded);
		} catch (Exception e) {
			isdocUploaded = false;
			e.printStackTrace();
			logger.error(logKey+" While calling the JMS, got exception : "+e.getMessage());
		} finally {
			try {
				// The session is closed before the connection, and exceptions from either close
				// are ignored so they cannot change the returned result.
				session.close();
				logger.info(logKey+" Queue Session Closed ");
			} catch (Exception ce) {
			}
			try {
				if(connection != null) {
					connection.close();
				}
			} catch (Exception ce) {
			}
		}
		
		return isdocUploaded;
		
	}

}
