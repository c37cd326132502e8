/*
 * Value holder for an order reply: every field is set through its setter, and only status, mid,
 * oid, servicetype and flag can be read back, through getStatus, getMid, getOid, getServicetype
 * and isFlag. flag is set separately from the text fields taken from the reply.
 */
package com.welmebex.up.lib.domain;

/**
 * 下单结果：ordermessage 报文，status 为 "0" 时下单成功，flag 为报文校验结果。
 */
public class OrderMessage {
	private String status;
	private String statusdesc;
	private String mid;
	private String oid;
	private String orderdate;
	private String mername;
	private String merdata;
	private String servicetype;
	/**
	 * The amount is kept as the reply's text, not parsed into a number.
	 */
	private String orderamount;
	private String sign;
	/**
	 * Stays false until setFlag is called.
	 */
	private boolean flag;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public void setMername(String mername) {
		this.mername = mername;
	}
	public void setMerdata(String merdata) {
		this.merdata = merdata;
	}
	public String getServicetype() {
		return servicetype;
	}
	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}
	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
