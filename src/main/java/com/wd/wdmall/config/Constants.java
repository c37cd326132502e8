/*
 * Collects the integer and string codes used across the app: request identifiers, request
 * lifecycle states, screen and fragment selectors, login entry points, web page types, permission
 * request codes, order statuses and payment result codes. Values are unique only inside a group.
 * For example, 1 is both REQUEST_PRODUCT_LIST_CATEGORY and REQUEST_STATE_START, and 0 is both
 * PRODUCT_FRAGMENT_TYPE_INFO and ASK_PERIMSSIONS, so a code should be compared only with codes
 * from its own group.
 */
package com.wd.wdmall.config;

public class Constants {

    /**
     * Request ids are spread over bands from the 100s to the 300s, plus 1710 to 1712, and are not
     * declared in numeric order; for example, GOODS_SEARCH (122) comes after 130. A new id must
     * not reuse any value listed here.
     */
    public static final int REQUEST_CHECK_VERSION = 101;
    public static final int REQUEST_LOGIN = 112;
    public static final int REQUEST_REGISTER = 113;
    /**
     * 产品类型列表
     */
    public static final int REQUEST_PRODUCT_LIST_CATEGORY = 1;
    //页面首页的数据
    public static final int REQUEST_GET_ADS_CAROUSEL = 121;//获取轮播图
    public static final int REQUEST_GET_HOT_SEARCHES = 123;
    public static final int REQUEST_GET_ARTICLE_DETAIL = 124;
    public static final int REQUEST_GET_BEFORE_CATEGORY = 125;
    public static final int REQUEST_GET_AFTER_CATEGORY = 126;
    public static final int REQUEST_GET_PROMOTIONS = 127;
    public static final int REQUEST_GET_GOODS_PROMOTION = 128;
    public static final int REQUEST_GET_INDEX_CATEGORY_GOODS = 129;
    public static final int REQUEST_GET_ADS_HOT_SCROLL = 130;//获取滚动资讯
    public static final int REQUEST_GOODS_SEARCH = 122;

    /**
     * The states run 1 through 6 without gaps, and their values overlap other groups, such as
     * request id 1.
     */
    public static final int REQUEST_STATE_START = 1;
    public static final int REQUEST_STATE_FINISHED = 2;
    public static final int REQUEST_STATE_CANCELLED = 3;
    public static final int REQUEST_STATE_ERROR = 4;
    public static final int REQUEST_STATE_SUCCEED = 5;
    public static final int REQUEST_STATE_EXTEND = 6;

    // 原生页面请求
    public static final int ACTIVITY_REQUEST_PAYEASE = 1;

    /**
     * 产品详情列表的4中fragment技术
     * */
    public static final int PRODUCT_FRAGMENT_TYPE_INFO = 0;
    /**
     * Together with INFO at 0, the four fragment types run 0 to 3 without gaps, so they can serve
     * as positions in a four-entry list.
     */
    public static final int PRODUCT_FRAGMENT_TYPE_DETAIL = 1;
    public static final int PRODUCT_FRAGMENT_TYPE_REVIEW = 2;
    public static final int PRODUCT_FRAGMENT_TYPE_CONSULTATION = 3;
    /**
     * Product request ids sit in two bands: 151 and 152 for category and list, and 141 to 144 for
     * detail, reviews, consultations and favorites.
     */
    public static final int REQUEST_GET_PRODUCT_CATEGORY = 151;
    public static final int REQUEST_GET_PRODUCT_LIST = 152;
    public static final int REQUEST_GET_PRODUCT_DETAIL = 141;
    public static final int REQUEST_GET_PRODUCT_REVIEWS = 142;
    public static final int REQUEST_GET_PRODUCT_CONSULTATIONS = 143;
    public static final int REQUEST_ADD_FAVORITE = 144;

    /**
     * 产品详情的界面状态
     * */
    public static final int PRODUCT_DETAIL_ADD_REVIEW = 1;
    /**
     * The values 1 and 2 repeat numbers from the cart, lifecycle and fragment groups, and select
     * only a detail-page state.
     */
    public static final int PRODUCT_DETAIL_ADD_CONSULTATION = 2;

    /**
     * 购物车列表类型
     * */
    public static final int CART_LIST_TYPE_BS = 0;
    /**
     * Together with CART_LIST_TYPE_BS at 0, the cart list types run 0 through 2 without gaps.
     */
    public static final int CART_LIST_TYPE_DM = 1;
    public static final int CART_LIST_TYPE_ZY = 2;

