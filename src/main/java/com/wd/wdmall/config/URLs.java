/*
 * Lists the server's app interface addresses as absolute strings, plus relative page paths for the
 * embedded web pages and one full recharge page address. Each endpoint constant spells out its
 * whole address instead of building it from ROOT, so moving the server means editing every line,
 * not just ROOT. The endpoints fall into two groups: those under the member/ segment and those
 * directly under the app interface root.
 */
package com.wd.wdmall.config;

public class URLs {

    /**
     * Ends with a slash, so ROOT + "login" gives the same address as LOGIN.
     */
    public static final String ROOT = "https://www.storefront.example/interfaces/app/";
    /**
     * From here through VERIFY_SMS_VERIFY_CODE the constants are sorted alphabetically by name, so
     * a new endpoint should be inserted at its sorted position.
     */
    public static final String ADD_CART = "https://www.storefront.example/interfaces/app/member/addCart";//加入购物车
    public static final String ADD_CONSULTATION = "https://www.storefront.example/interfaces/app/member/addConsultation";//增加一条购物咨询
    public static final String ADD_FAVORITE = "https://www.storefront.example/interfaces/app/member/addProductFavorites";//增加一条产品收藏
    /**
     * The receiver paths are spelled addRreceiver, deleteRreceiver, getRreceivers and
     * updateRreceiver and are sent exactly as written, so any change must match the server's route
     * character for character.
     */
    public static final String ADD_RECEIVER = "https://www.storefront.example/interfaces/app/member/addRreceiver";//增加收货地址
    public static final String ADD_REVIEW = "https://www.storefront.example/interfaces/app/member/addReview";//增加一条评论
    public static final String CANCEL_ORDER = "https://www.storefront.example/interfaces/app/member/cancelOrder";//未付款取消订单
    /**
     * Sign-up, login, verification and product browsing endpoints sit directly under ROOT, without
     * the member/ segment.
     */
    public static final String CHECK_IS_REGISTERED = "https://www.storefront.example/interfaces/app/mobileCheck";//检测用户是否注册
    public static final String CHECK_VERIFY_CODE = "https://www.storefront.example/interfaces/app/checkVerifyCode";//校验验证码是否正确
    public static final String CHECK_VERSION = "https://www.storefront.example/interfaces/app/checkVersion";//检测版本更新
    public static final String CLEAR_CART = "https://www.storefront.example/interfaces/app/member/clearCart";//清空购物车
    public static final String DELETE_FAVORITE = "https://www.storefront.example/interfaces/app/member/deleteProductFavorites";//删除产品收藏的产品
    public static final String DELETE_PRODUCT_NOTIFY = "https://www.storefront.example/interfaces/app/member/deleteProductNotify";//删除产品通知
    public static final String DELETE_RECEIVER = "https://www.storefront.example/interfaces/app/member/deleteRreceiver";//删除收货地址
    public static final String DEPOSIT = "https://www.storefront.example/interfaces/app/member/deposit";//充值
    /**
     * Password recovery sits under ROOT rather than member/, unlike UPDATE_MY_PASSWORD.
     */
    public static final String FORGET_PASSWORD = "https://www.storefront.example/interfaces/app/forgotPassword";//忘记密码
    public static final String GET_ADS = "https://www.storefront.example/interfaces/app/getAds";//获取多种状态的广告
    public static final String GET_AFTER_CATEGORY = "https://www.storefront.example/interfaces/app/getAfterCategory";//获取售后分类
    public static final String GET_AREA_LIST = "https://www.storefront.example/interfaces/app/member/getAreaList";//获取地址列表信息
    public static final String GET_ARTICLE_DETAIL = "https://www.storefront.example/interfaces/app/getArticleDetail";//获取文章详情
    public static final String GET_BEFORE_CATEGORY = "https://www.storefront.example/interfaces/app/getBeforeCategory";//获取售前分类
    /**
     * The cart endpoints for get list, add, modify, remove, clear and submit local list all sit
     * under member/.
     */
    public static final String GET_CART_LIST = "https://www.storefront.example/interfaces/app/member/getCartList";//购物车列表
    public static final String GET_COUPON_CODES = "https://www.storefront.example/interfaces/app/member/getCouponCodes";//红包
    public static final String GET_DEPOSITS = "https://www.storefront.example/interfaces/app/member/getDeposits";//充值信息
    public static final String GET_HOT_SEARCHES = "https://www.storefront.example/interfaces/app/getHotSearches";//获取热搜词
    public static final String GET_INDEX_CATEGORYS_GOODS = "https://www.storefront.example/interfaces/app/getIndexCategorysAndProducts";//获取首页的分类下的商品
    public static final String GET_MEMBER_INDEX = "https://www.storefront.example/interfaces/app/member/getMemberIndex";//获取用户的所有状态信息
    /**
     * Consultation addresses differ by owner: GET_MY_CONSULTATION_LIST is under member/ while
     * GET_PRODUCT_CONSULTATIONS is under ROOT. Reviews follow the same split, with
     * GET_MY_REVIEW_LIST and GET_PRODUCT_REVIEWS.
     */
    public static final String GET_MY_CONSULTATION_LIST = "https://www.storefront.example/interfaces/app/member/getConsultationList";//获取用户的咨询（自己发送的咨询）
    public static final String GET_MY_FAVORITE_LIST = "https://www.storefront.example/interfaces/app/member/getProductFavorites";//获取收藏
    public static final String GET_MY_INFO = "https://www.storefront.example/interfaces/app/member/getMyInfo";//获取用户信息
    public static final String GET_MY_MEMBER_BALANCE = "https://www.storefront.example/interfaces/app/member/myMemberBalance";//获取账户余额信息
    public static final String GET_MY_REVIEW_LIST = "https://www.storefront.example/interfaces/app/member/getReviewList";//获取用户评论列表
    /**
     * GET_ORDERS comes before GET_ORDER_DETAIL because S sorts before the underscore in character
     * order.
     */
    public static final String GET_ORDERS = "https://www.storefront.example/interfaces/app/member/getOrders";//获取订单信息
    public static final String GET_ORDER_DETAIL = "https://www.storefront.example/interfaces/app/member/getOrderDetail";//获取订单详情
    public static final String GET_POINT_LOG = "https://www.storefront.example/interfaces/app/member/pointLog";//获取用户的积分记录(积分日志)
    public static final String GET_PRODUCT_CATEGORY = "https://www.storefront.example/interfaces/app/getProductCategory";//获取产品分组列表
    public static final String GET_PRODUCT_CONSULTATIONS = "https://www.storefront.example/interfaces/app/getProductConsultations";//获取产品的咨询
    public static final String GET_PRODUCT_DETAIL = "https://www.storefront.example/interfaces/app/getProductDetail";//获取产品详情
    public static final String GET_PRODUCT_LIST = "https://www.storefront.example/interfaces/app/getProductList";//获取产品列表
    public static final String GET_PRODUCT_NOTIFY = "https://www.storefront.example/interfaces/app/member/getProductNotify";//获取产品通知
    public static final String GET_PRODUCT_REVIEWS = "https://www.storefront.example/interfaces/app/getProductReviews";//获取产品的评论
    public static final String GET_RECEIVERS = "https://www.storefront.example/interfaces/app/member/getRreceivers";//获取收货地址
    public static final String GET_VERIFY_CODE = "https://www.storefront.example/interfaces/app/getVerifyCode";//获取验证码
    public static final String GOODS_SEARCH = "https://www.storefront.example/interfaces/app/search";//商品搜索
    /**
     * The checkout flow spans GO_ORDER_CHECKOUT, ORDER_CALCULATE and GO_ORDER_PAYMENT, all under
     * member/.
     */
    public static final String GO_ORDER_CHECKOUT = "https://www.storefront.example/interfaces/app/member/goOrderCheckout";//下单:点击"去结算"
    public static final String GO_ORDER_PAYMENT = "https://www.storefront.example/interfaces/app/member/goOrderPayment";//下单:点击"去支付"
    public static final String LOGIN = "https://www.storefront.example/interfaces/app/login";//登录
    public static final String MODIFY_CART = "https://www.storefront.example/interfaces/app/member/modifyCart";//更改购物车
    public static final String ORDER_CALCULATE = "https://www.storefront.example/interfaces/app/member/orderCalculate";//计算订单的商品以及价格
    public static final String RECEIVE_ORDER = "https://www.storefront.example/interfaces/app/member/receiveOrder";//确认收货
    public static final String REGISTER = "https://www.storefront.example/interfaces/app/register";//用户注册
    public static final String REMOVE_CART = "https://www.storefront.example/interfaces/app/member/removeCart";//在购物车中删除一条产品
    public static final String RETURN_ORDER = "https://www.storefront.example/interfaces/app/member/returnOrder";//申请退换货
    /**
     * Saving a product notification has two addresses: one under member/ for signed-in users, and
     * one directly under ROOT for guests.
     */
    public static final String SAVE_PRODUCT_NOTIFY_LOGINED = "https://www.storefront.example/interfaces/app/member/saveProductNotify";//保存产品到货通知
    public static final String SAVE_PRODUCT_NOTIFY_NO_LOGIN = "https://www.storefront.example/interfaces/app/saveProductNotify";//游客保存产品到货通知
    public static final String SEND_SMS_VERIFY_CODE = "https://www.storefront.example/interfaces/app/sendSmsVerifyCode";//发送短息
    public static final String SUBMIT_LOCAL_CART_LIST = "https://www.storefront.example/interfaces/app/member/submitLocalCarList";
    public static final String TRANSIT_STEP = "https://www.storefront.example/interfaces/app/member/transitStep";//订单详情的步骤
    public static final String UPDATE_MY_INFO = "https://www.storefront.example/interfaces/app/member/updateMyInfo";//更新用户信息
    public static final String UPDATE_MY_PASSWORD = "https://www.storefront.example/interfaces/app/member/updateMyPassword";//更新用户密码
    public static final String UPDATE_RECEIVER = "https://www.storefront.example/interfaces/app/member/updateRreceiver";//更新收货地址
    public static final String VERIFY_CARDNO_AND_NAME = "https://www.storefront.example/interfaces/app/member/verifyCardNoAndName";//验证证件号和姓名
    public static final String VERIFY_SMS_VERIFY_CODE = "https://www.storefront.example/interfaces/app/verifySmsVerifyCode";//校验手机验证码是否正确
    /**
     * Logout sits directly under ROOT, not member/, and falls outside the alphabetical run above.
     */
    public static final String LOGOUT = "https://www.storefront.example/interfaces/app/logout";//退出登录


