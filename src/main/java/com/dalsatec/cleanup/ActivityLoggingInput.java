/*
 * Holds, as mutable strings, everything one activity-logging request needs: call-level header
 * values, a set of slots for the activity entry being rendered, the raw list of activity entries,
 * and four jms-prefixed strings. ActivityLoggingRequest.assignActivityLog reads the entry list and
 * writes each entry's values into the activity slots in turn. It reads header and slot values back
 * while it builds the XML. The slots therefore describe one entry at a time and are left holding
 * the last one. Nothing is validated or defaulted here: every String field starts null, and the
 * entry list starts as an empty array.
 */
package com.dalsatec.cleanup;

import org.json.JSONArray;

public class ActivityLoggingInput {

    /**
     * These are call-level values, and ActivityLoggingRequest.constructXml writes each one as a
     * single element directly under the request root. Two are reached through accessor names that
     * differ from the field: ANI uses setAni/getANI, and ConnectionID uses setConnID/getConnID.
     */
    private String ChannelInd, UserID, ContactDate, ContactTime, SSN, Center, CallTerminatedDate,
    CallTerminatedTime, ProductType, CTIIndicator, CIFShortName,  ChargeFlag,
    WaiveCode, AgentID, Bank, EmployeeIndicator, ConversionBank, Segment, BusPerSwitch, Officer,
    DeliveryChannel, StaticKey, Version, ClosedtoPost, HSASwitch, ConnectionID, InteractionStep, ANI, activitiesContinuedSwitch;
    
    //ActivityGroupDetail
    private String ActivityCode, ActivityStatus, FromAcct, ToAcct, Amount, BeginingSerial, EndingSerial, 
    WaiveFlag, AgentIDActivity, MiscDetail, ErrorCode, ErrorDesc, FromBank, ToBank, FromApplication, ToApplication;
    
   /**
    * Raw activity entries. The builder reads each element with getString and parses that text as a
    * JSON object. Because this starts empty, an input whose array was never set still builds a
    * request, but one with no ActivityGroupDetail records.
    */
   private JSONArray activityAL = new JSONArray();
   private String jmsServerUrl,jmsQueueName,jmsUser,jmsPassword ;
    
    
  
	public JSONArray getActivityAL() {
		return activityAL;
	}

