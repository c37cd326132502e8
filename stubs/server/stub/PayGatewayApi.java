/*
 * Stand-in for the payment gateway hosts pay.payment.example (create order, order push) and
 * api.payment.example (fraud-service query), which cannot be had. They reach ShopServer through the
 * same proxy (https via CONNECT). Each call is answered in the XML the SDK's parsers read, computed
 * from the request and the orders kept here: the order id is echoed, the fraud query hands out a
 * client key per order, the order push checks its v_mac against that key and gives the order a
 * transaction number (tn) for the UnionPay plugin. It is billing: no order is ever reported as paid.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PayGatewayApi {

    static final String PAY = "pay.payment.example";
    static final String API = "api.payment.example";

    /** Orders by order id: the create-order fields, then "clientkey" and "tn" as the flow goes on. */
    public static final Map<String, Map<String, String>> orders = new HashMap<>();
    static int serial;

    public static void register(ShopServer s) {
        s.onReset(() -> {
            orders.clear();
            serial = 0;
        });
        s.on("/customer/gb/pay_mobile_payment_direct.jsp", req -> {
            if (!PAY.equals(req.host)) return notFound(req);
            String _error = null;
            for (String _field : new String[] {"v_mid", "v_oid", "v_amount", "v_ymd", "v_md5info"}) {
                if (req.get(_field).isEmpty()) _error = "缺少参数" + _field;
            }
            if (_error == null && !req.get("v_amount").matches("\\d+(\\.\\d{1,2})?")) _error = "金额格式错误";
            if (_error == null && !req.get("v_md5info").matches("[0-9a-f]{32}")) _error = "签名格式错误";
            if (_error == null && orders.containsKey(req.get("v_oid"))) _error = "订单号重复";
            if (_error == null) orders.put(req.get("v_oid"), new HashMap<>(req.p));
            return xml("ordermessage", "status", _error == null ? "0" : "1",
                    "statusdesc", _error == null ? "下单成功" : _error,
                    "mid", req.get("v_mid"), "oid", req.get("v_oid"), "orderdate", req.get("v_ymd"),
                    "mername", "商户" + req.get("v_mid"), "merdata", req.get("v_merdata"),
                    "servicetype", "upmp", "orderamount", req.get("v_amount"), "sign", "");
        });
        s.on("/merchant/ack/mer_fraudservice_list.jsp", req -> {
            if (!API.equals(req.host)) return notFound(req);
            Map<String, String> _order = orders.get(req.get("v_oid"));
            if (_order == null || !_order.get("v_mid").equals(req.get("v_mid"))) {
                return xml("fsmessage", "status", "1", "statusdesc", "订单不存在", "mid", req.get("v_mid"));
            }
            if (!_order.get("v_md5info").equals(req.get("v_mac"))) {
                return xml("fsmessage", "status", "1", "statusdesc", "验签失败", "mid", req.get("v_mid"));
            }
            String _key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            _order.put("clientkey", _key);
            return xml("fsmessage", "status", "0", "statusdesc", "成功", "mid", req.get("v_mid"),
                    "fraudservice", "0", "datamodel", "1", "preauthservice", "0", "cbpservice", "0",
                    "clientkey", _key, "upmpbank", "", "serviceoption", "", "sign", "");
        });
        s.on("/customer/gb/pay_mobile_payment_acp_ordersend.jsp", req -> {
            if (!PAY.equals(req.host)) return notFound(req);
            Map<String, String> _order = orders.get(req.get("v_oid"));
            String _error = null;
            if (_order == null || !_order.get("v_mid").equals(req.get("v_mid"))) {
                _error = "订单不存在";
            } else if (_order.get("clientkey") == null
                    || !hmacMd5(req.get("v_mid") + req.get("v_oid"), _order.get("clientkey")).equals(req.get("v_mac"))) {
                _error = "验签失败";
            }
            if (_error != null) {
                return xml("sendmessage", "status", "1", "statusdesc", _error, "mid", req.get("v_mid"),
                        "oid", req.get("v_oid"), "bankrefnumber", "", "sign", "");
            }
            if (_order.get("tn") == null) {
                _order.put("tn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", ++serial));
            }
            return xml("sendmessage", "status", "0", "statusdesc", "推单成功", "mid", req.get("v_mid"),
                    "oid", req.get("v_oid"), "bankrefnumber", _order.get("tn"), "sign", "");
        });
    }

    static Object notFound(ShopServer.Req req) {
        req.status = 404;
        return ShopServer.fail("没有这个接口：" + req.host + req.path);
    }

    /** A root element holding one text element per name/value pair. */
    static String xml(String root, String... pairs) {
        StringBuilder _xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append('>');
        for (int i = 0; i < pairs.length; i += 2) {
            String _value = pairs[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            _xml.append('<').append(pairs[i]).append('>').append(_value).append("</").append(pairs[i]).append('>');
        }
        return _xml.append("</").append(root).append(">\n").toString();
    }

    static String hmacMd5(String src, String key) throws Exception {
        Mac _mac = Mac.getInstance("HmacMD5");
        _mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        StringBuilder _hex = new StringBuilder();
        for (byte _b : _mac.doFinal(src.getBytes(StandardCharsets.UTF_8))) _hex.append(String.format("%02x", _b & 0xff));
        return _hex.toString();
    }
}