    /**
     * Cart request ids fill 181 to 186 consecutively, so the next free cart id is 187.
     */
    public static final int REQUEST_SUBMIT_LOCAL_CART_LIST = 181;//将本地购物车上送到服务器
    public static final int REQUEST_GET_CART_LIST = 182;
    public static final int REQUEST_ADD_CART = 183;
    public static final int REQUEST_MODIFY_CART = 184;
    public static final int REQUEST_REMOVE_CART = 185;
    public static final int REQUEST_CLEAR_CART = 186;

    /**
     * The registration-check and SMS code ids are declared out of numeric order: 179 first, then
     * 177 and 178.
     */
    public static final int REQUEST_CHECK_IS_REGISTERED = 179;
    public static final int REQUEST_SEND_SMS_VERIFY_CODE = 177;
    public static final int REQUEST_VERIFY_SMS_VERIFY_CODE = 178;

    public static final int REQUEST_GET_VERIFY_CODE = 161;
    public static final int REQUEST_CHECK_VERIFY_CODE = 162;
    public static final int REQUEST_FORGET_PASSWORD = 163;

    /**
     * 我的订单列表以及订单中的操作
     */
    public static final int REQUEST_GET_ORDERS = 201;
    /**
     * Order request ids run 201 to 208, then jump to 211 for going to payment.
     */
    public static final int REQUEST_GET_ORDER_DETAIL = 202;
    public static final int REQUEST_CANCEL_ORDER = 203;
    public static final int REQUEST_RECEIVE_ORDER = 204;//确认收货
    public static final int REQUEST_RETURN_ORDER = 205;//申请退货
    public static final int REQUEST_TRANSIT_STEP = 206;
    public static final int REQUEST_GO_ORDER_CHECKOUT = 207;//进入订单确认页面
    public static final int REQUEST_ORDER_CALCULATE = 208;
    public static final int REQUEST_GO_ORDER_PAYMENT = 211;//进入订单支付页面

    /**
     * Member ids 164 to 170 skip 166, which is REQUEST_GET_MY_MEMBER_BALANCE, declared further
     * down.
     */
    public static final int REQUEST_GET_MEMBER_INDEX = 164;
    public static final int REQUEST_GET_POINT_LOG = 165;
    public static final int REQUEST_GET_RECEIVERS = 167;
    public static final int REQUEST_ADD_RECEIVER = 168;
    public static final int REQUEST_UPDATE_RECEIVER = 169;
    public static final int REQUEST_DELETE_RECEIVER = 170;

    /**
     * Personal info ids take 172 to 175, while 176 (logout) and 177 to 179 (registration and SMS)
     * belong to other groups.
     */
    public static final int REQUEST_GET_MY_INFO=172;//获取会员个人信息
    public static final int REQUEST_UPDATE_MY_INFO=173;//修改信息
    public static final int REQUEST_UPDATE_MY_PASSWORD=174;//修改密码
    public static final int REQUEST_VERIFY_CARDNO_AND_NAME=175;//验证证件号和姓名

    /**
     * 退出登录
     * */
    public static final int REQUEST_LOGOUT = 176;
    //获取各种数量
    public static final int REQUEST_GET_MY_MEMBER_BALANCE=166;//获取当前账户的余额信息

    /**
     * 我的评论列表
     * */
    public static final int REQUEST_GET_MY_REVIEW_LIST = 221;
    /**
     * Review, consultation, favorite, notify and coupon ids fill 221 to 229, and deposit ids then
     * start at 291.
     */
    public static final int REQUEST_ADD_REVIEW = 222;
    public static final int REQUEST_GET_MY_CONSULTATION_LIST = 223;
    public static final int REQUEST_ADD_CONSULTATION = 224;
    public static final int REQUEST_GET_MY_FAVORITE_LIST = 225;
    public static final int REQUEST_GET_PRODUCT_NOTIFY_EMAIL = 226;
    public static final int REQUEST_SAVE_PRODUCT_NOTIFY = 227;
    public static final int REQUEST_DELETE_FAVORITE = 228;
    public static final int REQUEST_GET_COUPON_CODES = 229;
    public static final int REQUEST_GET_DEPOSITS = 291;
    public static final int REQUEST_DEPOSIT = 292;

    /**
     * 下单
     */
    public static final int REQUEST_ORDER_CHECKOUT = 301;//准备下单的请求（从购物车的下单）

    //产品降价或者到貨通知
    public static final int REQUEST_GET_PRODUCT_NOTIFY = 311;
    public static final int REQUEST_SAVE_PRODUCT_NOTIFY_NO_LOGIN = 312;
    /**
     * Saving a product notification has separate ids for guests (312) and for signed-in users
     * (313).
     */
    public static final int REQUEST_SAVE_PRODUCT_NOTIFY_LOGINED = 313;
    public static final int REQUEST_DELETE_PRODUCT_NOTIFY = 314;