	/**
	 * The given array itself is kept, so later changes the caller makes to it show up here. If
	 * null is passed, assignActivityLog fails on its length() call and returns that exception's
	 * message instead of XML.
	 */
	public void setActivityAL(JSONArray activityAL) {
		this.activityAL = activityAL;
	}
	/**
	 * This shares its field with getEmployeeInd/setEmployeeInd further down. Either setter changes
	 * the EmployeeIndicator element, which the builder reads through getEmployeeInd.
	 */
	public String getEmployeeIndicator() {
		return EmployeeIndicator;
	}
	public void setEmployeeIndicator(String employeeIndicator) {
		EmployeeIndicator = employeeIndicator;
	}
	/**
	 * From here through setToApplication, the sixteen fields are per-entry slots.
	 * assignActivityLog overwrites all of them from each JSON entry before rendering it, so values
	 * a caller sets directly are replaced once the array has at least one entry. With an empty
	 * array they are never rendered.
	 */
	public String getActivityCode() {
		return ActivityCode;
	}
	public void setActivityCode(String activityCode) {
		ActivityCode = activityCode;
	}
	public String getActivityStatus() {
		return ActivityStatus;
	}
	public void setActivityStatus(String activityStatus) {
		ActivityStatus = activityStatus;
	}
	public String getFromAcct() {
		return FromAcct;
	}
	public void setFromAcct(String fromAcct) {
		FromAcct = fromAcct;
	}
	public String getToAcct() {
		return ToAcct;
	}
	public void setToAcct(String toAcct) {
		ToAcct = toAcct;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	/**
	 * The value is filled from the JSON key BeginningSerial but written out as the element
	 * BeginingSerial.
	 */
	public String getBeginingSerial() {
		return BeginingSerial;
	}
	public void setBeginingSerial(String beginingSerial) {
		BeginingSerial = beginingSerial;
	}
	public String getEndingSerial() {
		return EndingSerial;
	}
	public void setEndingSerial(String endingSerial) {
		EndingSerial = endingSerial;
	}
	public String getWaiveFlag() {
		return WaiveFlag;
	}
	public void setWaiveFlag(String waiveFlag) {
		WaiveFlag = waiveFlag;
	}
	/**
	 * This is the per-entry agent: it is filled from each entry's AgentID key and written as
	 * AgentID inside ActivityGroupDetail. It is separate from the call-level AgentID field, which
	 * is emitted as a root-level AgentID element.
	 */
	public String getAgentIDActivity() {
		return AgentIDActivity;
	}
	public void setAgentIDActivity(String agentIDActivity) {
		AgentIDActivity = agentIDActivity;
	}
	public String getMiscDetail() {
		return MiscDetail;
	}
	public void setMiscDetail(String miscDetail) {
		MiscDetail = miscDetail;
	}
	public String getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	public String getErrorDesc() {
		return ErrorDesc;
	}
	public void setErrorDesc(String errorDesc) {
		ErrorDesc = errorDesc;
	}
	public String getFromBank() {
		return FromBank;
	}
	public void setFromBank(String fromBank) {
		FromBank = fromBank;
	}
	public String getToBank() {
		return ToBank;
	}
	public void setToBank(String toBank) {
		ToBank = toBank;
	}
	public String getFromApplication() {
		return FromApplication;
	}
	public void setFromApplication(String fromApplication) {
		FromApplication = fromApplication;
	}
	public String getToApplication() {
		return ToApplication;
	}
	public void setToApplication(String toApplication) {
		ToApplication = toApplication;
	}
	/**
	 * The builder writes N for ActivitiesContinuedSwitch without reading this value, so setting it
	 * does not change the request.
	 */
	public String getActivitiesContinuedSwitch() {
		return activitiesContinuedSwitch;
	}
	public void setActivitiesContinuedSwitch(String activitiesContinuedSwitch) {
		this.activitiesContinuedSwitch = activitiesContinuedSwitch;
	}
	public String getStaticKey() {
		return StaticKey;
	}
	public void setStaticKey(String  StaticKey) {
		this.StaticKey = StaticKey;
	}
	public String getWaiveCode() {
		return WaiveCode;
	}
	public void setWaiveCode(String  WaiveCode) {
		this.WaiveCode = WaiveCode;
	}
	public String getAgentID() {
		return AgentID;
	}
	public void setAgentID(String  AgentID) {
		this.AgentID = AgentID;
	}
	public String getCTIIndicator() {
		return CTIIndicator;
	}
	public void setCTIIndicator(String  CTIIndicator) {
		this.CTIIndicator = CTIIndicator;
	}
	public String getCallTerminatedDate() {
		return CallTerminatedDate;
	}
	public void setCallTerminatedDate(String  CallTerminatedDate) {
		this.CallTerminatedDate = CallTerminatedDate;
	}
	public String getCallTerminatedTime() {
		return CallTerminatedTime;
	}
	public void setCallTerminatedTime(String  CallTerminatedTime) {
		this.CallTerminatedTime = CallTerminatedTime;
	}
	
	public String getVersion() {
		return Version;
	}
	public void setVersion(String  Version) {
		this.Version = Version;
	}
	public String getSegment() {
		return Segment;
	}
	public void setSegment(String  Segment) {
		this.Segment = Segment;
	}
	public String getHSASwitch() {
		return HSASwitch;
	}
	public void setHSASwitch(String  HSASwitch) {
		this.HSASwitch = HSASwitch;
	}
	public String getClosedtoPost() {
		return ClosedtoPost;
	}
	public void setClosedtoPost(String  ClosedtoPost) {
		this.ClosedtoPost = ClosedtoPost;
	}
	
	public String getjmsPassword() {
		return jmsPassword;
	}
	public void setjmsPassword(String  jmsPassword) {
		this.jmsPassword = jmsPassword;
	}
	public String getjmsUser() {
		return jmsUser;
	}
	public void setjmsUser(String  jmsUser) {
		this.jmsUser = jmsUser;
	}
	public String getjmsQueueName() {
		return jmsQueueName;
	}
	public void setjmsQueueName(String  jmsQueueName) {
		this.jmsQueueName = jmsQueueName;
	}
	public String getjmsServerUrl() {
		return jmsServerUrl;
	}
	public void setjmsServerUrl(String  jmsServerUrl) {
		this.jmsServerUrl = jmsServerUrl;
	}
    public String getChannelInd() {
		return ChannelInd;
	}
	public void setChannelInd(String ChannelInd) {
		this.ChannelInd = ChannelInd;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	public String getANI() {
		return ANI;
	}
	/**
	 * The setter is spelled setAni while the getter is getANI. Both use the ANI field, which is
	 * written as the last element of the request.
	 */
	public void setAni(String ANI) {
		this.ANI = ANI;
	}
	public String getConnID() {
		return ConnectionID;
	}
	public void setConnID(String ConnectionID) {
		this.ConnectionID = ConnectionID;
	}
	public String getInteractionStep() {
		return InteractionStep;
	}
	public void setInteractionStep(String  InteractionStep) {
		this.InteractionStep = InteractionStep;
	}
	public String getContactDate() {
		return ContactDate;
	}
	public void setContactDate(String ContactDate) {
		this.ContactDate = ContactDate;
	}
	public String getContactTime() {
		return ContactTime;
	}
	public void setContactTime(String ContactTime) {
		this.ContactTime = ContactTime;
	}	
	public String getDeliveryChannel() {
		return DeliveryChannel;
	}
	public void setDeliveryChannel(String DeliveryChannel) {
		this.DeliveryChannel = DeliveryChannel;
	}
	public String getOfficer() {
		return Officer;
	}
	public void setOfficer(String Officer) {
		this.Officer = Officer;
	}
	public String getBusPerSwitch() {
		return BusPerSwitch;
	}
	public void setBusPerSwitch(String BusPerSwitch) {
		this.BusPerSwitch = BusPerSwitch;
	}
	public String getConversionBank() {
		return ConversionBank;
	}
	public void setConversionBank(String ConversionBank) {
		this.ConversionBank = ConversionBank;
	}
	/**
	 * The builder uses this reader for the EmployeeIndicator element; it shares its field with
	 * getEmployeeIndicator.
	 */
	public String getEmployeeInd() {
		return EmployeeIndicator;
	}
	public void setEmployeeInd(String EmployeeIndicator) {
		this.EmployeeIndicator = EmployeeIndicator;
	}
	public String getCenter() {
		return Center;
	}
	public void setCenter(String  Center) {
		this.Center = Center;
	}
	public String getChargeFlag() {
		return ChargeFlag;
	}
	public void setChargeFlag(String  ChargeFlag) {
		this.ChargeFlag = ChargeFlag;
	}
	public String getCIFShortName() {
		return CIFShortName;
	}
	public void setCIFShortName(String  CIFShortName) {
		this.CIFShortName = CIFShortName;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String  ProductType) {
		this.ProductType = ProductType;
	}
	public String getBank() {
		return Bank;
	}
	public void setBank(String Bank) {
		this.Bank = Bank;
	}
	/**
	 * The value goes into the request's SSN element as given, with only &, < and > escaped.
	 */
	public String getSSN() {
		return SSN;
	}
	public void setSSN(String SSN) {
		this.SSN = SSN;
	}
}
