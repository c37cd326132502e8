/*
 * Value holder for a push reply, filled through setters; status, statusdesc and bankrefnumber have
 * getters, while mid, oid, sign and flag can only be set.
 */
package com.welmebex.up.lib.domain;

/**
 * 推单结果：sendmessage 报文，status "0" 时 bankrefnumber 为传给银联支付控件的交易流水号（tn）。
 */
public class OrderPushMessage {
	private String status;
	private String statusdesc;
	private String mid;
	private String oid;
	/**
	 * Stays null unless setBankrefnumber is called.
	 */
	private String bankrefnumber;
	private String sign;
	/**
	 * Has no getter; false until setFlag is called.
	 */
	private boolean flag;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusdesc() {
		return statusdesc;
	}
	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getBankrefnumber() {
		return bankrefnumber;
	}
	public void setBankrefnumber(String bankrefnumber) {
		this.bankrefnumber = bankrefnumber;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
