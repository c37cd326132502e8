/*
 * Runs a payment flow inside an Activity subclass. createOrder posts signed order fields and, on
 * success, calls startPay, which checks connectivity and starts doFraudservice. doFraudservice
 * fetches a message whose client key goes into Constant.md5Key, and doOrderPush uses that key to
 * sign mid+oid and obtain a bank reference number. That number is stored in the static tn and
 * posted through the static mHandler to handleMessage, which calls the subclass's
 * doStartUnionPayPlugin. Failures seen in the callbacks are broadcast on orderIntent as an
 * "orderMessage" extra, and onCreate must have run so that mHandler exists before doOrderPush
 * posts to it.
 */
package com.welmebex.up.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welmebex.up.lib.domain.Fsmessage;
import com.welmebex.up.lib.domain.OrderMessage;
import com.welmebex.up.lib.domain.OrderPushMessage;
import com.welmebex.up.lib.parser.OrderDetailParser;
import com.welmebex.up.lib.parser.OrderMsgParser;
import com.welmebex.up.lib.parser.OrderPushParser;
import com.welmebex.up.lib.utils.Constant;
import com.welmebex.up.lib.utils.HttpsUtils;
import com.welmebex.up.lib.utils.KeyUtils;
import com.welmebex.up.lib.utils.NetWork;
import com.welmebex.up.lib.utils.ViewUtils;
import com.unionpay.UPPayAssistEx;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * Subclasses supply doStartUnionPayPlugin; this class runs the network steps on AsyncTasks, whose
 * onPreExecute and onPostExecute run on the UI thread, so dialogs and broadcasts happen there.
 */
public abstract class PayEasePayServer extends Activity implements Handler.Callback {

    public static final int PLUGIN_VALID = 0;
    private static final String TAG = PayEasePayServer.class.getName();
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    public static final String LOG_TAG = "PayDemo";

    public boolean verify(String msg, String sign64, String mode) {
        return true;
    }

    /*
     * 传给银联支付控件的交易流水号
     */
    public static String tn = null;
    /**
     * Static, so it is shared by every instance; it is created only in onCreate and is replaced by
     * whichever instance's onCreate ran last, so getHandler returns null before any onCreate.
     */
    private static Handler mHandler = null;
    public static Handler getHandler() {
        return mHandler;
    }
    /**
     * Assigned only by the four-argument constructor and never read in this class.
     */
    public static Handler callBack = null;

    /**
     * Called from handleMessage with this Activity, the static tn and mMode.
     */
    abstract public void doStartUnionPayPlugin(Activity activity, String tn, String mode);

    private Button mOrder;
    private EditText mMoney;
    private EditText mMid;
    private String cardNotInput = null;
    private boolean cardNotChange = false;
    private int mGoodsIdx = 0;

    // 商户订单时间
    private String v_ymd;

    // 商家传入的自定义字段内容
    private String v_merdata;

    // 用户协议号
    private String v_userref;

    private String v_oid;
    private String v_moneytype;

    private String v_amount;
    private String v_api;
    private String v_billcity;
    private String v_billcountry;
    private String v_billemail;
    private String v_billphone;
    private String v_billpost;
    private String v_billstate;
    private String v_billstreet;
    private String v_idaddress;
    private String v_idcountry;
    private String v_idname;
    private String v_idnumber;
    private String v_idtype;
    private String v_itemquantity;
    private String v_itemunitprice;
    private String v_md5info;
    private String v_merdata1;
    private String v_merdata10;
    private String v_merdata11;
    private String v_merdata12;
    private String v_merdata13;
    private String v_merdata14;
    private String v_merdata15;
    private String v_merdata16;
    private String v_merdata17;
    private String v_merdata18;
    private String v_merdata19;
    private String v_merdata2;
    private String v_merdata3;
    private String v_merdata4;
    private String v_merdata5;
    private String v_merdata6;
    private String v_merdata7;
    private String v_merdata8;
    private String v_merdata9;
    private String v_mid;
    private String v_ordername;
    private String v_orderstatus;
    private String v_ordmail;
    private String v_producttype;
    private String v_rcvaddr;
    private String v_rcvname;
    private String v_rcvpost;
    private String v_rcvtel;
    private String v_shipcity;
    private String v_shipcountry;
    private String v_shipmail;
    private String v_shipphone;
    private String v_shippost;
    private String v_shipstate;
    private String v_shipstreet;
    private String v_traveldeparttime;
    private String v_travelroute;
    private String v_traveltype;
    private String v_url;

