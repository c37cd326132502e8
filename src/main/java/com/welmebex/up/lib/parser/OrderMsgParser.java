/*
 * Reads an ordermessage XML reply into an OrderMessage with an XmlPullParser, matching tag names
 * without regard to case. The root start tag creates the object, and each recognised child
 * element's text is copied in through its setter. When the root element closes, the flag is set. A
 * document with no ordermessage start tag yields null.
 */
package com.welmebex.up.lib.parser;

import com.welmebex.up.lib.domain.OrderMessage;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderMsgParser {

	public static OrderMessage parser(InputStream xmlInputStream, String charset)
			throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(xmlInputStream, charset);
		int eventType = pullParser.getEventType();
		OrderMessage orderMessage = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				// The root must open before any recognised field, because the field branches write
				// into the object created here; a repeated root replaces it.
				if ("ordermessage".equalsIgnoreCase(pullParser.getName())) {
					orderMessage = new OrderMessage();
				} else if ("status".equalsIgnoreCase(pullParser.getName())) {
					// equalsIgnoreCase lets Status or STATUS match as well. nextText leaves the
					// parser on the end tag, and the next() below steps over it.
					orderMessage.setStatus(pullParser.nextText());

				} else if ("statusdesc".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setStatusdesc(pullParser.nextText());

				} else if ("mid".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setMid(pullParser.nextText());

				} else if ("oid".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setOid(pullParser.nextText());

				} else if ("orderdate".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setOrderdate(pullParser.nextText());

				} else if ("mername".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setMername(pullParser.nextText());

				} else if ("merdata".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setMerdata(pullParser.nextText());

				} else if ("servicetype".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setServicetype(pullParser.nextText());

				} else if ("orderamount".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setOrderamount(pullParser.nextText());

				} else if ("sign".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setSign(pullParser.nextText());

				} else if ("flag".equalsIgnoreCase(pullParser.getName())) {
				}
				break;
			case XmlPullParser.END_TAG:
				// This runs when the root element closes, after all of its fields have been read.
				if ("ordermessage".equalsIgnoreCase(pullParser.getName())) {
					
					
					/**
					 * 此处做的假的验证请修改。
					 */
					String signSrc = orderMessage.getStatus()
							+ orderMessage.getMid() + orderMessage.getOid()
							+ orderMessage.getServicetype();
					orderMessage.setFlag(true);
				}
				break;

			default:
				break;
			}
			eventType = pullParser.next();
		}
		return orderMessage;
	}

}
