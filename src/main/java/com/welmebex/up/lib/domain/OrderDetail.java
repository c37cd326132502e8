/*
 * Plain holder for the fields of one order-query result. Every field but flag is a String stored
 * exactly as passed to its setter, and flag is a boolean. Fields are filled one at a time through
 * setters, so a field whose setter is never called stays null and flag stays false. Readers get
 * only oid, pstatus, amount, moneytype and sign through getters. The class does no parsing,
 * validation or conversion, so amounts stay text and any numeric handling belongs to the caller.
 */
package com.welmebex.up.lib.domain;

/**
 * 订单查询结果：ordermessage 报文的各个字段，flag 为验签结果。
 */
public class OrderDetail {
	/**
	 * Each of these String fields starts null and changes only through its own setter; none is
	 * final, so the same object can be refilled by calling the setters again.
	 */
	private String status;
	private String statusdesc;
	private String mid;
	private String oid;
	private String orderindex;
	private String pmode;
	private String pstatus;
	private String pstring;
	private String amount;
	private String moneytype;
	private String isvirement;
	private String sign;
	private String paydate;
	private String merdata;
	private String rcvname;
	private String cardno;
	private String errorcode;
	private String erroraction;
	private String responsetimes;
	private String orderimage;
	private String rcvaddr;
	private String ordmail;
	private String idtype;
	private String idnumber;
	private String orderdate;
	private String mername;
	private String merdate;
	private String gotourl;
	/**
	 * Spelled in camel case, like productItemCount and productItemPrice, unlike its lower-case
	 * neighbours; its setter is setCskRcvName, so anything that fills it by name must use this
	 * exact spelling.
	 */
	private String cskRcvName;
	private String servicetype;
	private String ordtel;
	private String producttype;
	private String idname;
	private String idcountry;
	private String idaddress;
	private String userref;
	/**
	 * The bill-prefixed fields and the ship-prefixed fields below mirror each other one for one:
	 * street, city, state, post, country, phone and email, seven in each group.
	 */
	private String billstreet;
	private String billcity;
	private String billstate;
	private String billpost;
	private String billcountry;
	private String billphone;
	private String billemail;
	private String shipstreet;
	private String shipcity;
	private String shipstate;
	private String shippost;
	private String shipcountry;
	private String shipphone;
	private String shipemail;
	/**
	 * Nineteen numbered fields, merdata1 through merdata19, kept apart from the unnumbered merdata
	 * above, each with its own setter.
	 */
	private String merdata1;
	private String merdata2;
	private String merdata3;
	private String merdata4;
	private String merdata5;
	private String merdata6;
	private String merdata7;
	private String merdata8;
	private String merdata9;
	private String merdata10;
	private String merdata11;
	private String merdata12;
	private String merdata13;
	private String merdata14;
	private String merdata15;
	private String merdata16;
	private String merdata17;
	private String merdata18;
	private String merdata19;
	private String traveltype;
	private String travelroute;
	private String traveldeparttime;
	private String isshowmername;
	private String sitename;
	/**
	 * Held as text like amount, so comparing or summing it needs explicit parsing.
	 */
	private String rmbamount;
	private String productItemCount;
	private String productItemPrice;
	/**
	 * The only non-String field; as a primitive boolean it defaults to false, so an object whose
	 * setFlag was never called holds false rather than an unknown state.
	 */
	private boolean flag;

