/*
 * Holds process-wide constants and mutable static state: status codes, payment result codes,
 * server addresses and endpoint paths, and slots for the current order, message and signing key
 * that other classes fill in and read. Nothing here is synchronized or reset, so a value stays
 * until some caller overwrites it.
 */
package com.welmebex.up.lib.utils;

import com.welmebex.up.lib.domain.Fsmessage;
import com.welmebex.up.lib.domain.OrderDetail;
import com.welmebex.up.lib.domain.OrderInfo;

public class Constant {
	 /********************三种TOKEN状态码：7xx：后台成功执行异常,8xx,9xx:调用失败 ******************/
	/**
	 * 三种TOKEN状态码
	 * 7xx：后台成功执行异常，数据异常
	 * 8xx：调用失败，客户输入数据异常
	 * 9xx：服务调用异常报警
	 */
	public static final int NET_FAILED = 201, NET_ERROR = 202;
    public static final  int TOKEN_ERROR=0;
    public static final  int TOKEN_IVR_CHECK_Q000=800;
    public static final  int SUCCESS=200;
    
	/**
	 * Payment outcome codes; the values skip 3, so they do not form a contiguous range.
	 */
	public final static int PAY_FAILED = 1;
	public final static int PAY_SUCCESS = 2;
	public final static int PAY_CANCLE = 4;
	public final static int PAY_SUBMITED= 5;

	public static OrderDetail detail = null;
	public static Fsmessage fsMes = null;
	public static String FLAG;

	/**
	 * md5Key has no initial value and is read by KeyUtils.getMD5Str(String), so it must be set
	 * before that overload runs.
	 */
	public static String md5Key, md5Info = null, myTn = null;
	// 风控信息
	public static boolean isFengKong=true;
	public static OrderInfo orderInfo = null;

	// 服务器地址
	   public static String IP = "https://pay.payment.example";
	 
	 
		//DES秘钥
		public static String desKey = "";
	
		// Fs数据服务器API
		public static String testurlFsMessage = "https://api.payment.example/merchant/ack/mer_fraudservice_list.jsp";

		// 推单
		public static String testurlOrderPush = "/customer/gb/pay_mobile_payment_acp_ordersend.jsp";

		// 创建订单
		public static String testurlCreateOrder = "/customer/gb/pay_mobile_payment_direct.jsp";

		// AES/RSA
		public static String infoEncType = "1";

		/**
		* 请求再次发送验证码
		*/
		public static String urlSendMailTest = "http://203.0.113.10/customer/gb/pay_mobile_payment_quickpay_pay_mailsend.jsp";

        public static String urlKCIntro="http://www.portal.example/views.do?nid=ff8080814612f27401466f1915aa0c6f&fiddd=4028808f1be96edf011be96f7b2d0001&&index_=1&rows=1";
        public static String v_mid=null;
	    public static String v_void=null;
	    public static String v_amont=null;
}
