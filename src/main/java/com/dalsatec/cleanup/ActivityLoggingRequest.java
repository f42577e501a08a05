/*
 * Turns an ActivityLoggingInput into the text of an InsertActivityRequest XML document.
 * assignActivityLog walks the input's activity array and copies each parsed entry into the input's
 * activity slots. It renders those slots as one ActivityGroupDetail element and collects the
 * results in order. constructXml then wraps the call-level values around that collection. Because
 * the slots live on the shared input, each entry must be rendered before the next is copied in,
 * and failures are caught and logged rather than thrown.
 */
package com.dalsatec.cleanup;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLoggingRequest {

	
	//get log object to add log statement
	Logger logger = Logger.getLogger("Backend");

	
	/**
	 * Although declared to throw Exception, the method catches any Exception inside, so callers
	 * always get a string. On success it is the full XML. On failure it is the exception's
	 * message, for example from a null array, an entry that is not JSON object text, or a missing
	 * key. For instance, two valid entries yield two ActivityGroupDetail elements in array order,
	 * and an empty array yields the root with only call-level elements.
	 */
	public String assignActivityLog(ActivityLoggingInput input) throws Exception
	{
		String requestXml= "";
			
			
    try{ 
    	
    	StringBuffer xmlRequest=new StringBuffer();
       
		JSONArray activityArray = input.getActivityAL();
		
	       // Each entry is rendered right after its values are copied, because the next iteration
	       // overwrites the same slots on input.
	       for(int i=0;i<activityArray.length();i++)
			{
				// Entries are stored as strings and parsed here one at a time. A string that is
				// not JSON object text throws JSONException and ends the whole request.
				String act = activityArray.getString(i);
				
				
				JSONObject json = new JSONObject(act);		
		      
		    
		        // Set all values for ActivityLog
		        input.setActivityCode(json.getString("ActivityCode"));
		        // getString throws when a key is absent, so every entry needs all sixteen keys. A
		        // single missing key aborts the request with that error message; the slot is not
		        // simply left empty.
		        input.setActivityStatus(json.getString("ActivityStatus"));
		        input.setFromAcct(json.getString("FromAcct"));
		        input.setToAcct(json.getString("ToAcct"));
		        input.setAmount(json.getString("Amount"));
		        input.setBeginingSerial(json.getString("BeginningSerial"));
		        input.setEndingSerial(json.getString("EndingSerial"));
		        input.setWaiveFlag(json.getString("WaiveFlag"));
		        input.setAgentIDActivity(json.getString("AgentID"));
		        input.setMiscDetail(json.getString("MiscDetail"));
		        input.setErrorCode(json.getString("ErrorCode"));
		        input.setErrorDesc(json.getString("ErrorDesc"));
		        input.setFromBank(json.getString("FromBank"));
		        input.setToBank(json.getString("ToBank"));
		        input.setFromApplication(json.getString("FromApplication"));
		        input.setToApplication(json.getString("ToApplication"));
		         
		       
		        
		        //Constructing ActivityGroupDetail records  >>>>>>>>>>>>>>>>>>>>
		        
		        xmlRequest.append(ActivityGroupDetail(input));
		      

	        }//ActivityAL length for loop complete
	       
	       
	     // Calling constructXml() to construct xml 
	     requestXml = new ActivityLoggingRequest().constructXml(input,xmlRequest);
	     
	    
	        
       } catch(Exception e)
       {
    	   e.printStackTrace();
    	   // The caller receives the message text in place of XML, so the two outcomes can only be
    	   // told apart by content. The partly built detail buffer is discarded.
    	   requestXml = e.getMessage();
    	   logger.error("While assigning values to request : "+e.getMessage());
       }
       
       //Returning requestXml
	       return requestXml;
	}
	
	//Escaping XML special characters in element values; an unset value gives an empty element
	private static String escapeXml(String value)
	{
		if(value == null)
			return "";
		// & is replaced first so that the & inside the &lt; and &gt; produced next is not escaped
		// again. For example, A&B<1 becomes A&amp;B&lt;1.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	//Constructing InsertActivityRequest xml
	public String constructXml(ActivityLoggingInput input,StringBuffer actDetail)
	{
		// The declaration is added up front, so if anything below throws, the method returns only
		// this declaration with no root element.
		StringBuffer InsertActivityRequest = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			try
			{		
				//Constructing InsertActivityRequest >>>>>>>>>>>>>>>>>>>>>>
				
				String schema = " xmlns=\"http://www.bank.example/schemas/ContactManagement/SharedResources/XSD/ActivitySchema.xsd\"";
				// Every child element declares the schema URI as its own default namespace, while
				// the InsertActivityRequest root declares none. As a result, the root is in no
				// namespace and each child is in the schema's namespace.
				StringBuffer xmlRequest = new StringBuffer();
			    				
				//Constructing single line values
				xmlRequest.append("<ChannelInd").append(schema+">").append(escapeXml(input.getChannelInd())).append("</ChannelInd>");
		        xmlRequest.append("<UserID").append(schema+">").append(escapeXml(input.getUserID())).append("</UserID>");
				xmlRequest.append("<ContactDate").append(schema+">").append(escapeXml(input.getContactDate())).append("</ContactDate>");
				xmlRequest.append("<ContactTime").append(schema+">").append(escapeXml(input.getContactTime())).append("</ContactTime>");
				xmlRequest.append("<SSN").append(schema+">").append(escapeXml(input.getSSN())).append("</SSN>");
				xmlRequest.append("<Center").append(schema+">").append(escapeXml(input.getCenter())).append("</Center>");
				xmlRequest.append("<CallTerminatedDate").append(schema+">").append(escapeXml(input.getCallTerminatedDate())).append("</CallTerminatedDate>");
				xmlRequest.append("<CallTerminatedTime").append(schema+">").append(escapeXml(input.getCallTerminatedTime())).append("</CallTerminatedTime>");				
				xmlRequest.append("<ProductType").append(schema+">").append(escapeXml(input.getProductType())).append("</ProductType>");
				xmlRequest.append("<CTIIndicator").append(schema+">").append(escapeXml(input.getCTIIndicator())).append("</CTIIndicator>");
				xmlRequest.append("<CIFShortName").append(schema+">").append(escapeXml(input.getCIFShortName())).append("</CIFShortName>");
				xmlRequest.append("<ChargeFlag").append(schema+">").append(escapeXml(input.getChargeFlag())).append("</ChargeFlag>");
				xmlRequest.append("<WaiveCode").append(schema+">").append(escapeXml(input.getWaiveCode())).append("</WaiveCode>");
				xmlRequest.append("<AgentID").append(schema+">").append(escapeXml(input.getAgentID())).append("</AgentID>");
				xmlRequest.append("<Bank").append(schema+">").append(escapeXml(input.getBank())).append("</Bank>");
				xmlRequest.append("<EmployeeIndicator").append(schema+">").append(escapeXml(input.getEmployeeInd())).append("</EmployeeIndicator>");
				xmlRequest.append("<ConversionBank").append(schema+">").append(escapeXml(input.getConversionBank())).append("</ConversionBank>");			
				// This value is always N; the input's activitiesContinuedSwitch is not read.
				xmlRequest.append("<ActivitiesContinuedSwitch").append(schema+">").append("N").append("</ActivitiesContinuedSwitch>");					
				xmlRequest.append("<Segment").append(schema+">").append(escapeXml(input.getSegment())).append("</Segment>");								                
				
				// The detail records sit between Segment and BusPerSwitch. The element order in
				// this method is the order in the output, so moving a line changes the document.
				// With an empty activity array nothing is inserted here.
				xmlRequest.append(actDetail);//adding ActivityGroupDetail records to InsertActivityRequest
				
				xmlRequest.append("<BusPerSwitch").append(schema+">").append(escapeXml(input.getBusPerSwitch())).append("</BusPerSwitch>");
				xmlRequest.append("<Officer").append(schema+">").append(escapeXml(input.getOfficer())).append("</Officer>");
				xmlRequest.append("<DeliveryChannel").append(schema+">").append(escapeXml(input.getDeliveryChannel())).append("</DeliveryChannel>");
				xmlRequest.append("<StaticKey").append(schema+">").append(escapeXml(input.getStaticKey())).append("</StaticKey>");
				xmlRequest.append("<Version").append(schema+">").append(escapeXml(input.getVersion())).append("</Version>");
				xmlRequest.append("<ClosedtoPost").append(schema+">").append(escapeXml(input.getClosedtoPost())).append("</ClosedtoPost>");
				xmlRequest.append("<HSASwitch").append(schema+">").append(escapeXml(input.getHSASwitch())).append("</HSASwitch>");
				xmlRequest.append("<ConnectionID").append(schema+">").append(escapeXml(input.getConnID())).append("</ConnectionID>");
				xmlRequest.append("<InteractionStep").append(schema+">").append(escapeXml(input.getInteractionStep())).append("</InteractionStep>");
				xmlRequest.append("<ANI").append(schema+">").append(escapeXml(input.getANI())).append("</ANI>");
				
				//Making entire data as 1 node(InsertActivityRequest)
				InsertActivityRequest.append("<InsertActivityRequest>").append(xmlRequest).append("</InsertActivityRequest>");
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				logger.error("While constructing request : "+e.getMessage());
			}
		
		// On success the result is the declaration followed directly by one InsertActivityRequest
		// element, with no line breaks anywhere.
		return InsertActivityRequest.toString();
		
	}
	
	
	//Generating ActivityGroupDetail records >>>>>>>>>>>>>>>>>>>>>>>>>>>>
	public String ActivityGroupDetail(ActivityLoggingInput input)
	{
		// If building fails this stays empty. The failed entry then adds nothing to the request
		// and only a stack trace is printed, while the other entries still appear.
		String activityGroupDetail = "";
		
		try
		{
			String schema = " xmlns=\"http://www.bank.example/schemas/ContactManagement/SharedResources/XSD/ActivitySchema.xsd\"";
			StringBuffer xmlRequest = new StringBuffer();
			StringBuffer groupDetailNode = new StringBuffer();
			
			
			//Values of the current activity entry
			xmlRequest.append("<ActivityCode>").append(escapeXml(input.getActivityCode())).append("</ActivityCode>");
			// The inner elements carry no xmlns, so they take the default namespace declared on
			// their ActivityGroupDetail parent.
			xmlRequest.append("<ActivityStatus>").append(escapeXml(input.getActivityStatus())).append("</ActivityStatus>");
			xmlRequest.append("<FromAcct>").append(escapeXml(input.getFromAcct())).append("</FromAcct>");
			xmlRequest.append("<ToAcct>").append(escapeXml(input.getToAcct())).append("</ToAcct>");
			xmlRequest.append("<Amount>").append(escapeXml(input.getAmount())).append("</Amount>");
			xmlRequest.append("<BeginingSerial>").append(escapeXml(input.getBeginingSerial())).append("</BeginingSerial>");
			xmlRequest.append("<EndingSerial>").append(escapeXml(input.getEndingSerial())).append("</EndingSerial>");
			xmlRequest.append("<WaiveFlag>").append(escapeXml(input.getWaiveFlag())).append("</WaiveFlag>");
			xmlRequest.append("<AgentID>").append(escapeXml(input.getAgentIDActivity())).append("</AgentID>");
			xmlRequest.append("<MiscDetail>").append(escapeXml(input.getMiscDetail())).append("</MiscDetail>");
			xmlRequest.append("<ErrorCode>").append(escapeXml(input.getErrorCode())).append("</ErrorCode>");
			xmlRequest.append("<ErrorDesc>").append(escapeXml(input.getErrorDesc())).append("</ErrorDesc>");
			xmlRequest.append("<FromBank>").append(escapeXml(input.getFromBank())).append("</FromBank>");
			xmlRequest.append("<ToBank>").append(escapeXml(input.getToBank())).append("</ToBank>");
			xmlRequest.append("<FromApplication>").append(escapeXml(input.getFromApplication())).append("</FromApplication>");
			xmlRequest.append("<ToApplication>").append(escapeXml(input.getToApplication())).append("</ToApplication>");
					
			
			//Start for single ActivityGroupDetail node
			groupDetailNode.append("<ActivityGroupDetail ").append(schema+">").append(xmlRequest).append("</ActivityGroupDetail>");
					
			
			// For example, an entry with ActivityCode X and every other key an empty string gives
			// an ActivityGroupDetail element holding <ActivityCode>X</ActivityCode> followed by
			// fifteen empty elements in the order above.
			activityGroupDetail = groupDetailNode.toString();
			
		}
		catch(Exception e){e.printStackTrace();}
		
		return activityGroupDetail;
	}
}