    //易购授权认证
    public static final int REQUEST_EGO_AUTH = 321;//请求易购分配认证4个基本信息
    public static final int REQUEST_EGO_RECHARGE = 322;//提示用户充值的易购信息
    //地址信息接口
    public static final int REQUEST_GET_AREA_LIST_PROVINCE = 1710;
    /**
     * Area list ids are four digits long and consecutive: province 1710, city 1711, district 1712.
     */
    public static final int REQUEST_GET_AREA_LIST_CITY = 1711;
    public static final int REQUEST_GET_AREA_LIST_DISTRICT = 1712;

    /**
     * Alipay result codes are strings rather than ints, so they must be compared as text with
     * equals, for example "9000".equals(status).
     */
    public static final String PAYMENT_ALIPAY_RESULT_CODE_SUCCESS = "9000";//支付结果码:操作成功；支付宝返回的同步通知结果仅供前台页面跳转展示使用，真正的交易结果以支付宝发起的异步通知为准

    public static final String PAYMENT_ALIPAY_RESULT_CODE_PERFORMING = "8000";//支付结果码:正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态

    public static final String PAYMENT_ALIPAY_RESULT_CODE_FAILED = "4000";//支付结果码:订单支付失败

    public static final String PAYMENT_ALIPAY_RESULT_CODE_CANCEL = "6001";//支付结果码:用户中途取消

    public static final String PAYMENT_ALIPAY_RESULT_CODE_NETWORK_ERROR = "6002";//支付结果码:网络连接出错

    public static final String PAYMENT_ALIPAY_RESULT_CODE_REPEATED = "5000";//支付结果码:重复请求

    /**
     * Payment result types are the ints 1 and 2, separate from the string result codes above.
     */
    public static final int PAYMENT_RESULT_ALIPAY = 1;//支付结果类型:支付宝
    public static final int PAYMENT_RESULT_WECHAT = 2;//支付结果类型:微信

    /**
     * Login origins run 1 to 5 without gaps.
     */
    public static final int LOGIN_ACTIVITY_MEMBER = 1;//未登录，从"我的"界面跳转到登录界面
    public static final int LOGIN_ACTIVITY_WEBVIEW = 2;//未登录，从webview界面跳转到登录界面
    public static final int LOGIN_ACTIVITY_ADD_FAVORITE = 3;//未登录，添加收藏时跳转到登录界面
    public static final int LOGIN_ACTIVITY_CART = 4;//未登录，从购物车界面跳转到登录界面
    public static final int LOGIN_ACTIVITY_PRODUCT_DETAIL = 5;//未登录，从产品详情跳转到登录界面

    /**
     * Page type 3 is the full order list and 31 to 33 are its filtered variants; 34 to 36 continue
     * the same numbering for the checkout, pay password and cancel pages.
     */
    public static final int URL_TYPE_CART_LIST = 1;//购物车
    public static final int URL_TYPE_RECHARGE = 2;//充值
    public static final int URL_TYPE_ORDER_LIST = 3;//我的订单
    public static final int URL_TYPE_ORDER_LIST_PENDING = 31;//待付款订单
    public static final int URL_TYPE_ORDER_LIST_PENDING_SHIP = 32;//待发货订单
    public static final int URL_TYPE_ORDER_LIST_SHIPPED = 33;//已发货订单
    public static final int URL_TYPE_CHECKOUT = 34;//结算页面

    public static final int URL_TYPE_PAY_PASSWORD = 35;//支付密码

    public static final int URL_TYPE_ORDER_CANCEL = 36;//申请退货(取消订单)
    /**
     * 动态权限申请
     */
    public static final int ASK_PERIMSSIONS = 0;
    /**
     * Permission request codes run 0 to 2, with ASK_PERIMSSIONS at 0.
     */
    public static final int ASK_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    public static final int ASK_READ_PHONE_STATE_PERMISSION = 2;

    /**
     * Each ORDER_STATUS_n constant equals n, from 0 through 9, so the name's suffix is the numeric
     * status.
     */
    public static final int ORDER_STATUS_0 = 0;//待确认
    public static final int ORDER_STATUS_1 = 1;//待付款
    public static final int ORDER_STATUS_2 = 2;//待发货
    public static final int ORDER_STATUS_3 = 3;//待收货
    public static final int ORDER_STATUS_4 = 4;//待自提
    public static final int ORDER_STATUS_5 = 5;//已发货
    public static final int ORDER_STATUS_6 = 6;//已完成
    public static final int ORDER_STATUS_7 = 7;//已自提
    public static final int ORDER_STATUS_8 = 8;//已取消
    public static final int ORDER_STATUS_9 = 9;//已关闭
}
