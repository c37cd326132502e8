/*
 * Stand-in for the shop backend's cart endpoints, the H5 pages the app shows in its WebView (entered through
 * appRedirect.jsp, which turns the app's login into a web session), order payment and the e-go card recharge,
 * which cannot be had. Carts are kept per member and product type (0 保税, 1 大贸, 2 直邮); products come from
 * the catalogue (s.product) and SKUs from ProductApi.sku. The checkout page makes an order from the member's cart
 * of that type; ORDERS is public so other areas can read it. Real-name verification is MemberApi's
 * (member/verifyCardNoAndName); captcha codes are ProductApi's.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CartApi {

    /** Carts: member -> product type -> skuId -> quantity (in the order added). */
    public static final Map<String, Map<Integer, LinkedHashMap<Integer, Integer>>> CARTS = new HashMap<>();
    /** Orders: {sn, member, productType, status (pendingPayment|pendingShipment|shipped|completed), createDate,
     *  items [{skuId, productId, productName, skuName, price, quantity, subtotal}], amount, fee, amountPayable}. */
    public static final List<JSONObject> ORDERS = new ArrayList<>();
    /** Web sessions started by appRedirect.jsp: cookie value -> member. */
    public static final Map<String, String> SESSIONS = new HashMap<>();
    /** E-go cards: card number -> {password, balance}. */
    public static final Map<String, JSONObject> EGO_CARDS = new HashMap<>();
    /** E-go recharges begun by card/rechargephonecheck.do: transactionId -> {member, cardValue, done}. */
    public static final Map<Integer, JSONObject> EGO_TRANSACTIONS = new HashMap<>();
    static final String COOKIE = "JSESSIONID";
    static final String[] TYPE_KEYS = {"bsDetail", "dmDetail", "zyDetail"};
    static final String[] TYPE_NAMES = {"保税", "大贸", "直邮"};
    static final Map<String, String> STATUS_NAMES = new LinkedHashMap<>();
    static ShopServer server;
    static int serial;

    static {
        STATUS_NAMES.put("pendingPayment", "待付款");
        STATUS_NAMES.put("pendingShipment", "待发货");
        STATUS_NAMES.put("shipped", "已发货");
        STATUS_NAMES.put("completed", "已完成");
    }

    /** The member's cart of one type (created empty). */
    public static LinkedHashMap<Integer, Integer> cart(String member, int productType) {
        return CARTS.computeIfAbsent(member, m -> new HashMap<>()).computeIfAbsent(productType, t -> new LinkedHashMap<>());
    }

    public static List<JSONObject> orders(String member) {
        List<JSONObject> _list = new ArrayList<>();
        for (JSONObject _order : ORDERS) if (_order.optString("member").equals(member)) _list.add(_order);
        return _list;
    }

    public static JSONObject order(String member, String sn) {
        for (JSONObject _order : orders(member)) if (_order.optString("sn").equals(sn)) return _order;
        return null;
    }

    public static void addEgoCard(String cardNo, String password, double balance) throws Exception {
        EGO_CARDS.put(cardNo, new JSONObject().put("password", password).put("balance", balance));
    }

    public static JSONArray paymentPlugins() throws Exception {
        return new JSONArray()
                .put(new JSONObject().put("id", "alipayPlugin").put("name", "支付宝").put("logo", server.imageUrl("alipay")))
                .put(new JSONObject().put("id", "wechatPlugin").put("name", "微信支付").put("logo", server.imageUrl("wechat")))
                .put(new JSONObject().put("id", "unionpayPlugin").put("name", "银联支付").put("logo", server.imageUrl("unionpay")));
    }

    public static void register(ShopServer s) {
        server = s;
        s.onReset(() -> {
            CARTS.clear();
            ORDERS.clear();
            SESSIONS.clear();
            EGO_CARDS.clear();
            EGO_TRANSACTIONS.clear();
            serial = 0;
            try {
                addEgoCard("6600000001", "112233", 500);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String _app = "/interfaces/app/member/";

        s.on(_app + "getCartList", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _reply = ShopServer.ok();
            for (int t = 0; t < 3; t++) _reply.put(TYPE_KEYS[t], cartDetail(_member, t));
            return _reply;
        });

        s.on(_app + "addCart", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _sku = sku(req.get("skuId"));
            if (_sku == null) return ShopServer.fail("商品不存在");
            int _quantity = number(req.get("quantity"));
            if (_quantity < 1) return ShopServer.fail("商品数量不正确");
            LinkedHashMap<Integer, Integer> _cart = cart(_member, _sku.getInt("productType"));
            int _total = _cart.getOrDefault(_sku.getInt("id"), 0) + _quantity;
            if (_total > _sku.getInt("stock")) return ShopServer.fail("商品库存不足");
            _cart.put(_sku.getInt("id"), _total);
            return ShopServer.ok();
        });

        s.on(_app + "modifyCart", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _sku = sku(req.get("skuId"));
            LinkedHashMap<Integer, Integer> _cart = _sku == null ? null : cart(_member, _sku.getInt("productType"));
            if (_cart == null || !_cart.containsKey(_sku.getInt("id"))) return ShopServer.fail("购物车中没有该商品");
            int _quantity = number(req.get("quantity"));
            if (_quantity < 1) return ShopServer.fail("商品数量不正确");
            if (_quantity > _sku.getInt("stock")) return ShopServer.fail("商品库存不足");
            _cart.put(_sku.getInt("id"), _quantity);
            return ShopServer.ok();
        });

        s.on(_app + "removeCart", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _sku = sku(req.get("skuId"));
            if (_sku == null || cart(_member, _sku.getInt("productType")).remove(_sku.getInt("id")) == null) {
                return ShopServer.fail("购物车中没有该商品");
            }
            return ShopServer.ok();
        });

        s.on(_app + "clearCart", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            int _type = number(req.get("productType"));
            if (_type < 0 || _type > 2) return ShopServer.fail("购物车类型不正确");
            cart(_member, _type).clear();
            return ShopServer.ok();
        });

        s.on(_app + "goOrderPayment", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _order = order(_member, req.get("sn"));
            if (_order == null) return ShopServer.fail("订单不存在");
            if (!_order.getString("status").equals("pendingPayment")) return ShopServer.fail("该订单无需支付");
            JSONArray _plugins = paymentPlugins();
            return ShopServer.ok().put("sn", _order.getString("sn")).put("status", 1)
                    .put("fee", _order.getString("fee")).put("amount", _order.getString("amount"))
                    .put("amountPayable", _order.getString("amountPayable"))
                    .put("paymentMethodName", "网上支付").put("shippingMethodName", "快递配送")
                    .put("defaultPaymentPluginId", _plugins.getJSONObject(0).getString("id"))
                    .put("paymentPlugins", _plugins);
        });

        s.on("/card/rechargephonecheck.do", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            int _value = number(req.get("cardValue"));
            if (_value <= 0) return ShopServer.fail("充值金额不正确");
            int _id = 100000 + (++serial);
            EGO_TRANSACTIONS.put(_id, new JSONObject().put("member", _member).put("cardValue", _value).put("done", false));
            return ShopServer.ok().put("transactionId", _id).put("cardValue", _value);
        });

        s.on("/card/rechargephone.do", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _transaction = EGO_TRANSACTIONS.get(number(req.get("transactionId")));
            if (_transaction == null || !_transaction.getString("member").equals(_member)
                    || _transaction.getBoolean("done") || _transaction.getInt("cardValue") != number(req.get("cardValue"))) {
                return ShopServer.fail("充值交易无效");
            }
            JSONObject _card = EGO_CARDS.get(req.get("cardNo").trim());
            String _password;
            try {
                _password = ShopServer.decrypt(req.get("cardPassword"));
            } catch (Exception e) {
                _password = null;
            }
            if (_card == null || !_card.getString("password").equals(_password)) return ShopServer.fail("卡号或密码错误");
            int _value = _transaction.getInt("cardValue");
            if (_card.getDouble("balance") < _value) return ShopServer.fail("卡内余额不足");
            _card.put("balance", _card.getDouble("balance") - _value);
            _transaction.put("done", true);
            MemberApi.addBalanceLog(_member, 0, _value, 0, null);
            return ShopServer.ok();
        });

        s.on("/appRedirect.jsp", req -> {
            String _member = req.member();
            if (_member == null) return page("请登录", "<p>登录信息无效，请在应用中重新登录。</p>");
            String _session = UUID.randomUUID().toString().replace("-", "");
            SESSIONS.put(_session, _member);
            req.headers.put("Set-Cookie", COOKIE + "=" + _session + "; Path=/");
            String _url = req.get("url");
            req.headers.put("Location", _url.startsWith("/") ? base(req) + _url : _url);
            req.status = 302;
            return "";
        });

        s.on("/", req -> page("首页", "<p><a href=\"" + base(req) + "/member/index\">会员中心</a></p>"));
        s.on("/member/index", req -> web(req, m -> page("会员中心", "<ul>"
                + "<li><a href=\"" + base(req) + "/member/order/list\">我的订单</a></li>"
                + "<li><a href=\"" + base(req) + "/cart/list\">购物车</a></li>"
                + "<li><a href=\"" + base(req) + "/member/deposit/recharge?deviceType=mobile\">充值</a></li>"
                + "<li><a href=\"" + base(req) + "/\">首页</a></li></ul>")));
        s.on("/cart/list", req -> web(req, m -> cartPage(req, m)));
        s.on("/order/checkout", req -> web(req, m -> checkout(req, m)));
        s.on("/order/payment", req -> web(req, m -> {
            JSONObject _order = order(m, req.get("sn"));
            return _order == null ? page("订单支付", "<p>订单不存在</p>")
                    : page("订单支付", "<p>订单号：" + _order.getString("sn") + "</p><p>应付金额：¥" + _order.getString("amountPayable") + "</p>");
        }));
        s.on("/member/order/list", req -> web(req, m -> orderList(req, m, req.get("status"), false)));
        s.on("/member/order/applyReturnList", req -> web(req, m -> orderList(req, m, "shipped", true)));
        s.on("/member/order/view", req -> web(req, m -> {
            JSONObject _order = order(m, req.get("sn"));
            return page("订单详情", _order == null ? "<p>订单不存在</p>" : orderRow(req, _order, false));
        }));
        s.on("/member/deposit/recharge", req -> web(req, m -> page("充值", "<p>账户余额：¥"
                + money(server.members.get(m).optDouble("balance", 0)) + "</p>"
                + "<p>易购卡充值：<a href=\"" + base(req) + "/card/rechargephonecheck.do?cardValue=50\">50元</a> "
                + "<a href=\"" + base(req) + "/card/rechargephonecheck.do?cardValue=100\">100元</a></p>"
                + "<p><a href=\"" + base(req) + "/member/deposit/log\">余额明细</a></p>"
                + "<p><a href=\"" + base(req) + "/member/index\">返回会员中心</a></p>")));
        s.on("/member/deposit/payPw", req -> web(req, m -> {
            JSONObject _account = server.members.get(m);
            String _note = "";
            if (!req.get("payPassword").isEmpty()) {
                if (!req.get("payPassword").matches("\\d{6}")) {
                    _note = "<p>支付密码须为6位数字</p>";
                } else {
                    _account.put("payPassword", req.get("payPassword"));
                    _note = "<p>支付密码设置成功</p>";
                }
            }
            return page("支付密码", _note + "<p>" + (_account.has("payPassword") ? "已设置支付密码" : "尚未设置支付密码") + "</p>"
                    + "<form method=\"post\" action=\"" + base(req) + "/member/deposit/payPw\">"
                    + "<input type=\"password\" name=\"payPassword\" maxlength=\"6\"/><input type=\"submit\" value=\"保存\"/></form>"
                    + "<p><a href=\"" + base(req) + "/member/index\">返回会员中心</a></p>");
        }));
    }

    interface Page {
        String show(String member) throws Exception;
    }

    /** An H5 page for the member of the web session (the cookie appRedirect.jsp set). */
    static Object web(ShopServer.Req req, Page page) throws Exception {
        String _session = req.cookie(COOKIE);
        String _member = _session == null ? null : SESSIONS.get(_session);
        if (_member == null || !server.members.containsKey(_member)) return page("请登录", "<p>请先登录</p>");
        return page.show(_member);
    }

    static String base(ShopServer.Req req) {
        return "https://" + (req.host.isEmpty() ? "www.storefront.example" : req.host);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The SKU with productId, productType, productName, image and skuName, or null. */
    static JSONObject sku(String skuId) throws Exception {
        JSONObject _sku = ProductApi.sku(number(skuId));
        JSONObject _product = _sku == null ? null : server.product(_sku.getInt("productId"));
        if (_product == null) return null;
        StringBuilder _name = new StringBuilder();
        JSONArray _values = _sku.optJSONArray("specificationValues");
        for (int i = 0; _values != null && i < _values.length(); i++) {
            _name.append(i > 0 ? " " : "").append(_values.getJSONObject(i).getString("value"));
        }
        String _image = _product.getString("image");
        return _sku.put("productType", _product.getInt("productType")).put("productName", _product.getString("name"))
                .put("image", _image.startsWith("http") ? _image : server.imageUrl(_image)).put("skuName", _name.toString());
    }

    /** The items of one cart as the app's CartProductInfo reads them. */
    static List<JSONObject> items(String member, int productType) throws Exception {
        List<JSONObject> _items = new ArrayList<>();
        for (Map.Entry<Integer, Integer> _line : cart(member, productType).entrySet()) {
            JSONObject _sku = sku("" + _line.getKey());
            if (_sku == null) continue;
            double _price = Double.parseDouble(_sku.getString("price"));
            _items.add(new JSONObject().put("skuId", _sku.getInt("id")).put("productId", _sku.getInt("productId"))
                    .put("productName", _sku.getString("productName")).put("skuName", _sku.getString("skuName"))
                    .put("skuThumbnail", _sku.getString("image")).put("price", _sku.getString("price"))
                    .put("quantity", _line.getValue()).put("subtotal", money(_price * _line.getValue()))
                    .put("rewardPoint", _sku.optInt("rewardPoint") * _line.getValue()).put("productType", productType));
        }
        return _items;
    }

    static JSONObject cartDetail(String member, int productType) throws Exception {
        JSONArray _list = new JSONArray();
        double _total = 0;
        int _points = 0;
        for (JSONObject _item : items(member, productType)) {
            _list.put(_item);
            _total += Double.parseDouble(_item.getString("subtotal"));
            _points += _item.getInt("rewardPoint");
        }
        return new JSONObject().put("effectivePrice", money(_total)).put("rewardPoint", "" + _points)
                .put("promotionNames", "").put("list", _list);
    }

    static String cartPage(ShopServer.Req req, String member) throws Exception {
        StringBuilder _body = new StringBuilder();
        for (int t = 0; t < 3; t++) {
            JSONObject _detail = cartDetail(member, t);
            JSONArray _list = _detail.getJSONArray("list");
            _body.append("<h2>").append(TYPE_NAMES[t]).append("</h2><ul>");
            for (int i = 0; i < _list.length(); i++) {
                JSONObject _item = _list.getJSONObject(i);
                _body.append("<li>").append(_item.getString("productName")).append(" ").append(_item.getString("skuName"))
                        .append(" ¥").append(_item.getString("price")).append(" × ").append(_item.getInt("quantity")).append("</li>");
            }
            _body.append("</ul>");
            if (_list.length() > 0) {
                _body.append("<p>合计：¥").append(_detail.getString("effectivePrice")).append(" <a href=\"").append(base(req))
                        .append("/order/checkout?productType=").append(t).append("\">去结算</a></p>");
            }
        }
        return page("购物车", _body.toString());
    }

    /** Makes an order of the member's cart of that type (empties the cart) and links to its payment. */
    static String checkout(ShopServer.Req req, String member) throws Exception {
        int _type = number(req.get("productType"));
        if (_type < 0 || _type > 2) return page("结算", "<p>购物车类型不正确</p>");
        if (_type != 1 && server.members.get(member).optInt("isVerify", 0) != 1) {
            req.status = 302;
            req.headers.put("Location", base(req) + "/cart/list?isVerify=no");
            return "";
        }
        List<JSONObject> _items = items(member, _type);
        if (_items.isEmpty()) return page("结算", "<p>购物车是空的</p><p><a href=\"" + base(req) + "/cart/list\">返回购物车</a></p>");
        for (JSONObject _item : _items) {
            if (_item.getInt("quantity") > sku("" + _item.getInt("skuId")).getInt("stock")) {
                return page("结算", "<p>" + _item.getString("productName") + " 库存不足</p>");
            }
        }
        double _amount = 0;
        JSONArray _lines = new JSONArray();
        for (JSONObject _item : _items) {
            _amount += Double.parseDouble(_item.getString("subtotal"));
            _lines.put(_item);
        }
        String _sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ORDERS.size() + 1);
        JSONObject _order = new JSONObject().put("sn", _sn).put("member", member).put("productType", _type)
                .put("status", "pendingPayment").put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("items", _lines).put("amount", money(_amount)).put("fee", money(0)).put("amountPayable", money(_amount));
        ORDERS.add(_order);
        cart(member, _type).clear();
        return page("订单已提交", orderRow(req, _order, false));
    }

    static String orderRow(ShopServer.Req req, JSONObject order, boolean returns) throws Exception {
        StringBuilder _row = new StringBuilder("<div><p>订单号：").append(order.getString("sn")).append(" ")
                .append(STATUS_NAMES.get(order.getString("status"))).append(" 应付：¥").append(order.getString("amountPayable"))
                .append("</p><ul>");
        JSONArray _items = order.getJSONArray("items");
        for (int i = 0; i < _items.length(); i++) {
            JSONObject _item = _items.getJSONObject(i);
            _row.append("<li>").append(_item.getString("productName")).append(" × ").append(_item.getInt("quantity"));
            if (order.getString("status").equals("completed")) {
                _row.append(" <a href=\"").append(base(req)).append("/review/add/").append(_item.getInt("productId")).append("\">评价</a>");
            }
            _row.append("</li>");
        }
        _row.append("</ul><p>");
        if (order.getString("status").equals("pendingPayment")) {
            _row.append("<a href=\"").append(base(req)).append("/order/payment?sn=").append(order.getString("sn")).append("\">去支付</a> ");
        }
        if (returns) {
            _row.append("申请退货 ");
        }
        _row.append("<a href=\"").append(base(req)).append("/member/order/view?sn=").append(order.getString("sn"))
                .append("\">查看订单</a></p></div>");
        return _row.toString();
    }

    static String orderList(ShopServer.Req req, String member, String status, boolean returns) throws Exception {
        StringBuilder _body = new StringBuilder();
        for (JSONObject _order : orders(member)) {
            String _status = _order.getString("status");
            if (status.isEmpty() || _status.equals(status) || (returns && _status.equals("completed"))) {
                _body.append(orderRow(req, _order, returns));
            }
        }
        if (_body.length() == 0) _body.append("<p>暂无订单</p>");
        String _title = returns ? "申请退货" : status.isEmpty() ? "我的订单" : STATUS_NAMES.getOrDefault(status, "我的订单") + "订单";
        return page(_title, _body + "<p><a href=\"" + base(req) + "/member/index\">返回会员中心</a></p>");
    }
}
