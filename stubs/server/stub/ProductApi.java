/*
 * Stand-in for the shop backend's product endpoints (product detail with SKUs, reviews, consultations,
 * favourites, arrival notices, captcha codes), which cannot be had. Products come from the home area's
 * catalog.json (s.product(id)); their detail (introduction, images, parameters, specifications, SKUs with
 * stock and prices, the first reviews and consultations) from stubs/data/product_details.json. What members
 * add is kept here; the public static lists and accessors let the member area show "my" lists.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ProductApi {

    /** Favourites: {id, member, productId, productName, productSn, productImage, productPrice, createDate}. */
    public static final List<JSONObject> FAVORITES = new ArrayList<>();
    /** Arrival notices: {id, member (null for a guest), skuId, productId, productName, productSn, productImage, email, createDate}. */
    public static final List<JSONObject> NOTICES = new ArrayList<>();
    /** Reviews: {id, member, memberName, productId, productName, productSn, productImage, score, content, createDate}. */
    public static final List<JSONObject> REVIEWS = new ArrayList<>();
    /** Consultations: {id, member, memberName, productId, productName, productSn, productImage, content, createdDate, replies}. */
    public static final List<JSONObject> CONSULTATIONS = new ArrayList<>();
    /** Captcha codes issued, by device id (imei). */
    public static final Map<String, String> CODES = new HashMap<>();

    static ShopServer server;
    static int serial;
    static final Random RANDOM = new Random();

    public static List<JSONObject> favorites(String member) {
        return of(FAVORITES, member);
    }

    public static List<JSONObject> notices(String member) {
        return of(NOTICES, member);
    }

    public static List<JSONObject> reviews(String member) {
        return of(REVIEWS, member);
    }

    public static List<JSONObject> consultations(String member) {
        return of(CONSULTATIONS, member);
    }

    /** The SKU with its productId, or null; keys as getProductDetail sends them (id, sn, price, marketPrice, stock, ...). */
    public static JSONObject sku(int skuId) throws Exception {
        JSONObject _products = server.data("product_details.json").getJSONObject("products");
        for (Iterator<String> _ids = _products.keys(); _ids.hasNext(); ) {
            String _id = _ids.next();
            JSONArray _skus = _products.getJSONObject(_id).getJSONArray("skus");
            for (int i = 0; i < _skus.length(); i++) {
                if (_skus.getJSONObject(i).getInt("id") == skuId) {
                    return new JSONObject(_skus.getJSONObject(i).toString()).put("productId", Integer.parseInt(_id));
                }
            }
        }
        return null;
    }

    public static void register(ShopServer s) {
        server = s;
        s.onReset(() -> {
            FAVORITES.clear();
            NOTICES.clear();
            REVIEWS.clear();
            CONSULTATIONS.clear();
            CODES.clear();
            serial = 0;
        });

        s.on("/interfaces/app/getProductDetail", req -> {
            JSONObject _detail = detail(req.get("id"));
            return _detail == null ? ShopServer.fail("商品不存在") : ShopServer.ok().put("detail", _detail);
        });

        s.on("/interfaces/app/getProductReviews", req -> {
            JSONArray _list = new JSONArray();
            for (JSONObject _review : ofProduct(REVIEWS, req.get("id"))) {
                _list.put(new JSONObject().put("memberName", _review.getString("memberName"))
                        .put("createDate", _review.getString("createDate")).put("score", _review.getInt("score"))
                        .put("content", _review.getString("content")));
            }
            return ShopServer.ok().put("list", _list);
        });

        s.on("/interfaces/app/getProductConsultations", req -> {
            JSONArray _list = new JSONArray();
            for (JSONObject _consultation : ofProduct(CONSULTATIONS, req.get("id"))) {
                _list.put(consultation(_consultation));
            }
            return ShopServer.ok().put("list", _list);
        });

        s.on("/interfaces/app/member/addProductFavorites", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _record = record(_member, req.get("productId"));
            if (_record == null) return ShopServer.fail("商品不存在");
            for (JSONObject _favorite : favorites(_member)) {
                if (_favorite.getInt("productId") == _record.getInt("productId")) return ShopServer.fail("该商品已收藏");
            }
            FAVORITES.add(_record);
            return ShopServer.ok();
        });

        ShopServer.Api _notify = req -> {
            String _member = null;
            if (req.path.contains("/member/")) {
                _member = req.member();
                if (_member == null) return ShopServer.fail("请先登录");
            }
            JSONObject _sku = req.get("skuId").matches("\\d+") ? sku(Integer.parseInt(req.get("skuId"))) : null;
            if (_sku == null) return ShopServer.fail("商品不存在");
            String _email = req.get("email");
            if (!_email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return ShopServer.fail("请输入正确的邮箱地址");
            if (_sku.getInt("stock") > _sku.getInt("allocatedStock")) return ShopServer.fail("该商品有货，无需登记到货通知");
            for (JSONObject _notice : NOTICES) {
                if (_notice.getInt("skuId") == _sku.getInt("id") && _notice.getString("email").equals(_email)) {
                    return ShopServer.fail("该邮箱已登记此商品的到货通知");
                }
            }
            JSONObject _record = record(_member, _sku.getInt("productId") + "");
            NOTICES.add(_record.put("skuId", _sku.getInt("id")).put("email", _email));
            return ShopServer.ok().put("desc", "登记成功，商品到货后将通知您");
        };
        s.on("/interfaces/app/saveProductNotify", _notify);
        s.on("/interfaces/app/member/saveProductNotify", _notify);

        s.on("/interfaces/app/getVerifyCode", req -> {
            if (req.get("imei").isEmpty()) return ShopServer.fail("无法识别设备").put("verifyCode", "");
            String _letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder _code = new StringBuilder();
            for (int i = 0; i < 4; i++) _code.append(_letters.charAt(RANDOM.nextInt(_letters.length())));
            CODES.put(req.get("imei"), _code.toString());
            return ShopServer.ok().put("verifyCode", _code.toString());
        });

        s.on("/interfaces/app/checkVerifyCode", req -> {
            String _code = CODES.get(req.get("imei"));
            if (_code == null) return ShopServer.fail("请先获取验证码");
            CODES.remove(req.get("imei"));
            if (!_code.equalsIgnoreCase(req.get("verifyCode").trim())) return ShopServer.fail("验证码错误");
            return ShopServer.ok();
        });

        s.on("/interfaces/app/member/addConsultation", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _record = record(_member, req.get("productId"));
            if (_record == null) return ShopServer.fail("商品不存在");
            if (req.get("content").isEmpty()) return ShopServer.fail("请输入咨询内容");
            CONSULTATIONS.add(_record.put("memberName", _member).put("content", req.get("content"))
                    .put("createdDate", _record.getString("createDate")).put("replies", new JSONArray()));
            return ShopServer.ok().put("desc", "咨询已提交");
        });

        s.on("/interfaces/app/member/addReview", req -> {
            String _member = req.member();
            if (_member == null) return ShopServer.fail("请先登录");
            JSONObject _record = record(_member, req.get("productId"));
            if (_record == null) return ShopServer.fail("商品不存在");
            int _score = req.get("score").matches("\\d") ? Integer.parseInt(req.get("score")) : 0;
            if (_score < 1 || _score > 5) return ShopServer.fail("请为商品评分");
            if (req.get("content").isEmpty()) return ShopServer.fail("请输入评价内容");
            REVIEWS.add(_record.put("memberName", _member).put("score", _score).put("content", req.get("content")));
            return ShopServer.ok().put("desc", "评价已提交");
        });
    }

    static List<JSONObject> of(List<JSONObject> records, String member) {
        List<JSONObject> _list = new ArrayList<>();
        for (JSONObject _record : records) {
            if (member != null && member.equals(_record.optString("member"))) _list.add(_record);
        }
        return _list;
    }

    /** The seed records of product_details.json, then what members added, for one product. */
    static List<JSONObject> ofProduct(List<JSONObject> records, String productId) throws Exception {
        List<JSONObject> _list = new ArrayList<>();
        JSONObject _details = server.data("product_details.json").getJSONObject("products").optJSONObject(productId);
        if (_details != null) {
            JSONArray _seeds = _details.optJSONArray(records == REVIEWS ? "reviews" : "consultations");
            for (int i = 0; _seeds != null && i < _seeds.length(); i++) _list.add(_seeds.getJSONObject(i));
        }
        for (JSONObject _record : records) {
            if (String.valueOf(_record.getInt("productId")).equals(productId)) _list.add(_record);
        }
        return _list;
    }

    static JSONObject consultation(JSONObject c) throws Exception {
        JSONArray _replies = new JSONArray();
        JSONArray _from = c.optJSONArray("replies");
        for (int i = 0; _from != null && i < _from.length(); i++) _replies.put(consultation(_from.getJSONObject(i)));
        return new JSONObject().put("memberName", c.getString("memberName")).put("createdDate", c.getString("createdDate"))
                .put("content", c.getString("content")).put("replyAppConsultations", _replies);
    }

    /** A new record of a member about a product, or null when there is no such product. */
    static JSONObject record(String member, String productId) throws Exception {
        JSONObject _product = productId.matches("\\d+") ? server.product(Integer.parseInt(productId)) : null;
        JSONObject _details = server.data("product_details.json").getJSONObject("products").optJSONObject(productId);
        if (_product == null || _details == null) return null;
        JSONObject _record = new JSONObject().put("id", ++serial);
        if (member != null) _record.put("member", member);
        return _record.put("productId", _product.getInt("id")).put("productName", _product.getString("name"))
                .put("productSn", _product.getString("sn")).put("productImage", image(_product))
                .put("productPrice", _product.get("price").toString())
                .put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** The catalogue names its image by a key, or by a URL. */
    static String image(JSONObject product) throws Exception {
        String _image = product.getString("image");
        return _image.startsWith("http") ? _image : server.imageUrl(_image);
    }

    /** The product of the catalogue with its detail, in the keys ProductDetail.parseJson reads. */
    static JSONObject detail(String id) throws Exception {
        JSONObject _product = id.matches("\\d+") ? server.product(Integer.parseInt(id)) : null;
        JSONObject _details = server.data("product_details.json").getJSONObject("products").optJSONObject(id);
        if (_product == null || _details == null) return null;
        JSONArray _images = new JSONArray();
        JSONArray _keys = _details.getJSONArray("images");
        for (int i = 0; i < _keys.length(); i++) _images.put(new JSONObject().put("large", server.imageUrl(_keys.getString(i))));
        return new JSONObject().put("id", _product.getInt("id")).put("type", _details.getInt("type"))
                .put("productType", _product.getInt("productType")).put("sn", _product.getString("sn"))
                .put("name", _product.getString("name")).put("caption", _product.getString("caption"))
                .put("image", image(_product)).put("price", _product.get("price").toString())
                .put("introduction", _details.getString("introduction"))
                .put("parameterValues", _details.getJSONArray("parameterValues"))
                .put("specificationItems", _details.getJSONArray("specificationItems"))
                .put("appSkus", _details.getJSONArray("skus")).put("productImages", _images);
    }
}