    private ProgressDialog mLoadingDialog = null;

    /**
     * Passed unchanged as the mode argument of every doStartUnionPayPlugin call.
     */
    private final String mMode = "00";
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Used for progress dialogs, the network check, the alert builder and starting the settings
     * screen; it is set by the Context constructors or to this in onCreate.
     */
    private Context mContext;
    private String theKey;

    // 订单推送对象
    OrderPushMessage orderPushMgs;

    //银行流水号
    String bankrefnumber;

    public PayEasePayServer() {

    }

    /**
     * Stores the context, key and the static callBack; keyDES is accepted but not kept.
     */
    public PayEasePayServer(Context context, Handler handler, String key, String keyDES) {
        super();
        mContext = context;
        callBack = handler;
        theKey = key;
    }

    public PayEasePayServer(Context context, String key) {
        super();
        mContext = context;
        theKey = key;
    }

    /**
     * The amount goes into the shared Constant.v_amont before the network check, so it is updated
     * even when the flow stops at the no-network dialog; md5Info is forwarded as the v_mac of the
     * fraud request.
     */
    public void startPay(String mid, String oid, String amnout, String md5Info) {

        // orderIntent is built lazily here because startPay can be called directly, without
        // createOrder having created it first.
        if (orderIntent == null) {
            orderIntent = new Intent();
            orderIntent.setAction("android.intent.action.PLACE_ORDER");
        }

        Constant.v_amont = amnout;

        // A network type of 0 shows a dialog instead of continuing; neither button resumes the
        // flow, so the caller has to call startPay again after enabling a network.
        if (NetWork.netWorkType(mContext) == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("网络提示").setMessage("未检测到可用网络，开启网络请点击确定。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.SETTINGS");
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        } else {
            doFraudservice(mid, oid, md5Info);
        }
    }

    /**
     * Instance field, so it is visible to both doInBackground and onPostExecute of the fraud task;
     * it is not cleared between calls.
     */
    private Fsmessage fsMessage;
    /**
     * One shared broadcast intent; each failure path overwrites the same "orderMessage" extra
     * before sending it.
     */
    Intent orderIntent;

    /**
     * Step between startPay and doOrderPush: the client key it saves is what doOrderPush later
     * signs with.
     */
    private void doFraudservice(final String midd, final String oidd, final String md5InfoPass) {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog fsDialog;
            private HashMap<String, String> fraudMap;

            @Override
            protected void onPreExecute() {
                fsDialog = ViewUtils.showProgress(mContext, null, "正在处理中,请稍等...", true,
                        false);
                fraudMap = new HashMap<String, String>();
                fraudMap.put("v_mid", midd);
                fraudMap.put("v_oid", oidd);
                fraudMap.put("v_mac", md5InfoPass);
                // The target address travels in the same map as the form fields, and unlike the
                // other two requests it gets no Constant.IP prefix.
                fraudMap.put("ACCESS_NETWORK", Constant.testurlFsMessage);
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    HttpResponse response = HttpsUtils.getPostHttpsResponse(fraudMap);

                    // Only a 200 response is parsed; other statuses and caught exceptions leave
                    // fsMessage as it was.
                    if (null != response && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        String charSet = EntityUtils.getContentCharSet(entity);
                        InputStream inputStream = entity.getContent();
                        fsMessage = OrderDetailParser.parseFsmessage(inputStream, charSet);
                        inputStream.close();
                        Constant.fsMes = fsMessage;
                        // doOrderPush's onPreExecute calls trim on this key, so it must be
                        // non-null by the time dataModel passes the check below.
                        Constant.md5Key = fsMessage.getClientKey();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                ViewUtils.dismissDia(fsDialog);
                String dataModel = "";

                if (null != fsMessage) {
                    dataModel = fsMessage.getDataModel();
                }

                // Example: with fsMessage null, dataModel stays "", so the busy message is
                // broadcast and doOrderPush is not called.
                if (null != dataModel && !"".equals(dataModel)) {
                    doOrderPush(midd, oidd);
                } else {
                    orderIntent.putExtra("orderMessage", "Server busy, please try again later");
                    sendBroadcast(orderIntent);
                }
            }
        }.execute();

    }

