/*
 * Reads order-related XML replies with an XmlPullParser, walking the events once from top to
 * bottom and copying each recognised element's text into a domain object through its setter.
 * parseXML (the BaseXMLParser override) and the static parser method both fill an OrderDetail from
 * an ordermessage root, with parser recognising a much larger tag set. Both finish the same way:
 * they join oid, pstatus, amount and moneytype, pass that string and the received sign to
 * KeyUtils.getMd5ReStr, and store the answer as the flag. parseFsmessage fills an Fsmessage from
 * an fsmessage root and stops there, with no flag step. Each call builds its own factory and
 * parser, so the methods share no state and can be called in any order.
 */
package com.welmebex.up.lib.parser;

import com.welmebex.up.lib.domain.Fsmessage;
import com.welmebex.up.lib.domain.OrderDetail;
import com.welmebex.up.lib.utils.KeyUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Tag names are matched with equals, so matching is case-sensitive here, unlike the
 * equalsIgnoreCase matching in OrderMsgParser and OrderPushParser; an element spelled STATUS is
 * passed over by every method in this class.
 */
public class OrderDetailParser extends BaseXMLParser<OrderDetail> {

	/**
	 * Fills an OrderDetail from the core order tags only. The billing, shipping, merdata1 to
	 * merdata19, travel and item tags that the static parser reads are ignored here, so callers
	 * that need those fields must use parser instead.
	 */
	@Override
	public OrderDetail parseXML(InputStream xmlInputStream, String charset)
			throws Exception {
		// A fresh factory and pull parser on every call keep nothing between calls; the caller
		// keeps ownership of the stream, and this method itself never closes it.
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(xmlInputStream, charset);
		// The first event is START_DOCUMENT, which the switch ignores; each pass of the loop then
		// handles one event and advances, until END_DOCUMENT ends the walk.
		int eventType = pullParser.getEventType();
		OrderDetail orderDatail = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			// Matching ignores nesting depth: a known name inside an unknown element is read the
			// same as one directly under the root, because the loop still steps into the children
			// of tags it does not recognise.
			case XmlPullParser.START_TAG:
				// The root tag creates the object and every field branch below writes into it, so
				// the document must open ordermessage before any recognised field element. A
				// second ordermessage start tag replaces the object and drops the fields read so
				// far.
				if ("ordermessage".equals(pullParser.getName())) {
					orderDatail = new OrderDetail();
				} else if ("status".equals(pullParser.getName())) {
					// nextText returns the element's text and leaves the parser on that element's
					// END_TAG, which the next() at the bottom of the loop then steps past. An
					// element that holds child elements makes nextText throw, and the error
					// escapes as the method's Exception. A repeated tag overwrites the earlier
					// value.
					orderDatail.setStatus(pullParser.nextText());

				} else if ("statusdesc".equals(pullParser.getName())) {
					orderDatail.setStatusdesc(pullParser.nextText());

				} else if ("mid".equals(pullParser.getName())) {
					orderDatail.setMid(pullParser.nextText());

				} else if ("oid".equals(pullParser.getName())) {
					orderDatail.setOid(pullParser.nextText());

				} else if ("orderindex".equals(pullParser.getName())) {
					orderDatail.setOrderindex(pullParser.nextText());

				} else if ("pmode".equals(pullParser.getName())) {
					orderDatail.setPmode(pullParser.nextText());

				} else if ("pstatus".equals(pullParser.getName())) {
					orderDatail.setPstatus(pullParser.nextText());

				} else if ("pstring".equals(pullParser.getName())) {
					orderDatail.setPstring(pullParser.nextText());

				} else if ("amount".equals(pullParser.getName())) {
					orderDatail.setAmount(pullParser.nextText());

				} else if ("moneytype".equals(pullParser.getName())) {
					orderDatail.setMoneytype(pullParser.nextText());

				} else if ("isvirement".equals(pullParser.getName())) {
					orderDatail.setIsvirement(pullParser.nextText());

				} else if ("sign".equals(pullParser.getName())) {
					orderDatail.setSign(pullParser.nextText());

				} else if ("paydate".equals(pullParser.getName())) {
					orderDatail.setPaydate(pullParser.nextText());

				} else if ("merdata".equals(pullParser.getName())) {
					orderDatail.setMerdata(pullParser.nextText());

				} else if ("rcvname".equals(pullParser.getName())) {
					orderDatail.setRcvname(pullParser.nextText());

				} else if ("cardno".equals(pullParser.getName())) {
					orderDatail.setCardno(pullParser.nextText());

				} else if ("errorcode".equals(pullParser.getName())) {
					orderDatail.setErrorcode(pullParser.nextText());

				} else if ("erroraction".equals(pullParser.getName())) {
					orderDatail.setErroraction(pullParser.nextText());

				} else if ("responsetimes".equals(pullParser.getName())) {
					orderDatail.setResponsetimes(pullParser.nextText());

				} else if ("orderimage".equals(pullParser.getName())) {
					orderDatail.setOrderimage(pullParser.nextText());

				} else if ("rcvaddr".equals(pullParser.getName())) {
					orderDatail.setRcvaddr(pullParser.nextText());

				} else if ("ordmail".equals(pullParser.getName())) {
					orderDatail.setOrdmail(pullParser.nextText());

				} else if ("idtype".equals(pullParser.getName())) {
					orderDatail.setIdtype(pullParser.nextText());

				} else if ("idnumber".equals(pullParser.getName())) {
					orderDatail.setIdnumber(pullParser.nextText());

				} else if ("orderdate".equals(pullParser.getName())) {
					orderDatail.setOrderdate(pullParser.nextText());

				} else if ("mername".equals(pullParser.getName())) {
					orderDatail.setMername(pullParser.nextText());

				} else if ("csk_merdate".equals(pullParser.getName())) {
					// The csk_merdate and csk_gotourl tags feed setMerdate and setGotourl,
					// dropping the prefix, while csk_rcvname goes to setCskRcvName and stays
					// separate from the plain rcvname value set above.
					orderDatail.setMerdate(pullParser.nextText());

				} else if ("csk_gotourl".equals(pullParser.getName())) {
					orderDatail.setGotourl(pullParser.nextText());

				} else if ("csk_rcvname".equals(pullParser.getName())) {
					orderDatail.setCskRcvName(pullParser.nextText());

				}
				break;
			default:
				// Text, end tags and other events carry nothing to store; values are taken only
				// through nextText on a matching start tag.
				break;
			}
			// After a field branch this moves from the field's END_TAG to whatever follows it;
			// after the root or an unknown tag it moves into that element's content.
			eventType = pullParser.next();
		}
		// Null here means no ordermessage start tag was seen. Returning early skips the flag step,
		// so callers must check the result for null.
		if (orderDatail == null) {
			return null;
		}
		String oid = orderDatail.getOid();
		String pstatus = orderDatail.getPstatus();
		String amount = orderDatail.getAmount();
		String moneytype = orderDatail.getMoneytype();
		String sign = orderDatail.getSign();
		// This is plain concatenation with no separators, and a missing element adds the text
		// null. Example: oid A100, pstatus 1, amount 25.00 and moneytype USD give A100125.00USD;
		// with pstatus absent the string becomes A100null25.00USD.
		String signSrc = oid + pstatus + amount + moneytype;
		// The sign element is not part of the joined string. It is handed to KeyUtils.getMd5ReStr
		// next to that string, and whatever the call returns becomes the flag.
		orderDatail.setFlag(KeyUtils.getMd5ReStr(signSrc, sign));
		return orderDatail;
	}

	/**
	 * Static variant with the same loop, root rule, null return and flag step as parseXML, but a
	 * wider tag set. It also reads service, contact, identity, billing, shipping, merdata1 to
	 * merdata19, travel, site, rmbamount and item tags. A change to the shared core tags or to the
	 * flag inputs has to be made in both methods, or the two will build different objects from the
	 * same XML.
	 */
	public static OrderDetail parser(InputStream xmlInputStream, String charset)
			throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(xmlInputStream, charset);
		int eventType = pullParser.getEventType();
		OrderDetail orderDatail = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			case XmlPullParser.START_TAG:
				// The same rule applies here: the root must open before any recognised field, and
				// a second ordermessage start tag replaces the object.
				if ("ordermessage".equals(pullParser.getName())) {
					orderDatail = new OrderDetail();
				} else if ("status".equals(pullParser.getName())) {
					orderDatail.setStatus(pullParser.nextText());

				} else if ("statusdesc".equals(pullParser.getName())) {
					orderDatail.setStatusdesc(pullParser.nextText());

				} else if ("mid".equals(pullParser.getName())) {
					orderDatail.setMid(pullParser.nextText());

				} else if ("oid".equals(pullParser.getName())) {
					orderDatail.setOid(pullParser.nextText());

				} else if ("orderindex".equals(pullParser.getName())) {
					orderDatail.setOrderindex(pullParser.nextText());

				} else if ("pmode".equals(pullParser.getName())) {
					orderDatail.setPmode(pullParser.nextText());

				} else if ("pstatus".equals(pullParser.getName())) {
					orderDatail.setPstatus(pullParser.nextText());

				} else if ("pstring".equals(pullParser.getName())) {
					orderDatail.setPstring(pullParser.nextText());

				} else if ("amount".equals(pullParser.getName())) {
					orderDatail.setAmount(pullParser.nextText());

				} else if ("moneytype".equals(pullParser.getName())) {
					orderDatail.setMoneytype(pullParser.nextText());

				} else if ("isvirement".equals(pullParser.getName())) {
					orderDatail.setIsvirement(pullParser.nextText());

				} else if ("sign".equals(pullParser.getName())) {
					orderDatail.setSign(pullParser.nextText());

				} else if ("paydate".equals(pullParser.getName())) {
					orderDatail.setPaydate(pullParser.nextText());

				} else if ("merdata".equals(pullParser.getName())) {
					orderDatail.setMerdata(pullParser.nextText());

				} else if ("rcvname".equals(pullParser.getName())) {
					orderDatail.setRcvname(pullParser.nextText());

				} else if ("cardno".equals(pullParser.getName())) {
					orderDatail.setCardno(pullParser.nextText());

				} else if ("errorcode".equals(pullParser.getName())) {
					orderDatail.setErrorcode(pullParser.nextText());

				} else if ("erroraction".equals(pullParser.getName())) {
					orderDatail.setErroraction(pullParser.nextText());

				} else if ("responsetimes".equals(pullParser.getName())) {
					orderDatail.setResponsetimes(pullParser.nextText());

				} else if ("orderimage".equals(pullParser.getName())) {
					orderDatail.setOrderimage(pullParser.nextText());

				} else if ("rcvaddr".equals(pullParser.getName())) {
					orderDatail.setRcvaddr(pullParser.nextText());

				} else if ("ordmail".equals(pullParser.getName())) {
					orderDatail.setOrdmail(pullParser.nextText());

				} else if ("idtype".equals(pullParser.getName())) {
					orderDatail.setIdtype(pullParser.nextText());

				} else if ("idnumber".equals(pullParser.getName())) {
					orderDatail.setIdnumber(pullParser.nextText());

				} else if ("orderdate".equals(pullParser.getName())) {
					orderDatail.setOrderdate(pullParser.nextText());

				} else if ("mername".equals(pullParser.getName())) {
					orderDatail.setMername(pullParser.nextText());

				} else if ("servicetype".equals(pullParser.getName())) {
					// Every tag from servicetype down to itemunitprice is read only by this
					// method; parseXML never calls these setters.
					orderDatail.setServicetype(pullParser.nextText());

				} else if ("ordtel".equals(pullParser.getName())) {
					orderDatail.setOrdtel(pullParser.nextText());

				} else if ("producttype".equals(pullParser.getName())) {
					orderDatail.setProducttype(pullParser.nextText());

				} else if ("idname".equals(pullParser.getName())) {
					orderDatail.setIdname(pullParser.nextText());

				} else if ("idcountry".equals(pullParser.getName())) {
					orderDatail.setIdcountry(pullParser.nextText());

				} else if ("idaddress".equals(pullParser.getName())) {
					orderDatail.setIdaddress(pullParser.nextText());

				} else if ("userref".equals(pullParser.getName())) {
					orderDatail.setUserref(pullParser.nextText());

				} else if ("billstreet".equals(pullParser.getName())) {
					orderDatail.setBillstreet(pullParser.nextText());

				} else if ("billcity".equals(pullParser.getName())) {
					orderDatail.setBillcity(pullParser.nextText());

				} else if ("billstate".equals(pullParser.getName())) {
					orderDatail.setBillstate(pullParser.nextText());

				} else if ("billpost".equals(pullParser.getName())) {
					orderDatail.setBillpost(pullParser.nextText());

				} else if ("billcountry".equals(pullParser.getName())) {
					orderDatail.setBillcountry(pullParser.nextText());

				} else if ("billphone".equals(pullParser.getName())) {
					orderDatail.setBillphone(pullParser.nextText());

				} else if ("billemail".equals(pullParser.getName())) {
					orderDatail.setBillemail(pullParser.nextText());

				} else if ("shipstreet".equals(pullParser.getName())) {
					orderDatail.setShipstreet(pullParser.nextText());

				} else if ("shipcity".equals(pullParser.getName())) {
					orderDatail.setShipcity(pullParser.nextText());

				} else if ("shipstate".equals(pullParser.getName())) {
					orderDatail.setShipstate(pullParser.nextText());

				} else if ("shippost".equals(pullParser.getName())) {
					orderDatail.setShippost(pullParser.nextText());

				} else if ("shipcountry".equals(pullParser.getName())) {
					orderDatail.setShipcountry(pullParser.nextText());

				} else if ("shipphone".equals(pullParser.getName())) {
					orderDatail.setShipphone(pullParser.nextText());

				} else if ("shipemail".equals(pullParser.getName())) {
					orderDatail.setShipemail(pullParser.nextText());

				} else if ("merdata1".equals(pullParser.getName())) {
					// merdata1 to merdata19 are separate from the plain merdata tag above, and
					// each one maps to its own numbered setter.
					orderDatail.setMerdata1(pullParser.nextText());

				} else if ("merdata2".equals(pullParser.getName())) {
					orderDatail.setMerdata2(pullParser.nextText());

				} else if ("merdata3".equals(pullParser.getName())) {
					orderDatail.setMerdata3(pullParser.nextText());

				} else if ("merdata4".equals(pullParser.getName())) {
					orderDatail.setMerdata4(pullParser.nextText());

				} else if ("merdata5".equals(pullParser.getName())) {
					orderDatail.setMerdata5(pullParser.nextText());

				} else if ("merdata6".equals(pullParser.getName())) {
					orderDatail.setMerdata6(pullParser.nextText());

				} else if ("merdata7".equals(pullParser.getName())) {
					orderDatail.setMerdata7(pullParser.nextText());

				} else if ("merdata8".equals(pullParser.getName())) {
					orderDatail.setMerdata8(pullParser.nextText());

				} else if ("merdata9".equals(pullParser.getName())) {
					orderDatail.setMerdata9(pullParser.nextText());

				} else if ("merdata10".equals(pullParser.getName())) {
					orderDatail.setMerdata10(pullParser.nextText());

				} else if ("merdata11".equals(pullParser.getName())) {
					orderDatail.setMerdata11(pullParser.nextText());

				} else if ("merdata12".equals(pullParser.getName())) {
					orderDatail.setMerdata12(pullParser.nextText());

				} else if ("merdata13".equals(pullParser.getName())) {
					orderDatail.setMerdata13(pullParser.nextText());

				} else if ("merdata14".equals(pullParser.getName())) {
					orderDatail.setMerdata14(pullParser.nextText());

				} else if ("merdata15".equals(pullParser.getName())) {
					orderDatail.setMerdata15(pullParser.nextText());

				} else if ("merdata16".equals(pullParser.getName())) {
					orderDatail.setMerdata16(pullParser.nextText());

				} else if ("merdata17".equals(pullParser.getName())) {
					orderDatail.setMerdata17(pullParser.nextText());

				} else if ("merdata18".equals(pullParser.getName())) {
					orderDatail.setMerdata18(pullParser.nextText());

				} else if ("merdata19".equals(pullParser.getName())) {
					orderDatail.setMerdata19(pullParser.nextText());

				} else if ("traveltype".equals(pullParser.getName())) {
					orderDatail.setTraveltype(pullParser.nextText());

				} else if ("travelroute".equals(pullParser.getName())) {
					orderDatail.setTravelroute(pullParser.nextText());

				} else if ("traveldeparttime".equals(pullParser.getName())) {
					orderDatail.setTraveldeparttime(pullParser.nextText());

				} else if ("isshowmername".equals(pullParser.getName())) {
					orderDatail.setIsshowmername(pullParser.nextText());

				} else if ("sitename".equals(pullParser.getName())) {
					orderDatail.setSitename(pullParser.nextText());

				} else if ("rmbamount".equals(pullParser.getName())) {
					orderDatail.setRmbamount(pullParser.nextText());

				} else if ("itemquantity".equals(pullParser.getName())) {
					// itemquantity and itemunitprice are stored through setProductItemCount and
					// setProductItemPrice, whose names differ from the tag names.
					orderDatail.setProductItemCount(pullParser.nextText());

				} else if ("itemunitprice".equals(pullParser.getName())) {
					orderDatail.setProductItemPrice(pullParser.nextText());

				} else if ("csk_merdate".equals(pullParser.getName())) {
					// The csk_ tags map exactly as in parseXML: the prefix is dropped, except for
					// setCskRcvName.
					orderDatail.setMerdate(pullParser.nextText());

				} else if ("csk_gotourl".equals(pullParser.getName())) {
					orderDatail.setGotourl(pullParser.nextText());

				} else if ("csk_rcvname".equals(pullParser.getName())) {
					orderDatail.setCskRcvName(pullParser.nextText());

				}
				break;
			default:
				break;
			}
			eventType = pullParser.next();
		}
		// The null rule and the four flag inputs match parseXML; none of the extra fields read
		// above enter the joined string.
		if (orderDatail == null) {
			return null;
		}
		String oid = orderDatail.getOid();
		String pstatus = orderDatail.getPstatus();
		String amount = orderDatail.getAmount();
		String moneytype = orderDatail.getMoneytype();
		String sign = orderDatail.getSign();
		String signSrc = oid + pstatus + amount + moneytype;
		orderDatail.setFlag(KeyUtils.getMd5ReStr(signSrc, sign));
		return orderDatail;
	}

	/**
	 * Fills an Fsmessage from an fsmessage root with the same case-sensitive, depth-blind matching
	 * and returns it as read. No string is joined and no flag is set, so the sign element is only
	 * stored. Returns null when the stream holds no fsmessage start tag.
	 */
	public static Fsmessage parseFsmessage(InputStream xmlInputStream, String charset)
			throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(xmlInputStream, charset);
		int eventType = pullParser.getEventType();
		Fsmessage fsm = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// As in the order methods, the fsmessage start tag must come before any recognised
				// field, because the field branches write into the object created here.
				if ("fsmessage".equals(pullParser.getName())) {
					fsm = new Fsmessage();
				} else if ("status".equals(pullParser.getName())) {
					fsm.setStatus(pullParser.nextText());
				} else if ("statusdesc".equals(pullParser.getName())) {
					// This setter is spelled setStatusDesc, while the order parsers call
					// setStatusdesc for the same tag name.
					fsm.setStatusDesc(pullParser.nextText());
				} else if ("mid".equals(pullParser.getName())) {
					fsm.setMid(pullParser.nextText());
				} else if ("fraudservice".equals(pullParser.getName())) {
					fsm.setFraudService(pullParser.nextText());
				} else if ("datamodel".equals(pullParser.getName())) {
					fsm.setDataModel(pullParser.nextText());
				} else if ("preauthservice".equals(pullParser.getName())) {
					fsm.setPreauthService(pullParser.nextText());
				} else if ("cbpservice".equals(pullParser.getName())) {
					fsm.setCbpService(pullParser.nextText());
				} else if ("clientkey".equals(pullParser.getName())) {
					fsm.setClientKey(pullParser.nextText());
				} else if ("upmpbank".equals(pullParser.getName())) {
					fsm.setUpmpbank(pullParser.nextText());
				} else if ("serviceoption".equals(pullParser.getName())) {
					fsm.setServiceoption(pullParser.nextText());
				} else if ("sign".equals(pullParser.getName())) {
					fsm.setSign(pullParser.nextText());
				}
				break;
			default:
				break;
			}
			eventType = pullParser.next();
		}
		// The object from the last fsmessage start tag is returned, so if the root appears twice,
		// only the fields read after the second start are kept.
		return fsm;
	}

}
