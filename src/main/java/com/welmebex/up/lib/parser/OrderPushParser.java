/*
 * Reads a sendmessage XML push into an OrderPushMessage with an XmlPullParser, matching tag names
 * without regard to case. The root start tag creates the object, each recognised child's text goes
 * in through its setter, and the root's end tag sets the flag. Returns null if no sendmessage
 * start tag appears.
 */
package com.welmebex.up.lib.parser;

import com.welmebex.up.lib.domain.OrderPushMessage;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderPushParser {

	public static OrderPushMessage parser(InputStream xmlInputStream, String charset)
			throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(xmlInputStream, charset);
		int eventType = pullParser.getEventType();
		OrderPushMessage orderMessage = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				// Fields must follow the root start tag, because their setters write into the
				// object made here; a repeated root replaces it.
				if ("sendmessage".equalsIgnoreCase(pullParser.getName())) {
					orderMessage = new OrderPushMessage();
				} else if ("status".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setStatus(pullParser.nextText());

				} else if ("statusdesc".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setStatusdesc(pullParser.nextText());

				} else if ("mid".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setMid(pullParser.nextText());

				} else if ("oid".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setOid(pullParser.nextText());

				} else if ("bankrefnumber".equalsIgnoreCase(pullParser.getName())) {
					// bankrefnumber is the only field here that the ordermessage parsers do not
					// read.
					orderMessage.setBankrefnumber(pullParser.nextText());

				} else if ("sign".equalsIgnoreCase(pullParser.getName())) {
					orderMessage.setSign(pullParser.nextText());

				}
				break;
			case XmlPullParser.END_TAG:
				if ("sendmessage".equalsIgnoreCase(pullParser.getName())) {
					/**
					 * 此字段设置如果有验证方法请修改。
					 */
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