	/**
	 * Every setter below is a bare assignment with no trimming, checks or conversion: null and
	 * empty strings are stored as given, and a second call overwrites the first value.
	 */
	public void setStatus(String status) {
		this.status = status;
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
	public void setOrderindex(String orderindex) {
		this.orderindex = orderindex;
	}
	public void setPmode(String pmode) {
		this.pmode = pmode;
	}
	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}
	public void setPstring(String pstring) {
		this.pstring = pstring;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setMoneytype(String moneytype) {
		this.moneytype = moneytype;
	}
	public void setIsvirement(String isvirement) {
		this.isvirement = isvirement;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}
	public void setMerdata(String merdata) {
		this.merdata = merdata;
	}
	public void setRcvname(String rcvname) {
		this.rcvname = rcvname;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public void setErroraction(String erroraction) {
		this.erroraction = erroraction;
	}
	public void setResponsetimes(String responsetimes) {
		this.responsetimes = responsetimes;
	}
	public void setOrderimage(String orderimage) {
		this.orderimage = orderimage;
	}
	public void setRcvaddr(String rcvaddr) {
		this.rcvaddr = rcvaddr;
	}
	public void setOrdmail(String ordmail) {
		this.ordmail = ordmail;
	}
	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}
	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public void setMername(String mername) {
		this.mername = mername;
	}
	public void setMerdate(String merdate) {
		this.merdate = merdate;
	}
	public void setGotourl(String gotourl) {
		this.gotourl = gotourl;
	}
	public void setCskRcvName(String cskRcvName) {
		this.cskRcvName = cskRcvName;
	}
	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}
	public void setOrdtel(String ordtel) {
		this.ordtel = ordtel;
	}
	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	public void setIdname(String idname) {
		this.idname = idname;
	}
	public void setIdcountry(String idcountry) {
		this.idcountry = idcountry;
	}
	public void setIdaddress(String idaddress) {
		this.idaddress = idaddress;
	}
	public void setUserref(String userref) {
		this.userref = userref;
	}
	public void setBillstreet(String billstreet) {
		this.billstreet = billstreet;
	}
	public void setBillcity(String billcity) {
		this.billcity = billcity;
	}
	public void setBillstate(String billstate) {
		this.billstate = billstate;
	}
	public void setBillpost(String billpost) {
		this.billpost = billpost;
	}
	public void setBillcountry(String billcountry) {
		this.billcountry = billcountry;
	}
	public void setBillphone(String billphone) {
		this.billphone = billphone;
	}
	public void setBillemail(String billemail) {
		this.billemail = billemail;
	}
	public void setShipstreet(String shipstreet) {
		this.shipstreet = shipstreet;
	}
	public void setShipcity(String shipcity) {
		this.shipcity = shipcity;
	}
	public void setShipstate(String shipstate) {
		this.shipstate = shipstate;
	}
	public void setShippost(String shippost) {
		this.shippost = shippost;
	}
	public void setShipcountry(String shipcountry) {
		this.shipcountry = shipcountry;
	}
	public void setShipphone(String shipphone) {
		this.shipphone = shipphone;
	}
	public void setShipemail(String shipemail) {
		this.shipemail = shipemail;
	}
	public void setMerdata1(String merdata1) {
		this.merdata1 = merdata1;
	}
	public void setMerdata2(String merdata2) {
		this.merdata2 = merdata2;
	}
	public void setMerdata3(String merdata3) {
		this.merdata3 = merdata3;
	}
	public void setMerdata4(String merdata4) {
		this.merdata4 = merdata4;
	}
	public void setMerdata5(String merdata5) {
		this.merdata5 = merdata5;
	}
	public void setMerdata6(String merdata6) {
		this.merdata6 = merdata6;
	}
	public void setMerdata7(String merdata7) {
		this.merdata7 = merdata7;
	}
	public void setMerdata8(String merdata8) {
		this.merdata8 = merdata8;
	}
	public void setMerdata9(String merdata9) {
		this.merdata9 = merdata9;
	}
	public void setMerdata10(String merdata10) {
		this.merdata10 = merdata10;
	}
	public void setMerdata11(String merdata11) {
		this.merdata11 = merdata11;
	}
	public void setMerdata12(String merdata12) {
		this.merdata12 = merdata12;
	}
	public void setMerdata13(String merdata13) {
		this.merdata13 = merdata13;
	}
	public void setMerdata14(String merdata14) {
		this.merdata14 = merdata14;
	}
	public void setMerdata15(String merdata15) {
		this.merdata15 = merdata15;
	}
	public void setMerdata16(String merdata16) {
		this.merdata16 = merdata16;
	}
	public void setMerdata17(String merdata17) {
		this.merdata17 = merdata17;
	}
	public void setMerdata18(String merdata18) {
		this.merdata18 = merdata18;
	}
	public void setMerdata19(String merdata19) {
		this.merdata19 = merdata19;
	}
	public void setTraveltype(String traveltype) {
		this.traveltype = traveltype;
	}
	public void setTravelroute(String travelroute) {
		this.travelroute = travelroute;
	}
	public void setTraveldeparttime(String traveldeparttime) {
		this.traveldeparttime = traveldeparttime;
	}
	public void setIsshowmername(String isshowmername) {
		this.isshowmername = isshowmername;
	}
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}
	public void setRmbamount(String rmbamount) {
		this.rmbamount = rmbamount;
	}
	public void setProductItemCount(String productItemCount) {
		this.productItemCount = productItemCount;
	}
	public void setProductItemPrice(String productItemPrice) {
		this.productItemPrice = productItemPrice;
	}
	/**
	 * These five getters are the only readers; each returns the stored reference, or null if its
	 * setter was never called.
	 */
	public String getOid() {
		return oid;
	}
	public String getPstatus() {
		return pstatus;
	}
	/**
	 * Returned as the raw string that was set, so "10.00" stays "10.00"; the class never turns it
	 * into a number.
	 */
	public String getAmount() {
		return amount;
	}
	public String getMoneytype() {
		return moneytype;
	}
	public String getSign() {
		return sign;
	}
	/**
	 * Independent of the String fields: setting it changes nothing else, and it can be set before
	 * or after them.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
