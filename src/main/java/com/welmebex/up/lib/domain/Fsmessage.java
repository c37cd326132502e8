/*
 * Holds eleven string fields, each read and written through its own plain getter and setter, with
 * toString printing all of them on one bracketed line. Nothing here checks, converts or links the
 * values: a setter stores whatever it is given, null included, and a field that is never set stays
 * null.
 */
package com.welmebex.up.lib.domain;

public class Fsmessage {
	private String status;
	private String statusDesc;
	private String mid;
	private String fraudService;
	private String dataModel;
	private String preauthService;
	private String cbpService;
	private String sign;
	private String clientKey;
	private String upmpbank;
	private String serviceoption;
	
	public String getServiceoption() {
		return serviceoption;
	}
	public void setServiceoption(String serviceoption) {
		this.serviceoption = serviceoption;
	}
	public String getUpmpbank() {
		return upmpbank;
	}
	public void setUpmpbank(String upmpbank) {
		this.upmpbank = upmpbank;
	}
	public String getClientKey() {
		return clientKey;
	}
	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * status and statusDesc are stored separately, so a caller that sets one must set the other
	 * itself to keep them matching.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusDesc() {
		return statusDesc;
	}
	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getFraudService() {
		return fraudService;
	}
	public void setFraudService(String fraudService) {
		this.fraudService = fraudService;
	}
	public String getDataModel() {
		return dataModel;
	}
	public void setDataModel(String dataModel) {
		this.dataModel = dataModel;
	}
	public String getPreauthService() {
		return preauthService;
	}
	public void setPreauthService(String preauthService) {
		this.preauthService = preauthService;
	}
	public String getCbpService() {
		return cbpService;
	}
	public void setCbpService(String cbpService) {
		this.cbpService = cbpService;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	
	
	@Override
	public String toString() {
		return "Fsmessage [status=" + status + ", statusDesc=" + statusDesc
				+ ", mid=" + mid + ", fraudService=" + fraudService
				+ ", dataModel=" + dataModel + ", preauthService="
				+ preauthService + ", cbpService=" + cbpService + ", sign="
				+ sign + ", clientKey=" + clientKey + ", upmpbank=" + upmpbank
				+ ", serviceoption=" + serviceoption + "]";
	}
	
}
