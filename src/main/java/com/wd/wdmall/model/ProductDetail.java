/*
 * Holds a product's details and builds them from one JSON object. Scalar keys go through setters
 * that tidy text and price. Four arrays are then parsed in turn into parameter groups,
 * specifications, SKUs and images, each by its element type's own parseJson. A JSONException at
 * any point ends parsing, so lists not yet reached stay null while the list being filled keeps the
 * elements read so far. parseJson never fills the review and consultation lists; they stay null
 * unless set.
 */
package com.wd.wdmall.model;

import com.wd.wdmall.model.list.ProductConsultationsList;
import com.wd.wdmall.model.list.ProductReviewList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail {
    int id;                     // 产品ID
    int type;                   // 商品类型
    int productType;            // 商品种类
    String sn;
    String name;
    String caption;
    String image;
    String price;
    String introduction;
    /**
     * Null until parseJson creates it; every list field here starts null, so getters can return
     * null.
     */
    List<ProductParameterValues> parameters;
    List<ProductSpecification> specifications;
    List<Sku> skus;
    ProductReviewList reviewList;
    ProductConsultationsList consultationList;
    List<ProductImage> productImages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The JSON null value reaches here from getString as the text "null", which is turned into
        // an empty string.
        this.name = name.equals("null") ? "" : name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        // Same "null"-to-empty mapping as setName.
        this.caption = caption.equals("null") ? "" : caption;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Rounds to 2 places, HALF_UP, from the double's shortest decimal text: "12.345" becomes
     * "12.35". "10" becomes "10.0", not "10.00". Text that is not a number, such as "null",
     * leaves the price empty.
     */
    public void setPrice(String price) {
        try {
            double p = Double.parseDouble(price);
            BigDecimal price1 = BigDecimal.valueOf(p);
            double pp = price1.setScale(2, RoundingMode.HALF_UP).doubleValue();
            // Appending to "" gives the double's shortest text, so trailing zeros after the first
            // decimal are lost: 12.50 is stored as "12.5".
            this.price = pp + "";
        } catch (NumberFormatException e) {
            this.price = "";
        }
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<ProductParameterValues> getParameters() {
        return parameters;
    }

    public void setParameters(List<ProductParameterValues> parameters) {
        this.parameters = parameters;
    }

    public List<ProductSpecification> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<ProductSpecification> specifications) {
        this.specifications = specifications;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public ProductReviewList getReviewList() {
        return reviewList;
    }

    public void setReviewList(ProductReviewList reviewList) {
        this.reviewList = reviewList;
    }

    public ProductConsultationsList getConsultationList() {
        return consultationList;
    }

    public void setConsultationList(ProductConsultationsList consultationList) {
        this.consultationList = consultationList;
    }

    public List<ProductImage> getProductImages() {
        return productImages;
    }

    public void setProductImages(List<ProductImage> productImages) {
        this.productImages = productImages;
    }

    public static ProductDetail parseJson(JSONObject jsonObject) {
        ProductDetail productDetail = new ProductDetail();
        try {
            productDetail.setId(jsonObject.getInt("id"));
            productDetail.setType(jsonObject.getInt("type"));
            productDetail.setProductType(jsonObject.getInt("productType"));
            productDetail.setSn(jsonObject.getString("sn"));
            productDetail.setName(jsonObject.getString("name"));
            productDetail.setCaption(jsonObject.getString("caption"));
            productDetail.setImage(jsonObject.getString("image"));
            // setPrice catches NumberFormatException itself, so a non-numeric price empties the
            // field instead of stopping the parse.
            productDetail.setPrice(jsonObject.getString("price"));
            productDetail.setIntroduction(jsonObject.getString("introduction"));
            // 解析参数
            productDetail.parameters = new ArrayList<ProductParameterValues>();
            // Required key: a missing "parameterValues" throws, leaving parameters empty and
            // specifications, SKUs and images null.
            JSONArray array = jsonObject.getJSONArray("parameterValues");
            for (int i = 0; i < array.length(); i++) {
                productDetail.parameters.add(ProductParameterValues.parseJson(array.getJSONObject(i)));
            }
            // 解析规格
            productDetail.specifications = new ArrayList<ProductSpecification>();
            array = jsonObject.getJSONArray("specificationItems");
            for (int i = 0; i < array.length(); i++) {
                productDetail.specifications.add(ProductSpecification.parseJson(array.getJSONObject(i)));
            }
            // 解析Sku
            productDetail.skus = new ArrayList<Sku>();
            // SKUs come from the "appSkus" key, not "skus".
            array = jsonObject.getJSONArray("appSkus");
            for (int i = 0; i < array.length(); i++) {
                productDetail.skus.add(Sku.parseJson(array.getJSONObject(i)));
            }
            // 解析产品图片
            productDetail.productImages = new ArrayList<ProductImage>();
            // Read last, so any earlier failure leaves productImages null.
            array = jsonObject.getJSONArray("productImages");
            for (int i = 0; i < array.length(); i++) {
                productDetail.productImages.add(ProductImage.parseJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productDetail;
    }
}
