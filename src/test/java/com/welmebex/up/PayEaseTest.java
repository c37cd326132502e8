/*
 * Robolectric tests that drive the PayEase payment code in several ways, all against one local
 * test server: the JARActivity API, the PayEasePayServer copy, two form screens and a hand-built
 * parameter map. mServer.requests records each request path in order, so most tests check which
 * steps ran by comparing that list with CREATE, FRAUD and PUSH. A completed flow ends in the
 * dialog that UPPayAssistEx.startPay shows with UNPAID, and a failure ends in a toast.
 * Constant.testurlOrderPush is static and some tests change it, so tearDown puts it back.
 */
package com.welmebex.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.wd.wdmall.TestSupport;
import com.wd.wdmall.model.PayEaseOrderTest;
import com.welmebex.up.lib.MainActivity;
import com.welmebex.up.lib.domain.OrderMessage;
import com.welmebex.up.lib.parser.OrderMsgParser;
import com.welmebex.up.lib.pay.PayEasePay;
import com.welmebex.up.lib.pay.PayEasePayServer;
import com.welmebex.up.lib.utils.Constant;
import com.welmebex.up.lib.utils.HttpsUtils;
import com.welmebex.up.lib.utils.KeyUtils;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.PayGatewayApi;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PayEaseTest {

    /**
     * The paths the server records for each step: creating the order, the fraud check and the
     * order push, in that order on a completed payment.
     */
    static final String CREATE = "/customer/gb/pay_mobile_payment_direct.jsp";
    static final String FRAUD = "/merchant/ack/mer_fraudservice_list.jsp";
    static final String PUSH = "/customer/gb/pay_mobile_payment_acp_ordersend.jsp";
    /**
     * The message of the dialog that UPPayAssistEx.startPay shows; tests wait for it as the sign
     * that a flow reached the payment plugin.
     */
    static final String UNPAID = "未安装银联支付控件，订单未支付。";

    ShopServer mServer;
    /**
     * Context for payer(); the settings intent of the no-network test is read back from this
     * activity.
     */
    Activity mHost;
    /**
     * Saved at construction because Constant.testurlOrderPush is static; without the restore in
     * tearDown, later tests would push to the page one test sets.
     */
    String mPushPath = Constant.testurlOrderPush;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.server();
        mHost = Robolectric.buildActivity(MyTestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Constant.testurlOrderPush = mPushPath;
    }

    /** The payment API as a caller uses it: an instance that is not a launched screen. */
    JARActivity payer() {
        // The same "merchant-key" string is also the last argument of createOrder below.
        return new JARActivity(mHost, new Handler(), "merchant-key", "des-key");
    }

    /**
     * Every buyer field is fixed; only mid, oid and amount vary, and the date comes from
     * KeyUtils.getYMD().
     */
    void createOrder(JARActivity pay, String mid, String oid, String amount) {
        pay.createOrder(mid, oid, "张三", "北京", "a@mail.example", "13800000000", "100000", amount,
                KeyUtils.getYMD(), "1", "张三", "0", "http://www.mall.example/pay/return", "备注", "01", "", "", "merchant-key");
    }

    static String dialogText() {
        AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
        return _dialog == null || !_dialog.isShowing() ? "" : String.valueOf(shadowOf(_dialog).getMessage());
    }

    static void awaitToast(String text) {
        // text.equals(...) makes a null latest toast a plain false instead of a
        // NullPointerException.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void apiCreatesOrderThenPushesItAndTheUnionPayStandInLeavesItUnpaid() throws Exception {
        String _oid = KeyUtils.createOrderID("1001");
        createOrder(payer(), "1001", _oid, "12.50");
        TestSupport.await(() -> UNPAID.equals(dialogText()));
        // One request per step, in order, proves that no step ran twice or was skipped.
        assertEquals(Arrays.asList(CREATE, FRAUD, PUSH), mServer.requests);
        // The tn the gateway stored for this order must be the one handed to the plugin.
        assertEquals(PayGatewayApi.orders.get(_oid).get("tn"), PayEasePay.tn);
        // A completed flow shows no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apiFailureReachesTheManifestReceiverAsAToast() throws Exception {
        createOrder(payer(), "1001", KeyUtils.createOrderID("1001"), "abc");
        awaitToast("下单失败！");
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("支付异常：下单失败！")));
        assertEquals(Arrays.asList(CREATE), mServer.requests);
    }

    @Test
    public void apiWithoutNetworkOffersTheSettings() throws Exception {
        ConnectivityManager _cm = (ConnectivityManager) mHost.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes startPay ask for settings before it sends any request.
        shadowOf(_cm).setActiveNetworkInfo(null);
        payer().startPay("1001", KeyUtils.createOrderID("1001"), "1", "x");
        assertEquals("未检测到可用网络，开启网络请点击确定。", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper, so the started activity can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.SETTINGS", shadowOf(mHost).getNextStartedActivity().getAction());
        assertTrue(mServer.requests.isEmpty());
    }

    @Test
    public void apiPayingAnOrderUnknownToTheGatewayIsRefused() throws Exception {
        // A fresh order id that was never created, so the gateway refuses it after FRAUD alone.
        payer().startPay("1001", KeyUtils.createOrderID("1001"), "1", "0123456789abcdef0123456789abcdef");
        awaitToast("Server busy, please try again later");
        assertEquals(Arrays.asList(FRAUD), mServer.requests);
    }

    @Test
    public void apiOrderPushWithoutAnAnswerTellsTheUser() throws Exception {
        JARActivity _pay = payer();
        createOrder(_pay, "1001", KeyUtils.createOrderID("1001"), "2");
        TestSupport.await(() -> UNPAID.equals(dialogText()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Sends the second push to another page, so it gets no usable answer.
        Constant.testurlOrderPush = "/customer/gb/no_such_page.jsp";
        createOrder(_pay, "1001", KeyUtils.createOrderID("1001"), "3");
        awaitToast("服务器连接异常！");
        assertEquals("", dialogText());
    }

    /** The second engine copy, launched as its own screen. */
    public static class ServerPayer extends PayEasePayServer {
        @Override
        public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
            // Passes null for both middle arguments; the dialog opens on this activity.
            UPPayAssistEx.startPay(activity, null, null, tn, mode);
        }
    }

    @Test
    public void serverCopyOrderPushWithoutAnAnswerTellsTheUser() throws Exception {
        // Launched as its own activity, unlike payer(), which is built on mHost.
        ServerPayer _pay = Robolectric.buildActivity(ServerPayer.class).setup().get();
        // Buyer fields are empty; only mid, oid, amount, date, "0" and the key are given.
        _pay.createOrder("1001", KeyUtils.createOrderID("1001"), "", "", "", "", "", "2", KeyUtils.getYMD(),
                "", "", "0", "", "", "", "", "", "merchant-key");
        TestSupport.await(() -> UNPAID.equals(dialogText()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Constant.testurlOrderPush = "/customer/gb/no_such_page.jsp";
        _pay.createOrder("1001", KeyUtils.createOrderID("1001"), "", "", "", "", "", "3", KeyUtils.getYMD(),
                "", "", "0", "", "", "", "", "", "merchant-key");
        awaitToast("服务器连接异常！");
        assertEquals("", dialogText());
    }

    @Test
    public void formScreenOrdersWhatWasTypedAndPaysWithTheStandIn() throws Exception {
        JARActivity _screen = Robolectric.buildActivity(JARActivity.class).setup().get();
        ((EditText) _screen.findViewById(R.id.et_main_mid)).setText("2002");
        ((EditText) _screen.findViewById(R.id.et_main_money)).setText("8.80");
        ((EditText) _screen.findViewById(R.id.et_main_mark)).setText("测试订单");
        _screen.findViewById(R.id.btn_mian_order).performClick();
        TestSupport.await(() -> UNPAID.equals(dialogText()));
        assertEquals(Arrays.asList(CREATE, FRAUD, PUSH), mServer.requests);
        // Takes the first stored order; this holds only while this test created exactly one.
        Map<String, String> _order = PayGatewayApi.orders.values().iterator().next();
        // The screen builds the id from the date, the typed mid and nine digits, e.g. date +
        // "-2002-" + nine digits.
        assertTrue(_order.get("v_oid").matches(KeyUtils.getYMD() + "-2002-\\d{9}"));
        assertEquals("8.80", _order.get("v_amount"));
        assertEquals("测试订单", _order.get("v_merdata"));
        assertEquals(_order.get("tn"), PayEasePay.tn);
    }

    @Test
    public void libMainFormOrdersThroughItsPayerAndTheTestScreenOpens() throws Exception {
        MainActivity _main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) _main.findViewById(R.id.et_main_mid)).setText("770037");
        ((EditText) _main.findViewById(R.id.et_main_money)).setText("abc");
        _main.findViewById(R.id.btn_mian_order).performClick();
        awaitToast("下单失败！");
        ((EditText) _main.findViewById(R.id.et_main_money)).setText("66.00");
        _main.findViewById(R.id.btn_mian_order).performClick();
        TestSupport.await(() -> UNPAID.equals(dialogText()));
        assertEquals(Arrays.asList(CREATE, CREATE, FRAUD, PUSH), mServer.requests);
        Map<String, String> _order = PayGatewayApi.orders.values().iterator().next();
        assertTrue(_order.get("v_oid").matches(KeyUtils.getYMD() + "-770037-\\d{9}"));
        assertEquals("66.00", _order.get("v_amount"));
        assertEquals(_order.get("tn"), PayEasePay.tn);
        // The first child of mHost's content view; its first view must show the title text.
        ViewGroup _root = (ViewGroup) ((ViewGroup) mHost.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("测试页面", ((TextView) _root.getChildAt(0)).getText().toString());
    }

    @Test
    public void paramsMapIsAcceptedByTheGateway() throws Exception {
        PayEaseOrderTest _order = new PayEaseOrderTest();
        _order.v_api = "cps_pp_4.0";
        _order.v_mid = "3003";
        _order.v_oid = KeyUtils.createOrderID("3003");
        _order.v_amount = "5.00";
        _order.v_ymd = KeyUtils.getYMD();
        _order.v_moneytype = "0";
        _order.v_md5info = "merchant-key";
        HashMap<String, String> _map = _order.getParamsMap();
        HttpResponse _response = HttpsUtils.getPostHttpsResponse(_map);
        OrderMessage _reply = OrderMsgParser.parser(_response.getEntity().getContent(), "UTF-8");
        // Status "0" and the echoed oid show that the gateway accepted the map.
        assertEquals("0", _reply.getStatus());
        assertEquals(_order.v_oid, _reply.getOid());
        // Passes v_md5info as the map holds it, not the field set above.
        payer().startPay("3003", _order.v_oid, "5.00", _map.get("v_md5info"));
        TestSupport.await(() -> UNPAID.equals(dialogText()));
        assertEquals(Arrays.asList(CREATE, FRAUD, PUSH), mServer.requests);
    }
}
