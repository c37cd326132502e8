/*
 * Stand-in for the shop backend's home-page, category, product-list, search, article and app-update calls
 * (interfaces/app/getAds, getHotSearches, getIndexCategorysAndProducts, getAfterCategory, getProductCategory,
 * getProductList, search, getArticleDetail, checkVersion) and the download of the newer APK. Every answer is
 * computed from the catalogue in stubs/data/catalog.json: ads by position, the category tree, products
 * filtered by category (with its sub-categories), supplier, product type and price, sorted and paged.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HomeApi {

    public static void register(ShopServer s) throws Exception {
        s.on("/interfaces/app/getAds", req -> {
            JSONArray _ads = s.catalog().getJSONArray("ads");
            JSONArray _list = new JSONArray();
            for (int i = 0; i < _ads.length(); i++) {
                JSONObject _ad = _ads.getJSONObject(i);
                if (String.valueOf(_ad.getInt("adPosition")).equals(req.get("adPosition"))) {
                    _list.put(new JSONObject().put("id", _ad.getInt("id")).put("title", _ad.getString("title"))
                            .put("path", s.imageUrl(_ad.getString("image")))
                            .put("articleId", _ad.getString("articleId")).put("type", _ad.getInt("type")));
                }
            }
            return ShopServer.ok().put("list", _list);
        });
        s.on("/interfaces/app/getHotSearches", req -> ShopServer.ok().put("list", s.catalog().getJSONArray("hotSearches")));
        s.on("/interfaces/app/getProductCategory", req -> ShopServer.ok().put("list", s.catalog().getJSONArray("categories")));
        s.on("/interfaces/app/getAfterCategory", req -> {
            JSONArray _categories = s.catalog().getJSONArray("categories");
            JSONArray _list = new JSONArray();
            for (int i = 0; i < _categories.length(); i++) {
                JSONObject _category = _categories.getJSONObject(i);
                _list.put(new JSONObject().put("id", _category.getInt("id")).put("name", _category.getString("name")));
            }
            return ShopServer.ok().put("list", _list);
        });
        s.on("/interfaces/app/getIndexCategorysAndProducts", req -> {
            JSONArray _index = s.catalog().getJSONArray("indexCategories");
            JSONArray _list = new JSONArray();
            for (int i = 0; i < _index.length(); i++) {
                JSONObject _category = category(s.catalog().getJSONArray("categories"), _index.getInt(i));
                Set<Integer> _ids = subtree(_category, new HashSet<>());
                List<JSONObject> _products = new ArrayList<>();
                for (JSONObject _p : products(s)) {
                    if (_ids.contains(_p.getInt("categoryId"))) _products.add(_p);
                }
                sort(_products, 3);
                _list.put(new JSONObject().put("id", _category.getInt("id")).put("name", _category.getString("name"))
                        .put("productList", page(s, _products, 1, 4)));
            }
            return ShopServer.ok().put("list", _list);
        });
        s.on("/interfaces/app/getProductList", req -> {
            Set<Integer> _ids = null;
            if (!req.get("productCategoryId").isEmpty()) {
                JSONObject _category = category(s.catalog().getJSONArray("categories"), Integer.parseInt(req.get("productCategoryId")));
                _ids = _category == null ? new HashSet<>() : subtree(_category, new HashSet<>());
            }
            double _start = req.get("startPrice").isEmpty() ? 0 : Double.parseDouble(req.get("startPrice"));
            double _end = req.get("endPrice").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(req.get("endPrice"));
            List<JSONObject> _products = new ArrayList<>();
            for (JSONObject _p : products(s)) {
                if (_ids != null && !_ids.contains(_p.getInt("categoryId"))) continue;
                if (!req.get("productSupplierId").isEmpty() && !req.get("productSupplierId").equals(String.valueOf(_p.getInt("supplierId")))) continue;
                if (!req.get("productType").isEmpty() && !req.get("productType").equals(String.valueOf(_p.getInt("productType")))) continue;
                double _price = Double.parseDouble(_p.getString("price"));
                if (_price < _start || _price > _end) continue;
                _products.add(_p);
            }
            return listReply(s, req, _products);
        });
        s.on("/interfaces/app/search", req -> {
            String _keyword = req.get("keyword").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> _products = new ArrayList<>();
            for (JSONObject _p : products(s)) {
                if (_p.getString("name").toLowerCase(Locale.ROOT).contains(_keyword)) _products.add(_p);
            }
            return listReply(s, req, _products);
        });
        s.on("/interfaces/app/getArticleDetail", req -> {
            JSONArray _articles = s.catalog().getJSONArray("articles");
            for (int i = 0; i < _articles.length(); i++) {
                JSONObject _article = _articles.getJSONObject(i);
                if (String.valueOf(_article.getInt("id")).equals(req.get("articleId"))) {
                    return ShopServer.ok().put("detail", new JSONObject().put("articleId", req.get("articleId"))
                            .put("title", _article.getString("title")).put("content", _article.getString("content"))
                            .put("author", _article.getString("author")).put("hits", _article.getInt("hits")));
                }
            }
            return ShopServer.fail("文章不存在");
        });
        s.on("/interfaces/app/checkVersion", req -> {
            if (!req.get("version_code").matches("\\d+")) return ShopServer.fail("版本号错误");
            JSONObject _version = s.catalog().getJSONObject("version");
            boolean _newer = Integer.parseInt(req.get("version_code")) < _version.getInt("version_code");
            JSONObject _reply = ShopServer.ok().put("is_need_update", _newer);
            if (_newer) {
                _reply.put("version", new JSONObject().put("version", _version.getString("version"))
                        .put("version_code", _version.getInt("version_code"))
                        .put("is_force_update", _version.getBoolean("is_force_update"))
                        .put("url", "http://www.mall.example/download/" + _version.getString("apk"))
                        .put("summary", _version.getString("summary")).put("description", _version.getString("description"))
                        .put("create_time", _version.getString("create_time")));
            }
            return _reply;
        });
        s.on("/download/" + s.catalog().getJSONObject("version").getString("apk"), req -> apk(s.catalog().getJSONObject("version")));
    }

    /** The product list reply: sorted by orderType, the page asked for. */
    static JSONObject listReply(ShopServer s, ShopServer.Req req, List<JSONObject> products) throws Exception {
        int _pageNumber = req.get("pageNumber").matches("\\d+") ? Integer.parseInt(req.get("pageNumber")) : 1;
        int _pageSize = req.get("pageSize").matches("\\d+") ? Integer.parseInt(req.get("pageSize")) : 20;
        if (_pageNumber < 1 || _pageSize < 1) return ShopServer.fail("分页参数错误");
        sort(products, req.get("orderType").matches("\\d") ? Integer.parseInt(req.get("orderType")) : 0);
        return ShopServer.ok().put("list", page(s, products, _pageNumber, _pageSize));
    }

    /** orderType 0 catalogue order, 1 price up, 2 price down, 3 sales, 4 score. */
    static void sort(List<JSONObject> products, int orderType) {
        Comparator<JSONObject> _by = null;
        if (orderType == 1 || orderType == 2) _by = Comparator.comparingDouble(p -> Double.parseDouble(p.optString("price")));
        if (orderType == 3) _by = Comparator.comparingInt(p -> p.optInt("sales"));
        if (orderType == 4) _by = Comparator.comparingDouble(p -> p.optDouble("score"));
        if (_by != null) products.sort(orderType == 1 ? _by : _by.reversed());
    }

    /** The list fields of one page of products. */
    static JSONArray page(ShopServer s, List<JSONObject> products, int pageNumber, int pageSize) throws Exception {
        JSONArray _page = new JSONArray();
        for (int i = (pageNumber - 1) * pageSize; i < products.size() && i < pageNumber * pageSize; i++) {
            JSONObject _p = products.get(i);
            _page.put(new JSONObject().put("id", _p.getInt("id")).put("name", _p.getString("name"))
                    .put("image", s.imageUrl(_p.getString("image"))).put("price", _p.getString("price"))
                    .put("productType", _p.getInt("productType")));
        }
        return _page;
    }

    static List<JSONObject> products(ShopServer s) throws Exception {
        JSONArray _all = s.catalog().getJSONArray("products");
        List<JSONObject> _list = new ArrayList<>();
        for (int i = 0; i < _all.length(); i++) _list.add(_all.getJSONObject(i));
        return _list;
    }

    static JSONObject category(JSONArray categories, int id) throws Exception {
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject _c = categories.getJSONObject(i);
            if (_c.getInt("id") == id) return _c;
            JSONObject _child = category(_c.optJSONArray("childList"), id);
            if (_child != null) return _child;
        }
        return null;
    }

    /** The ids of a category and all its descendants. */
    static Set<Integer> subtree(JSONObject category, Set<Integer> into) throws Exception {
        into.add(category.getInt("id"));
        JSONArray _children = category.optJSONArray("childList");
        for (int i = 0; _children != null && i < _children.length(); i++) subtree(_children.getJSONObject(i), into);
        return into;
    }

    /** The newer version's package: a small zip naming its version. */
    static byte[] apk(JSONObject version) throws Exception {
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        try (ZipOutputStream _zip = new ZipOutputStream(_bytes)) {
            _zip.putNextEntry(new ZipEntry("assets/version.txt"));
            _zip.write(("versionName=" + version.getString("version") + "\nversionCode=" + version.getInt("version_code") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            _zip.closeEntry();
        }
        return _bytes.toByteArray();
    }
}
