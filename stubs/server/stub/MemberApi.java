/*
 * Stand-in for the shop backend's member endpoints (account, SMS codes, passwords, member centre, my info,
 * receivers and the area tree of stubs/data/areas.json, deposit log and balance, card deposit, point log, coupons,
 * and the member's review / consultation / favourite / arrival-notice lists, whose state ProductApi keeps).
 * Everything is answered from the state below and ShopServer.members; nothing is canned.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MemberApi {

    /** SMS codes sent, by mobile number. */
    static final Map<String, String> smsCodes = new HashMap<>();
    /** Mails sent (forgotten password), by username. */
    static final Map<String, String> mails = new HashMap<>();
    static final Map<String, List<JSONObject>> receivers = new HashMap<>();
    static final Map<String, List<JSONObject>> balanceLogs = new HashMap<>();
    static final Map<String, List<JSONObject>> pointLogs = new HashMap<>();
    static final Map<String, List<JSONObject>> coupons = new HashMap<>();
    /** Prepaid cards the shop issued: card number -> {password, value, used}. */
    static final Map<String, JSONObject> cards = new HashMap<>();
    static int nextId = 1;
    static final Random random = new Random();
    static ShopServer server;

    public static void register(ShopServer s) {
        server = s;
        s.onReset(MemberApi::reset);
        reset();
        String _app = "/interfaces/app/";
        s.on(_app + "logout", MemberApi::logout);
        s.on(_app + "register", MemberApi::register);
        s.on(_app + "mobileCheck", req -> mobileOwner(req.get("mobile")) == null
                ? reply("1", "手机号码可以使用") : reply("0", "该手机号码已经注册"));
        s.on(_app + "sendSmsVerifyCode", MemberApi::sendSms);
        s.on(_app + "verifySmsVerifyCode", req -> {
            String _code = smsCodes.get(req.get("mobile"));
            if (_code == null || !_code.equals(req.get("verifyCode"))) return reply("0", "短信验证码错误");
            smsCodes.remove(req.get("mobile"));
            return reply("1", "验证成功");
        });
        s.on(_app + "forgotPassword", MemberApi::forgotPassword);
        s.on(_app + "member/updateMyPassword", req -> member(req, MemberApi::updatePassword));
        s.on(_app + "member/getMemberIndex", req -> member(req, MemberApi::memberIndex));
        s.on(_app + "member/getMyInfo", req -> member(req, (r, m) -> reply("1", "成功")
                .put("username", m.getString("username")).put("email", m.optString("email"))
                .put("mobile", m.optString("mobile")).put("name", m.optString("name"))
                .put("idNumber", m.optString("idNumber")).put("isVerify", m.optInt("isVerify"))));
        s.on(_app + "member/updateMyInfo", req -> member(req, MemberApi::updateInfo));
        s.on(_app + "member/verifyCardNoAndName", req -> member(req, (r, m) -> {
            if (r.get("name").trim().isEmpty() || !r.get("cardNo").matches("\\d{17}[\\dXx]")) {
                return reply("0", "姓名或身份证号码不正确");
            }
            m.put("name", r.get("name").trim()).put("idNumber", r.get("cardNo").toUpperCase()).put("isVerify", 1);
            return reply("1", "实名认证成功");
        }));
        s.on(_app + "member/getAreaList", MemberApi::areaList);
        s.on(_app + "member/getRreceivers", req -> member(req, (r, m) -> list(receivers, m, r)));
        s.on(_app + "member/addRreceiver", req -> member(req, (r, m) -> saveReceiver(r, m, null)));
        s.on(_app + "member/updateRreceiver", req -> member(req, (r, m) -> {
            JSONObject _receiver = find(receivers, m, r.get("id"));
            return _receiver == null ? reply("0", "收货地址不存在") : saveReceiver(r, m, _receiver);
        }));
        s.on(_app + "member/deleteRreceiver", req -> member(req, (r, m) -> {
            JSONObject _receiver = find(receivers, m, r.get("id"));
            if (_receiver == null) return reply("0", "收货地址不存在");
            of(receivers, m.getString("username")).remove(_receiver);
            return reply("1", "删除成功");
        }));
        s.on(_app + "member/getDeposits", req -> member(req, (r, m) -> list(balanceLogs, m, r)));
        s.on(_app + "member/pointLog", req -> member(req, (r, m) -> list(pointLogs, m, r)));
        s.on(_app + "member/getCouponCodes", req -> member(req, (r, m) -> list(coupons, m, r)));
        s.on(_app + "member/myMemberBalance", req -> member(req, (r, m) -> {
            JSONObject _reply = reply("1", "成功");
            _reply.put("memberBalance", String.format("%.2f", m.optDouble("balance", 0)));
            JSONArray _plugins = CartApi.paymentPlugins();
            _reply.put("defaultPaymentPluginId", _plugins.length() > 0 ? _plugins.getJSONObject(0).getString("id") : "");
            _reply.put("paymentPlugins", _plugins);
            return _reply;
        }));
        s.on(_app + "member/deposit", req -> member(req, MemberApi::deposit));
        s.on(_app + "member/getReviewList", req -> member(req, (r, m) -> page(ProductApi.reviews(m.getString("username")), r)));
        s.on(_app + "member/getConsultationList",
                req -> member(req, (r, m) -> page(ProductApi.consultations(m.getString("username")), r)));
        s.on(_app + "member/getProductFavorites",
                req -> member(req, (r, m) -> page(ProductApi.favorites(m.getString("username")), r)));
        s.on(_app + "member/deleteProductFavorites", req -> member(req, (r, m) ->
                remove(ProductApi.FAVORITES, ProductApi.favorites(m.getString("username")), r.get("id"), "收藏")));
        s.on(_app + "member/getProductNotify",
                req -> member(req, (r, m) -> page(ProductApi.notices(m.getString("username")), r)));
        s.on(_app + "member/deleteProductNotify", req -> member(req, (r, m) ->
                remove(ProductApi.NOTICES, ProductApi.notices(m.getString("username")), r.get("id"), "到货通知")));
    }

    static void reset() {
        smsCodes.clear();
        mails.clear();
        receivers.clear();
        balanceLogs.clear();
        pointLogs.clear();
        coupons.clear();
        cards.clear();
        nextId = 1;
        addCard("8800000001", "123456", 100);
        addCard("8800000002", "654321", 50);
    }

    // ------------------------- accessors for tests and other areas -------------------------

    /** The SMS code last sent to this mobile (null if none is pending). */
    public static String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The last mail sent to this member. */
    public static String mail(String username) {
        return mails.get(username);
    }

    public static void addCard(String cardNo, String password, double value) {
        try {
            cards.put(cardNo, new JSONObject().put("password", password).put("value", value).put("used", false));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a point log entry (type 0 reward, 1 exchange, 2 exchange undone, 3 adjustment) and moves the balance. */
    public static void addPointLog(String username, int type, long credit, long debit) throws Exception {
        JSONObject _member = server.members.get(username);
        long _balance = _member.optLong("point", 0) + credit - debit;
        _member.put("point", _balance);
        of(pointLogs, username).add(0, new JSONObject().put("type", type).put("credit", credit).put("debit", debit)
                .put("balance", _balance).put("createDate", now()));
    }

    /** Adds a deposit log entry (type 0 recharge, 1 adjustment, 2 order payment, 3 refund) and moves the balance; its date is compact, the detail shows its first 8 digits. */
    public static void addBalanceLog(String username, int type, double credit, double debit, String orderSn) throws Exception {
        JSONObject _member = server.members.get(username);
        double _balance = Math.round((_member.optDouble("balance", 0) + credit - debit) * 100) / 100.0;
        _member.put("balance", _balance);
        of(balanceLogs, username).add(0, new JSONObject().put("type", type).put("credit", credit).put("debit", debit)
                .put("balance", _balance).put("createDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                .put("orderSn", orderSn == null ? "" : orderSn));
    }

    public static void addCoupon(String username, String name, String code, String endDate) throws Exception {
        of(coupons, username).add(new JSONObject().put("name", name).put("code", code).put("usedDate", "")
                .put("endDate", endDate));
    }

    public static List<JSONObject> receivers(String username) {
        return of(receivers, username);
    }

    // ------------------------- handlers -------------------------

    interface MemberHandler {
        Object handle(ShopServer.Req req, JSONObject member) throws Exception;
    }

    /** Runs the handler for the logged-in member, or answers that a login is needed. */
    static Object member(ShopServer.Req req, MemberHandler handler) throws Exception {
        String _username = req.member();
        JSONObject _member = _username == null ? null : server.members.get(_username);
        if (_member == null) return reply("0", "请先登录");
        return handler.handle(req, _member);
    }

    static Object logout(ShopServer.Req req) throws Exception {
        if (req.member() == null) return reply("0", "您还没有登录");
        server.tokens.remove(ShopServer.decrypt(req.get("extend")).split(",")[0]);
        return reply("1", "已退出登录");
    }

    static Object register(ShopServer.Req req) throws Exception {
        String _username = req.get("username");
        if (_username.length() < 4) return reply("0", "用户名不得小于4位");
        if (server.members.containsKey(_username)) return reply("0", "用户名已存在");
        if (req.get("password").length() < 4) return reply("0", "密码不得小于4位");
        if (!req.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("0", "电子邮箱格式不正确");
        if (mobileOwner(req.get("mobile")) != null) return reply("0", "该手机号码已经注册");
        server.members.put(_username, new JSONObject().put("username", _username)
                .put("password", md5(req.get("password"))).put("email", req.get("email"))
                .put("mobile", req.get("mobile")).put("name", req.get("memberAttribute_1"))
                .put("idNumber", req.get("memberAttribute_51")).put("isVerify", 0));
        return reply("1", "注册成功");
    }

    static Object sendSms(ShopServer.Req req) throws Exception {
        if (!req.get("mobile").matches("1\\d{10}")) return reply("0", "手机号码不正确");
        String _code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(req.get("mobile"), _code);
        return reply("1", "验证码已发送");
    }

    static Object forgotPassword(ShopServer.Req req) throws Exception {
        JSONObject _member = server.members.get(req.get("username"));
        if (_member == null || !_member.getString("email").equalsIgnoreCase(req.get("email"))) {
            return reply("0", "用户名或电子邮箱不正确");
        }
        String _password = String.format("%08d", random.nextInt(100000000));
        _member.put("password", md5(_password));
        mails.put(_member.getString("username"), "您的新密码是：" + _password);
        return reply("1", "新密码已发送到您的电子邮箱");
    }

    static Object updatePassword(ShopServer.Req req, JSONObject member) throws Exception {
        if (!member.getString("password").equals(md5(req.get("currentPassword")))) return reply("0", "当前密码不正确");
        if (req.get("password").length() < 4) return reply("0", "密码不得小于4位");
        member.put("password", md5(req.get("password")));
        return reply("1", "密码修改成功");
    }

    static Object memberIndex(ShopServer.Req req, JSONObject member) throws Exception {
        String _username = member.getString("username");
        JSONObject _reply = reply("1", "成功");
        _reply.put("pendingPaymentOrderCount", orderCount(_username, "pendingPayment"));
        _reply.put("shippedOrderCount", orderCount(_username, "shipped"));
        _reply.put("pendingShipmentOrderCount", orderCount(_username, "pendingShipment"));
        _reply.put("messageCount", 0);
        _reply.put("couponCodeCount", of(coupons, _username).size());
        _reply.put("productFavoriteCount", ProductApi.favorites(_username).size());
        _reply.put("productNotifyCount", ProductApi.notices(_username).size());
        _reply.put("reviewCount", ProductApi.reviews(_username).size());
        _reply.put("consultationCount", ProductApi.consultations(_username).size());
        _reply.put("memberRankName", member.optString("rankName", "普通会员"));
        _reply.put("cancelOrderCount", orderCount(_username, "cancelled"));
        return _reply;
    }

    static Object updateInfo(ShopServer.Req req, JSONObject member) throws Exception {
        if (!req.get("username").equals(member.getString("username"))) return reply("0", "用户名不能修改");
        if (!req.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("0", "电子邮箱格式不正确");
        String _owner = mobileOwner(req.get("mobile"));
        if (!req.get("mobile").matches("1\\d{10}") || (_owner != null && !_owner.equals(member.getString("username")))) {
            return reply("0", "手机号码不正确或已被使用");
        }
        member.put("email", req.get("email")).put("mobile", req.get("mobile"))
                .put("name", req.get("name")).put("idNumber", req.get("idNumber"));
        return reply("1", "成功");
    }

    static Object areaList(ShopServer.Req req) throws Exception {
        JSONArray _children = server.data("areas.json").getJSONArray("list");
        if (!req.get("parentId").isEmpty()) {
            JSONObject _parent = area(_children, Integer.parseInt(req.get("parentId")));
            _children = _parent == null ? new JSONArray() : _parent.optJSONArray("children");
        }
        JSONArray _list = new JSONArray();
        for (int i = 0; _children != null && i < _children.length(); i++) {
            JSONObject _area = _children.getJSONObject(i);
            _list.put(new JSONObject().put("value", _area.getInt("value")).put("name", _area.getString("name")));
        }
        return reply("1", "成功").put("list", _list);
    }

    static Object saveReceiver(ShopServer.Req req, JSONObject member, JSONObject receiver) throws Exception {
        int[] _path = areaPath(req.get("areaId"));
        if (_path == null) return reply("0", "请选择省、市、区县");
        if (req.get("consignee").isEmpty() || req.get("address").isEmpty() || req.get("phone").isEmpty()) {
            return reply("0", "请填写收货人、详细地址和联系电话");
        }
        List<JSONObject> _list = of(receivers, member.getString("username"));
        if (receiver == null) {
            receiver = new JSONObject().put("id", nextId++);
            _list.add(receiver);
        }
        boolean _default = req.get("isDefault").equals("true") || _list.size() == 1;
        if (_default) {
            for (JSONObject _other : _list) _other.put("isDefault", false);
        }
        receiver.put("consignee", req.get("consignee")).put("areaName", req.get("areaName"))
                .put("address", req.get("address")).put("zipCode", req.get("zipCode")).put("phone", req.get("phone"))
                .put("isDefault", _default).put("provinceAreaId", _path[0]).put("cityAreaId", _path[1])
                .put("countyAreaId", _path[2]);
        return reply("1", "收货地址保存成功");
    }

    static Object deposit(ShopServer.Req req, JSONObject member) throws Exception {
        JSONObject _card = cards.get(req.get("cardNo"));
        if (_card == null || !_card.getString("password").equals(req.get("cardPassword"))) {
            return reply("0", "卡号或密码不正确");
        }
        if (_card.getBoolean("used")) return reply("0", "该卡已经使用过");
        double _value;
        try {
            _value = Double.parseDouble(req.get("cardValue"));
        } catch (NumberFormatException e) {
            return reply("0", "面值不正确");
        }
        if (_value != _card.getDouble("value")) return reply("0", "面值与卡不符");
        _card.put("used", true);
        addBalanceLog(member.getString("username"), 0, _value, 0, "");
        return reply("1", "充值成功");
    }

    // ------------------------- helpers -------------------------

    static JSONObject reply(String result, String desc) {
        try {
            return ShopServer.ok().put("result", result).put("desc", desc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String text) {
        return com.wd.wdmall.util.MD5Util.encrypt(text);
    }

    static List<JSONObject> of(Map<String, List<JSONObject>> map, String username) {
        return map.computeIfAbsent(username, _u -> new ArrayList<>());
    }

    /** One page of the member's entries (pageNumber 0 and 1 are both the first page). */
    static Object list(Map<String, List<JSONObject>> map, JSONObject member, ShopServer.Req req) throws Exception {
        return page(of(map, member.getString("username")), req);
    }

    static JSONObject page(List<JSONObject> all, ShopServer.Req req) throws Exception {
        int _size = req.get("pageSize").isEmpty() ? 10 : Integer.parseInt(req.get("pageSize"));
        int _number = req.get("pageNumber").isEmpty() ? 0 : Math.max(0, Integer.parseInt(req.get("pageNumber")) - 1);
        JSONArray _list = new JSONArray();
        for (int i = _number * _size; i < all.size() && i < (_number + 1) * _size; i++) _list.put(all.get(i));
        return reply("1", "成功").put("list", _list).put("total", all.size());
    }

    static JSONObject find(Map<String, List<JSONObject>> map, JSONObject member, String id) throws Exception {
        for (JSONObject _item : of(map, member.getString("username"))) {
            if (String.valueOf(_item.getInt("id")).equals(id)) return _item;
        }
        return null;
    }

    /** Removes the member's record with this id from the product area's list. */
    static JSONObject remove(List<JSONObject> all, List<JSONObject> mine, String id, String what) throws Exception {
        for (JSONObject _record : mine) {
            if (String.valueOf(_record.getInt("id")).equals(id)) {
                all.remove(_record);
                return reply("1", "已删除" + what);
            }
        }
        return reply("0", what + "不存在");
    }

    static String mobileOwner(String mobile) throws Exception {
        for (JSONObject _member : server.members.values()) {
            if (mobile.equals(_member.optString("mobile"))) return _member.getString("username");
        }
        return null;
    }

    static JSONObject area(JSONArray areas, int value) throws Exception {
        for (int i = 0; areas != null && i < areas.length(); i++) {
            JSONObject _area = areas.getJSONObject(i);
            if (_area.getInt("value") == value) return _area;
            JSONObject _found = area(_area.optJSONArray("children"), value);
            if (_found != null) return _found;
        }
        return null;
    }

    /** Province, city and district values of a district, or null when the value is no district. */
    static int[] areaPath(String districtId) throws Exception {
        JSONArray _provinces = server.data("areas.json").getJSONArray("list");
        for (int i = 0; i < _provinces.length(); i++) {
            JSONArray _cities = _provinces.getJSONObject(i).getJSONArray("children");
            for (int j = 0; j < _cities.length(); j++) {
                JSONArray _districts = _cities.getJSONObject(j).getJSONArray("children");
                for (int k = 0; k < _districts.length(); k++) {
                    if (String.valueOf(_districts.getJSONObject(k).getInt("value")).equals(districtId)) {
                        return new int[]{_provinces.getJSONObject(i).getInt("value"),
                                _cities.getJSONObject(j).getInt("value"), _districts.getJSONObject(k).getInt("value")};
                    }
                }
            }
        }
        return null;
    }

    static int orderCount(String username, String status) {
        int _count = 0;
        for (JSONObject _order : CartApi.orders(username)) {
            if (_order.optString("status").equals(status)) _count++;
        }
        return _count;
    }
}
