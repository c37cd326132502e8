/*
 * Robolectric tests that drive the shop's cart, login, web checkout, payment and recharge screens
 * against an in-process stub server. setUp takes a fresh ShopServer from TestSupport. Each test
 * seeds members, server carts (CartApi.cart by member and type) or local cart files, starts
 * activities with start(), follows each launched screen with next(), and polls asynchronous
 * results with TestSupport.await. page() fetches web pages over HTTP and intercept() feeds their
 * links to the WebViewClient, so page routing is checked without a real WebView load.
 */
package com.wd.wdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.wdmall.activity.BalanceLogActivity;
import com.wd.wdmall.activity.CartActivity;
import com.wd.wdmall.activity.CertificationActivity;
import com.wd.wdmall.activity.EgoRechargeActivity;
import com.wd.wdmall.activity.LoginActivity;
import com.wd.wdmall.activity.OrderPaymentActivity;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.activity.ReviewEditActivity;
import com.wd.wdmall.activity.WebViewActivity;
import com.wd.wdmall.activity.fragment.CartListFragment;
import com.wd.wdmall.model.CartProductInfo;
import com.wd.wdmall.model.EgoBean;
import com.wd.wdmall.model.list.CartList;
import com.wd.wdmall.util.CartFileUtil;
import com.wd.wdmall.util.MD5Util;
import com.wd.wdmall.view.CustomDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.CartApi;
import stub.ProductApi;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Replaced in setUp before each test; tests edit its members map directly and expect its plain
     * list to stay empty.
     */
    ShopServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.server();
    }

    /** A member as registration leaves one: not yet verified. */
    void member() throws Exception {
        TestSupport.loggedIn("carol", "secret1");
        // A blank name and ID number with isVerify 0 make checkout take the certification path;
        // tests that need a verified member set isVerify to 1 afterwards.
        mServer.members.get("carol").put("name", "").put("idNumber", "").put("isVerify", 0);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    Intent next(Activity activity, Class<?> expected) {
        // Takes the oldest launch from the shadow's queue, so successive calls check launches in
        // order; with none queued the call fails.
        Intent _intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), _intent.getComponent().getClassName());
        return _intent;
    }

    CartListFragment fragment(CartActivity cart, int type) {
        // Every fragment is cast to CartListFragment, so any other fragment type in the activity
        // makes this throw.
        for (Object _fragment : cart.getSupportFragmentManager().getFragments()) {
            if (((CartListFragment) _fragment).getCartListType() == type) return (CartListFragment) _fragment;
        }
        throw new AssertionError("no cart of type " + type);
    }

    /** The row as the list lays it out on screen. */
    View row(CartListFragment fragment, int position) {
        // Runs pending main-looper work, such as adapter refreshes, before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ListView _list = fragment.getCartListView();
        // A ListView creates child rows only during layout, so it is measured and laid out at
        // 480×1600 here; position then counts on-screen children and must lie within what fits.
        _list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        _list.layout(0, 0, 480, 1600);
        return _list.getChildAt(position);
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work that the click posted to the main looper finish before the test checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CartList localCart(int skuId, int productId, String name, String price, int quantity) {
        CartProductInfo _info = new CartProductInfo();
        _info.setSkuId(skuId);
        _info.setProductID(productId);
        _info.setProductName(name);
        _info.setSkuName("");
        _info.setPrice(price);
        _info.setQuantity(quantity);
        // The subtotal is the double's text, e.g. "39.90" × 2 gives "79.8".
        _info.setSubtotal("" + Double.parseDouble(price) * quantity);
        CartList _cart = new CartList();
        _cart.addProductInfo(_info);
        return _cart;
    }

    /** What the WebView would load for the page it was started on: appRedirect.jsp, its cookie, the page (or where it redirects). */
    String page(WebViewActivity web) throws Exception {
        WebView _view = (WebView) web.findViewById(R.id.webview_wv);
        HttpURLConnection _redirect = (HttpURLConnection) new URL(shadowOf(_view).getLastLoadedUrl()).openConnection();
        // Redirects are turned off so the 302 from appRedirect.jsp and its Set-Cookie header can
        // be read.
        _redirect.setInstanceFollowRedirects(false);
        assertEquals(302, _redirect.getResponseCode());
        // Only the name=value pair before the first ';' is sent back, dropping any attributes.
        String _cookie = _redirect.getHeaderField("Set-Cookie").split(";")[0];
        // Location is resolved against the server root, e.g. "cart/checkout" becomes
        // <root>/cart/checkout.
        URL _page = new URL(new URL(_redirect.getURL(), "/"), _redirect.getHeaderField("Location"));
        HttpURLConnection _get = (HttpURLConnection) _page.openConnection();
        _get.setRequestProperty("Cookie", _cookie);
        _get.setInstanceFollowRedirects(false);
        // A second redirect is returned as its target URL, not followed; the unverified-checkout
        // test passes that URL to intercept.
        if (_get.getResponseCode() == 302) return _get.getHeaderField("Location");
        try (InputStream _in = _get.getInputStream()) {
            return new String(_in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static List<String> links(String html) {
        List<String> _links = new ArrayList<>();
        // Captures double-quoted href values in document order; single-quoted or unquoted ones are
        // not found.
        Matcher _m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (_m.find()) _links.add(_m.group(1));
        return _links;
    }

    static String link(String html, String part) {
        // The first link containing part wins; if none does, the error message includes the whole
        // page.
        for (String _link : links(html)) if (_link.contains(part)) return _link;
        throw new AssertionError("no link with " + part + " in " + html);
    }

    boolean intercept(WebViewActivity web, String url) {
        WebView _view = (WebView) web.findViewById(R.id.webview_wv);
        // Calls the installed WebViewClient directly; true means the app handled the URL itself,
        // false that the WebView would load it.
        return shadowOf(_view).getWebViewClient().shouldOverrideUrlLoading(_view, url);
    }

    /**
     * Opens a page as if launched with only urlType and productType extras, without going through
     * the cart.
     */
    WebViewActivity web(int urlType, int productType) {
        return start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("urlType", urlType).putExtra("productType", productType));
    }

    @Test
    public void guestCartShowsTheLocalLinesAndKeepsChangesInTheFile() throws Exception {
        // A bare activity serves as the Context for CartFileUtil; file type 1 is the cart shown by
        // the fragment of type 1.
        Activity _app = Robolectric.buildActivity(Activity.class).get();
        // Nothing logs in here, so the cart is read from the file written before CartActivity
        // starts.
        CartFileUtil.writeFile(_app, localCart(1011, 101, "澳洲进口燕麦片 1kg", "39.90", 1), 1);
        CartActivity _cart = start(CartActivity.class, null);
        _cart.findViewById(R.id.cart_dm_btn).performClick();
        CartListFragment _dm = fragment(_cart, 1);
        View _row = row(_dm, 0);
        // The expected name text includes its trailing spaces exactly.
        assertEquals("澳洲进口燕麦片 1kg   ", text(_row, R.id.item_cart_list_product_name_tv));
        assertEquals("1", text(_row, R.id.item_cart_list_count_tv));
        // 39.90 × 1 is shown as 39.9, the double's text.
        assertEquals("39.9", text(_dm.getView(), R.id.fragment_cart_total_price_tv));

        // Adding one makes the quantity 2 and the total 2 × 39.90 = 79.8, and the file is
        // rewritten at once.
        _row.findViewById(R.id.item_cart_list_add_count_btn).performClick();
        assertEquals("2", text(row(_dm, 0), R.id.item_cart_list_count_tv));
        assertEquals("79.8", text(_dm.getView(), R.id.fragment_cart_total_price_tv));
        assertEquals(2, CartFileUtil.readFile(_app, 1).getList().get(0).getQuantity());

        row(_dm, 0).performClick();
        // The row opens product 101, the product id, not sku 1011.
        assertEquals(101, next(_cart, ProductDetailActivity.class).getIntExtra("id", 0));

        // Delete buttons stay invisible until the edit button switches to edit mode and reads 完成.
        assertEquals(View.INVISIBLE, row(_dm, 0).findViewById(R.id.item_cart_list_delete_btn).getVisibility());
        _cart.mEditBtn.performClick();
        assertEquals("完成", _cart.mEditBtn.getText().toString());
        row(_dm, 0).findViewById(R.id.item_cart_list_delete_btn).performClick();
        confirm();
        assertEquals(0, _dm.getCartListView().getAdapter().getCount());
        // After the last line is deleted the total shows 0.0 and the file holds an empty list.
        assertEquals("0.0", text(_dm.getView(), R.id.fragment_cart_total_price_tv));
        assertTrue(CartFileUtil.readFile(_app, 1).getList().isEmpty());

        // clearFile empties a file of that type that holds a line.
        CartFileUtil.writeFile(_app, localCart(1011, 101, "澳洲进口燕麦片 1kg", "39.90", 1), 1);
        CartFileUtil.clearFile(_app, 1);
        assertTrue(CartFileUtil.readFile(_app, 1).getList().isEmpty());
    }

    @Test
    public void memberCartComesFromTheServerAndChangesThere() throws Exception {
        member();
        // Server carts map sku id to quantity, one per member and cart type.
        CartApi.cart("carol", 1).put(1011, 2);
        CartApi.cart("carol", 1).put(1071, 1);
        CartApi.cart("carol", 0).put(1041, 1);
        CartActivity _cart = start(CartActivity.class, null);
        CartListFragment _dm = fragment(_cart, 1);
        // Member carts arrive asynchronously, so the test waits for both type-1 lines.
        TestSupport.await(() -> _dm.getCartListView().getAdapter().getCount() == 2);
        assertEquals(1, fragment(_cart, 0).getCartListView().getAdapter().getCount());
        _cart.findViewById(R.id.cart_dm_btn).performClick();
        // 158.8 is 2 × 39.90 for sku 1011 plus 79.00 for one sku 1071.
        assertEquals("158.8", text(_dm.getView(), R.id.fragment_cart_total_price_tv));

        row(_dm, 0).findViewById(R.id.item_cart_list_add_count_btn).performClick();
        // The new count is awaited because it goes through the server, whose cart then holds 3.
        TestSupport.await(() -> "3".equals(text(row(_dm, 0), R.id.item_cart_list_count_tv)));
        assertEquals(3, (int) CartApi.cart("carol", 1).get(1011));

        _cart.mEditBtn.performClick();
        // Row 1 is sku 1071, and deleting it removes it from the server cart.
        row(_dm, 1).findViewById(R.id.item_cart_list_delete_btn).performClick();
        confirm();
        TestSupport.await(() -> _dm.getCartListView().getAdapter().getCount() == 1);
        assertFalse(CartApi.cart("carol", 1).containsKey(1071));

        // Clearing empties only the type-1 server cart; the type-0 line for 1041 remains.
        _dm.getView().findViewById(R.id.fragment_cart_clear_btn).performClick();
        confirm();
        TestSupport.await(() -> _dm.getCartListView().getAdapter().getCount() == 0);
        assertTrue(CartApi.cart("carol", 1).isEmpty());
        assertEquals(1, CartApi.cart("carol", 0).size());
    }

    @Test
    public void loginUploadsTheGuestCartToTheMembersCart() throws Exception {
        Activity _app = Robolectric.buildActivity(Activity.class).get();
        // Local carts of types 1, 0 and 2 are written before login; only types 1 and 0 are
        // expected on the server afterwards.
        CartFileUtil.writeFile(_app, localCart(1011, 101, "澳洲进口燕麦片 1kg", "39.90", 2), 1);
        CartFileUtil.writeFile(_app, localCart(1041, 104, "韩国蜂蜜柚子茶 1kg", "56.00", 1), 0);
        CartFileUtil.writeFile(_app, localCart(1031, 103, "日本抹茶饼干 12枚", "25.50", 30), 2);
        // The member is stored with MD5Util.encrypt of the password, while the form below takes
        // the plain text.
        mServer.members.put("carol", new JSONObject().put("username", "carol").put("password", MD5Util.encrypt("secret1")));
        LoginActivity _login = start(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 4));
        ((EditText) _login.findViewById(R.id.login_username_et)).setText("carol");
        ((EditText) _login.findViewById(R.id.login_password_et)).setText("secret1");
        _login.findViewById(R.id.login_login_btn).performClick();
        TestSupport.await(() -> CartApi.cart("carol", 1).containsKey(1011) && CartApi.cart("carol", 0).containsKey(1041));
        // The uploaded quantity 2 is the one written in the local file.
        assertEquals(2, (int) CartApi.cart("carol", 1).get(1011));
        TestSupport.await(() -> CartFileUtil.readFile(_app, 1).getList().isEmpty() && CartFileUtil.readFile(_app, 0).getList().isEmpty());
        // The type-2 file still holds sku 1031, while types 1 and 0 are emptied after upload.
        assertEquals(1031, CartFileUtil.readFile(_app, 2).getList().get(0).getSkuId());
        // Login with type 4 ends by starting the cart screen.
        next(_login, CartActivity.class);
    }

    @Test
    public void dmCheckoutOpensTheH5CheckoutWhichMakesTheOrderAndHandsPaymentToTheApp() throws Exception {
        member();
        CartApi.cart("carol", 1).put(1011, 2);
        CartActivity _cart = start(CartActivity.class, null);
        CartListFragment _dm = fragment(_cart, 1);
        TestSupport.await(() -> _dm.getCartListView().getAdapter().getCount() == 1);
        _cart.findViewById(R.id.cart_dm_btn).performClick();
        _dm.getView().findViewById(R.id.fragment_cart_order_checkout_btn).performClick();
        Intent _checkout = next(_cart, WebViewActivity.class);
        // The checkout button opens the web checkout as urlType 34, with the cart's type 1 as
        // productType.
        assertEquals(34, _checkout.getIntExtra("urlType", 0));
        assertEquals(1, _checkout.getIntExtra("productType", -1));

        WebViewActivity _web = start(WebViewActivity.class, _checkout);
        // Loading the page makes the order on the server: one order of 2 × 39.90 = 79.80, with the
        // type-1 cart emptied.
        String _page = page(_web);
        assertEquals(1, CartApi.ORDERS.size());
        assertEquals("79.80", CartApi.ORDERS.get(0).getString("amountPayable"));
        assertTrue(CartApi.cart("carol", 1).isEmpty());
        // The payment link is intercepted and opens the app's payment screen with the new order's
        // sn.
        assertTrue(intercept(_web, link(_page, "/order/payment?sn=")));
        assertEquals(CartApi.ORDERS.get(0).getString("sn"), next(_web, OrderPaymentActivity.class).getStringExtra("sn"));
        // The order-view link is intercepted too, and it closes the web screen.
        assertTrue(intercept(_web, link(_page, "/member/order/view?sn=")));
        assertTrue(_web.isFinishing());
    }

    @Test
    public void bondedCheckoutSendsAnUnverifiedMemberToCertificationFirst() throws Exception {
        member();
        CartApi.cart("carol", 0).put(1041, 1);
        CartActivity _cart = start(CartActivity.class, null);
        CartListFragment _bs = fragment(_cart, 0);
        TestSupport.await(() -> _bs.getCartListView().getAdapter().getCount() == 1);
        _bs.getView().findViewById(R.id.fragment_cart_order_checkout_btn).performClick();
        // The verification check is asynchronous, so the test waits for any launch before reading
        // it.
        TestSupport.await(() -> shadowOf(_cart).peekNextStartedActivity() != null);
        CertificationActivity _certification = start(CertificationActivity.class, next(_cart, CertificationActivity.class));

        ((EditText) _certification.findViewById(R.id.certification_real_name_et)).setText("张三");
        ((EditText) _certification.findViewById(R.id.certification_idNumber_et)).setText("11010519491231002X");
        // Submitting a name and ID number verifies the member; success shows a toast and finishes
        // the screen.
        _certification.findViewById(R.id.certification_submit_btn).performClick();
        TestSupport.await(_certification::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

        // The second checkout skips certification and opens the web checkout with productType 0,
        // whose page holds a payment link.
        _bs.getView().findViewById(R.id.fragment_cart_order_checkout_btn).performClick();
        TestSupport.await(() -> shadowOf(_cart).peekNextStartedActivity() != null);
        Intent _checkout = next(_cart, WebViewActivity.class);
        assertEquals(0, _checkout.getIntExtra("productType", -1));
        assertTrue(page(start(WebViewActivity.class, _checkout)).contains("/order/payment?sn="));
        assertEquals(Collections.emptyList(), mServer.plain);
    }

    @Test
    public void checkoutPageSendsAnUnverifiedMemberToCertification() throws Exception {
        member();
        CartApi.cart("carol", 2).put(1031, 1);
        WebViewActivity _web = web(34, 2);
        // For an unverified member the checkout page redirects instead of rendering, so page()
        // returns that target and intercept routes it to certification.
        assertTrue(intercept(_web, page(_web)));
        next(_web, CertificationActivity.class);
        assertTrue(_web.isFinishing());
        // No order is made for the unverified member.
        assertTrue(CartApi.ORDERS.isEmpty());
    }

    @Test
    public void guestWebPageGoesThroughLoginAndComesBack() throws Exception {
        mServer.members.put("carol", new JSONObject().put("username", "carol").put("password", MD5Util.encrypt("secret1")));
        // For a guest, urlType 31 finishes at once and starts login with type 2.
        WebViewActivity _web = web(31, 0);
        assertTrue(_web.isFinishing());
        Intent _loginIntent = next(_web, LoginActivity.class);
        assertEquals(2, _loginIntent.getIntExtra("type", 0));

        LoginActivity _login = start(LoginActivity.class, _loginIntent);
        ((EditText) _login.findViewById(R.id.login_username_et)).setText("carol");
        ((EditText) _login.findViewById(R.id.login_password_et)).setText("secret1");
        _login.findViewById(R.id.login_login_btn).performClick();
        TestSupport.await(_login::isFinishing);
        // After login the web screen is restarted, stays open and now shows the pending-payment
        // order list.
        WebViewActivity _back = start(WebViewActivity.class, next(_login, WebViewActivity.class));
        assertFalse(_back.isFinishing());
        assertTrue(page(_back).contains("<h1>待付款订单</h1>"));
    }

    @Test
    public void orderListLinksGoToTheAppsScreens() throws Exception {
        member();
        // A completed type-1 order with one item of product 101 gives the list a review link.
        CartApi.ORDERS.add(new JSONObject().put("sn", "20260101000001").put("member", "carol").put("productType", 1)
                .put("status", "completed").put("amount", "39.90").put("fee", "0.00").put("amountPayable", "39.90")
                .put("items", new org.json.JSONArray().put(new JSONObject().put("productId", 101)
                        .put("productName", "澳洲进口燕麦片 1kg").put("quantity", 1))));
        WebViewActivity _web = web(3, 0);
        String _page = page(_web);
        assertTrue(intercept(_web, link(_page, "/review/add/")));
        // productId travels as a string extra.
        assertEquals("101", next(_web, ReviewEditActivity.class).getStringExtra("productId"));
        // An in-site order-list URL is not intercepted: the WebView would load it and no activity
        // starts.
        assertFalse(intercept(_web, "https://www.storefront.example/member/order/list?status=shipped"));
        assertNull(shadowOf(_web).getNextStartedActivity());
        // The member index link closes the web screen.
        assertTrue(intercept(_web, link(_page, "/member/index")));
        assertTrue(_web.isFinishing());
    }

    @Test
    public void orderPaymentShowsTheOrderAndItsPaymentPlugins() throws Exception {
        member();
        // isVerify 1 lets checkout make the order without certification.
        mServer.members.get("carol").put("isVerify", 1);
        CartApi.cart("carol", 2).put(1031, 2);
        WebViewActivity _web = web(34, 2);
        assertTrue(intercept(_web, link(page(_web), "/order/payment?sn=")));
        OrderPaymentActivity _pay = start(OrderPaymentActivity.class, next(_web, OrderPaymentActivity.class));
        String _sn = CartApi.ORDERS.get(0).getString("sn");
        // The payment screen loads the order asynchronously; its sn label showing the sn marks the
        // load as done.
        TestSupport.await(() -> text(_pay.getWindow().getDecorView(), R.id.order_payment_product_sn_tv).equals(_sn));
        View _screen = _pay.getWindow().getDecorView();
        // 51.00 is 2 × 25.50 for sku 1031.
        assertEquals("51.00", text(_screen, R.id.order_payment_price_tv));
        assertEquals("0.00", text(_screen, R.id.order_payment_deadline_tv));
        assertEquals("快递配送", text(_screen, R.id.order_payment_ship_type_tv));
        assertEquals("网上支付", text(_screen, R.id.order_payment_payment_type_tv));
        assertEquals(3, ((ListView) _pay.findViewById(R.id.order_payment_payment_plugin_lv)).getAdapter().getCount());
        _pay.findViewById(R.id.order_payment_submit_btn).performClick();
        // Submitting shows only a toast, and the server's plain list stays empty.
        assertEquals("支付功能正在建设中。", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), mServer.plain);
    }

    void typeOnKeyboard(EgoRechargeActivity ego, String digits) throws Exception {
        // getOnKeyboardActionListener is protected in KeyboardView, so it is reached by reflection
        // to feed keys as the keyboard would.
        KeyboardView _keyboard = (KeyboardView) ego.findViewById(R.id.keyboard_view);
        java.lang.reflect.Method _listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        _listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener _keys = (KeyboardView.OnKeyboardActionListener) _listener.invoke(_keyboard);
        // Each character is sent as its own code, e.g. '1' as 49.
        for (char _c : digits.toCharArray()) _keys.onKey(_c, null);
    }

    @Test
    public void egoCardRechargeFromTheRechargePage() throws Exception {
        member();
        WebViewActivity _web = web(2, 0);
        // The recharge page links to the deposit log and to card recharges by value.
        String _page = page(_web);
        assertTrue(intercept(_web, link(_page, "/member/deposit/log")));
        next(_web, BalanceLogActivity.class);
        assertTrue(intercept(_web, link(_page, "rechargephonecheck.do?cardValue=50")));
        Intent _intent = next(_web, EgoRechargeActivity.class);
        // The EgoBean extra carries a URL ending in the clicked card value.
        assertTrue(((EgoBean) _intent.getSerializableExtra("egobean")).getUrl().endsWith("cardValue=50"));

        EgoRechargeActivity _ego = start(EgoRechargeActivity.class, _intent);
        // The fee label fills asynchronously and shows 50.0.
        TestSupport.await(() -> text(_ego.getWindow().getDecorView(), R.id.egou_charge_fee_tv).equals("50.0"));
        ((EditText) _ego.findViewById(R.id.egou_charge_card_no_et)).setText("6600000001");
        EditText _password = (EditText) _ego.findViewById(R.id.egou_charge_password_et);
        // Clicking the password field shows the app's own keyboard view.
        _password.performClick();
        assertEquals(View.VISIBLE, _ego.findViewById(R.id.keyboard_view).getVisibility());
        typeOnKeyboard(_ego, "999999");
        // After six digits are typed, one code appears in ProductApi.CODES, and the test copies it
        // into the code field.
        TestSupport.await(() -> ProductApi.CODES.size() == 1);
        ((EditText) _ego.findViewById(R.id.egou_charge_code_et)).setText(ProductApi.CODES.values().iterator().next());
        _ego.findViewById(R.id.egou_charge_btn).performClick();
        // Password 999999 is rejected, and the card keeps its 500.0 balance.
        TestSupport.await(() -> "充值失败:卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500.0, CartApi.EGO_CARDS.get("6600000001").getDouble("balance"), 0.001);

        // Clearing the field first keeps the old digits out, so the field then reads exactly
        // 112233.
        _password.setText("");
        typeOnKeyboard(_ego, "112233");
        assertEquals("112233", _password.getText().toString());
        TestSupport.await(() -> ProductApi.CODES.size() == 1);
        ((EditText) _ego.findViewById(R.id.egou_charge_code_et)).setText(ProductApi.CODES.values().iterator().next());
        _ego.findViewById(R.id.egou_charge_btn).performClick();
        TestSupport.await(_ego::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // A good recharge moves 50 from the card (500 to 450) into the member's balance, which
        // reads 50.
        assertEquals(450.0, CartApi.EGO_CARDS.get("6600000001").getDouble("balance"), 0.001);
        assertEquals(50.0, mServer.members.get("carol").getDouble("balance"), 0.001);
    }

    @Test
    public void dialogKeepsItsNegativeNeutralAndPositiveButtonsApart() {
        CustomDialog _dialog = new CustomDialog(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> _clicked = new ArrayList<>();
        _dialog.setNegativeButton("取消", v -> _clicked.add("negative"));
        _dialog.setNeutralButton("稍后", v -> _clicked.add("neutral"));
        _dialog.setPositiveButton("确定", v -> _clicked.add("positive"));
        // In this dialog negative sits on button1, neutral on button3 and positive on button2, so
        // clicking ids 1, 3, 2 records negative, neutral, positive.
        for (int _id : new int[]{android.R.id.button1, android.R.id.button3, android.R.id.button2}) {
            ((Button) _dialog.findViewById(_id)).performClick();
        }
        assertEquals("[negative, neutral, positive]", _clicked.toString());
        assertEquals("稍后", ((Button) _dialog.findViewById(android.R.id.button3)).getText().toString());
    }
}