    public static final String TEST = "https://www.storefront.example/interfaces/app/member/test";//测试

    /**
     * A relative segment with no leading slash and a trailing slash; for example, ROOT + MEMBER +
     * "getMyInfo" equals GET_MY_INFO.
     */
    public static final String MEMBER = "member/";//会员路径

    /**
     *  H5 URLs
     * */
    public static final String WEBVIEW_H5_URL_REDIRECT = "https://www.storefront.example/appRedirect.jsp?";
    /**
     * WEBVIEW_H5_URL_REDIRECT above ends in ?, so query parameters go directly after it. The page
     * paths from here start with a slash, except WEBVIEW_H5_URL_CANCEL_ORDER, which starts with
     * member/, so code that joins them to a base must allow for that difference.
     */
    public static final String WEBVIEW_H5_URL_CART_LIST = "/cart/list";
    /**
     * Ends with productType=, so the type value is appended directly; appending 2 gives
     * /order/checkout?productType=2.
     */
    public static final String WEBVIEW_H5_URL_CHECKOUT = "/order/checkout?productType=";
    public static final String WEBVIEW_H5_URL_ORDER_LIST = "/member/order/list";

    /**
     * Each filtered list is the order list path plus a status query, so changing the base path
     * means changing all three.
     */
    public static final String WEBVIEW_H5_URL_ORDER_LIST_PENDING = "/member/order/list?status=pendingPayment";
    public static final String WEBVIEW_H5_URL_ORDER_LIST_PENDING_SHIP = "/member/order/list?status=pendingShipment";
    public static final String WEBVIEW_H5_URL_ORDER_LIST_SHIPPED = "/member/order/list?status=shipped";
    public static final String WEBVIEW_H5_URL_CANCEL_ORDER = "member/order/applyReturnList";
    /**
     * Already carries a query, so more parameters must be joined with & rather than ?.
     */
    public static final String WEBVIEW_H5_URL_RECHARGE = "/member/deposit/recharge?deviceType=mobile";
    public static final String WEBVIEW_H5_URL_PAY_PASSWORD = "/member/deposit/payPw";

    /**
     * A full recharge page address, different from BlockedURLs.CHARGE_EGOU, which names
     * card/rechargephonecheck.do as a relative path.
     */
    public static final String EGO_RECHARGE = "https://www.storefront.example/card/rechargephone.do";//提示用户充值的易购信息

}