    /**
     * 推送订单，获取流水号
     */
    protected void doOrderPush(final String mid, final String oid) {

        new AsyncTask<Void, Void, Void>() {

            private ProgressDialog orderDialog;
            private Map<String, String> map;

            @Override
            protected void onPreExecute() {
                orderDialog = ViewUtils.showProgress(mContext, null, "正在处理中,请稍等...", true,
                        false);
                orderPushMgs = null;

                map = new HashMap<String, String>();
                map.put("v_mid", mid);
                map.put("v_oid", oid);

                // The signed text is mid directly followed by oid, for example mid "100" and oid
                // "A1" give "100A1", keyed with the trimmed client key from the fraud step.
                String v_mac = KeyUtils.getMD5Str(mid + oid, Constant.md5Key.trim());

                map.put("v_mac", v_mac);

                map.put("ACCESS_NETWORK", Constant.IP
                        + Constant.testurlOrderPush);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    HttpResponse resp = HttpsUtils.getPostHttpsResponse(map);

                    // Unlike the fraud request, the status code is not checked here; any exception
                    // while reading, including from a null response, is caught and leaves
                    // orderPushMgs null for onPostExecute to report.
                    HttpEntity entity = resp.getEntity();
                    String charSet = EntityUtils.getContentCharSet(entity);
                    InputStream inputStream = entity.getContent();
                    orderPushMgs = OrderPushParser.parser(inputStream, charSet);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(Void result) {
                orderDialog.dismiss();

                // A null result covers both a failed request and a parse that returned nothing.
                if (null == orderPushMgs) {
                    orderIntent.putExtra("orderMessage", "服务器连接异常！");
                    sendBroadcast(orderIntent);
                    return;
                }

                // Status "1" broadcasts the server's own description; a status other than "0" or
                // "1" ends the flow without any broadcast.
                if ("1".equals(orderPushMgs.getStatus())) {
                    orderIntent.putExtra("orderMessage", orderPushMgs.getStatusdesc());
                    sendBroadcast(orderIntent);
                }

                if ("0".equals(orderPushMgs.getStatus())) {
                    // The bank reference number becomes the static tn, which handleMessage reads
                    // instead of msg.obj when it starts the plugin.
                    tn = orderPushMgs.getBankrefnumber();

                    Log.e("myTN", "TN===" + tn);

                    // Needs mHandler from onCreate; the message is delivered to handleMessage on
                    // the looper of the thread that created the handler.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = tn;
                    mHandler.sendMessage(msg);
                }
            }
        }.execute();
    }

    public void createOrder(final String v_mid, final String v_oid, final String v_rcvname,
                            final String v_rcvaddr, final String v_ordmail, final String v_rcvtel,
                            final String v_rcvpost, final String v_amount, final String v_ymd,
                            final String v_orderstatus, final String v_ordername,
                            final String v_moneytype, final String v_url, final String v_merdata,
                            final String v_idtype, final String v_idnumber, final String v_userref,
                            final String v_md5info) {

        // A fresh intent per order, so extras from a previous order are not carried over.
        orderIntent = new Intent();
        orderIntent.setAction("android.intent.action.PLACE_ORDER");

        new AsyncTask<Void, Void, Void>() {

            ProgressDialog dialog;
            HashMap<String, String> map;
            private OrderMessage message;


            protected void onPreExecute() {
                dialog = ViewUtils.showProgress(mContext, null, "正在处理中,请稍等...", true, false);
                map = new HashMap<String, String>();

                // Fixed API version sent with every order.
                map.put("v_api", "cps_pp_4.0");
                map.put("v_mid", v_mid);
                map.put("v_oid", v_oid);
                map.put("v_rcvname", v_rcvname);
                map.put("v_rcvaddr", v_rcvaddr);
                map.put("v_ordmail", v_ordmail);
                map.put("v_rcvtel", v_rcvtel);
                map.put("v_rcvpost", v_rcvpost);
                map.put("v_amount", v_amount);
                map.put("v_ymd", v_ymd);
                map.put("v_orderstatus", v_orderstatus);
                map.put("v_ordername", v_ordername);
                map.put("v_moneytype", v_moneytype);
                map.put("v_url", v_url);
                map.put("v_merdata", v_merdata);
                map.put("v_idtype", v_idtype);
                map.put("v_idnumber", v_idnumber);
                map.put("v_userref", v_userref);

                // Concatenated in this order: moneytype, ymd, amount, rcvname, oid, mid, url, then
                // signed with v_md5info as the key; the result is kept in Constant.md5Info so
                // startPay can send it again as v_mac.
                String md5InfoSrc = v_moneytype + v_ymd + v_amount + v_rcvname + v_oid + v_mid
                        + v_url;
                Constant.md5Info = KeyUtils.getMD5Str(md5InfoSrc, v_md5info);

                map.put("v_md5info", Constant.md5Info);

                map.put("ACCESS_NETWORK", Constant.IP
                        + Constant.testurlCreateOrder);

            }


            protected Void doInBackground(Void... params) {
                try {
                    HttpResponse resp = HttpsUtils.getPostHttpsResponse(map);
                    HttpEntity entity = resp.getEntity();

                    String charSet = EntityUtils.getContentCharSet(entity);

                    InputStream inputStream = entity.getContent();
                    message = OrderMsgParser.parser(inputStream, charSet);
                    inputStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            }


            // Four outcomes: no parsed message, flag false (data check failed), status "0"
            // (continue to startPay), or any other status (order failed).
            protected void onPostExecute(Void result) {
                dialog.dismiss();

                if (null == message) {
                    orderIntent.putExtra("orderMessage", "服务器连接异常！");
                    sendBroadcast(orderIntent);
                    return;
                } else {
                    if (message.isFlag()) {
                        if ("0".equals(message.getStatus())) {

                            // Passes the computed signature, not the raw v_md5info key, as
                            // startPay's md5Info.
                            startPay(v_mid, v_oid, v_amount, Constant.md5Info);
                        } else {
                            orderIntent.putExtra("orderMessage", "下单失败！");
                            sendBroadcast(orderIntent);
                        }
                    } else {
                        orderIntent.putExtra("orderMessage", "数据校验失败");
                        sendBroadcast(orderIntent);
                    }
                }

            }

        }.execute();

    }

    /**
     * Sets this Activity as both the context and the Handler.Callback, and runs before any payment
     * step can post to mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        mHandler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A null or empty obj means no reference number came back, so the plugin is not started.
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            orderIntent.putExtra("orderMessage", "网络连接失败,请重试!");
            sendBroadcast(orderIntent);
            return false;
        }

        // 检查银联支付控件是否已安装，结果不影响后续调用
        UPPayAssistEx.checkInstalled(mContext);

        try {
            // A second attempt is made in the catch block; only when both attempts throw is the
            // unstable-network message broadcast.
            doStartUnionPayPlugin(this, tn, mMode);
        } catch (Exception e) {

            try {
                // 首次启动失败时重试一次
                doStartUnionPayPlugin(this, tn, mMode);
            } catch (Exception e2) {
                orderIntent.putExtra("orderMessage", "网络不稳定，请重试...");
                sendBroadcast(orderIntent);
            }
        }

        // Returns false on every path, so the message is always reported as unhandled to the
        // Handler.
        return false;
    }

    int startpay(Activity act, String tn, int serverIdentifier) {
        return 0;
    }
}
