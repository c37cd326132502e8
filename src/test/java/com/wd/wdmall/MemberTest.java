/*
 * Drives the member screens under Robolectric against the ShopServer from TestSupport: login and
 * registration, passwords, the member centre, personal details, addresses, balance, points,
 * coupons, deposits, and the member's own lists. Tests seed state either on the server, through
 * its members map and the MemberApi and ProductApi collections, or on the device, through
 * TestSupport.loggedIn and the local cart file. They then start a screen from an Intent, type into
 * its fields and click. Each test waits with TestSupport.await until the asynchronous reply shows
 * as a toast, a finished screen, list rows or changed server data. follow() turns each captured
 * Intent into the next screen, so a flow can be walked step by step, and several flows end by
 * asserting that mServer.plain stayed empty.
 */
package com.wd.wdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wd.wdmall.activity.AddReceiverActivity;
import com.wd.wdmall.activity.BalanceLogActivity;
import com.wd.wdmall.activity.CartActivity;
import com.wd.wdmall.activity.CategoryActivity;
import com.wd.wdmall.activity.BalanceLogDetailActivity;
import com.wd.wdmall.activity.CertificationActivity;
import com.wd.wdmall.activity.CouponCodeListActivity;
import com.wd.wdmall.activity.DepositActivity;
import com.wd.wdmall.activity.ForgetPasswordActivity;
import com.wd.wdmall.activity.LoginActivity;
import com.wd.wdmall.activity.MainActivity;
import com.wd.wdmall.activity.MemberActivity;
import com.wd.wdmall.activity.MemberBalanceActivity;
import com.wd.wdmall.activity.MyConsultationListActivity;
import com.wd.wdmall.activity.MyFavoriteListActivity;
import com.wd.wdmall.activity.MyInfoActivity;
import com.wd.wdmall.activity.MyProductNotifyListActivity;
import com.wd.wdmall.activity.MyReviewListActivity;
import com.wd.wdmall.activity.PointLogActivity;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.activity.ReceiverListActivity;
import com.wd.wdmall.activity.RegisterActivity;
import com.wd.wdmall.activity.RegisterProtocolActivity;
import com.wd.wdmall.activity.UpdatePasswordActivity;
import com.wd.wdmall.activity.WebViewActivity;
import com.wd.wdmall.adapter.MyProductNotifyListAdapter;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.model.CartProductInfo;
import com.wd.wdmall.model.MyProductNotify;
import com.wd.wdmall.model.list.CartList;
import com.wd.wdmall.util.CartFileUtil;
import com.wd.wdmall.util.MD5Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import stub.CartApi;
import stub.MemberApi;
import stub.ProductApi;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Server handle for this test; tests read and seed its members map and tokens and check its
     * plain and requests lists.
     */
    ShopServer mServer;
    Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.server();
        // The application Robolectric created for this test. Login state, shared preferences and
        // the local cart file are read through it.
        mApp = RuntimeEnvironment.getApplication();
        // Spinners report a new selection from their layout, as on a device, not at once without a view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Cleared after each test so the property set in setUp does not reach other test classes
        // running in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ------------------------- helpers -------------------------

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // With no Intent, an explicit one for the class is made from the application context.
        // setup() then runs the lifecycle through resume, which starts the screen's requests.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(mApp, cls) : intent).setup().get();
    }

    /** The screen a started Intent names, built from that Intent. */
    <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Consumes the next started Intent and fails if there is none or if it names another
        // class.
        Intent _next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", _next);
        assertEquals(cls.getName(), _next.getComponent().getClassName());
        // Builds the screen from that same Intent, so its extras arrive exactly as the previous
        // screen sent them.
        return start(cls, _next);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a view left without a
        // listener fails here instead of doing nothing.
        assertTrue(a.findViewById(id).performClick());
    }

    static void awaitToast(String text) {
        // Passes once the latest toast has exactly this text. An earlier toast with the same text,
        // still the latest, also satisfies it.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Row of a list, as its adapter makes it. */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    static void awaitRows(ListView lv, int count) {
        // Waits for the adapter and for the exact count, so it works both for lists still loading
        // and for lists shrinking after a delete.
        TestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
    }

    /** Confirms the latest dialog; its question. */
    static String confirm() {
        // Takes the latest AlertDialog, so it must be called right after the click that showed it.
        AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
        _dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The message is read after the click so the caller can still check which question was
        // confirmed.
        return shadowOf(_dialog).getMessage().toString();
    }

    JSONObject member(String username, String password, String mobile) throws Exception {
        JSONObject _member = new JSONObject().put("username", username).put("password", MD5Util.encrypt(password))
                .put("email", username + "@mail.example").put("mobile", mobile).put("name", "").put("idNumber", "")
                .put("isVerify", 0);
        // Putting the record into mServer.members makes the account exist without a registration
        // round trip.
        mServer.members.put(username, _member);
        return _member;
    }

    LoginActivity login(Intent intent, String username, String password, boolean remember) {
        LoginActivity _login = start(LoginActivity.class, intent);
        type(_login, R.id.login_username_et, username);
        type(_login, R.id.login_password_et, password);
        ((CheckBox) _login.findViewById(R.id.login_remember_cb)).setChecked(remember);
        // The click only sends the request; callers wait for the result themselves.
        click(_login, R.id.login_login_btn);
        return _login;
    }

    /** A favourite, notice, review or consultation record as the product area keeps it. */
    static JSONObject record(int id, String member, int productId, String name) throws Exception {
        // One record serves favourites, notices, reviews and consultations, so it carries every
        // field any of those lists reads. productSn is SN followed by the product id, so product 7
        // gets SN7.
        return new JSONObject().put("id", id).put("member", member).put("productId", productId)
                .put("productName", name).put("productSn", "SN" + productId).put("productImage", "")
                .put("productPrice", "19.90").put("createDate", "2026-12-01 10:00:00")
                .put("createdDate", "2026-12-01 10:00:00").put("score", 4).put("email", member + "@mail.example");
    }

    // ------------------------- log in, register, passwords -------------------------

    @Test
    public void loginWithoutRememberKeepsTheSessionUploadsTheLocalCartAndOpensTheMemberCentre() throws Exception {
        // The local cart holds two of SKU 1011, written to the cart file before login so the login
        // has something to upload.
        member("alice", "secret1", "13800000001");
        CartProductInfo _item = new CartProductInfo();
        _item.setSkuId(1011);
        _item.setQuantity(2);
        CartList _local = new CartList();
        _local.getList().add(_item);
        CartFileUtil.writeFile(mApp, _local, 1);
        // type 1 is the extra MemberActivity sends when it redirects a guest. After this login the
        // screen starts MemberActivity, which follow() checks below.
        LoginActivity _login = login(new Intent(mApp, LoginActivity.class).putExtra("type", 1), "alice", "secret1", false);
        TestSupport.await(_login::isFinishing);
        // The cart upload may finish after the login screen closes, so the server's cart for alice
        // is polled until SKU 1011 has quantity 2.
        TestSupport.await(() -> Integer.valueOf(2).equals(CartApi.cart("alice", 1).get(1011)));

        assertTrue(((WDApplication) mApp).isLoggedIn());
        // Without remember, the saved password in the UserMsg preferences stays empty even though
        // the app is logged in.
        assertEquals("", mApp.getSharedPreferences("UserMsg", Context.MODE_PRIVATE).getString("password", ""));
        MemberActivity _member = follow(_login, MemberActivity.class);
        TestSupport.await(() -> text(_member, R.id.member_userinfo_username_tv).equals("alice"));
        assertFalse(_member.isFinishing());
        assertEquals(Collections.emptyList(), mServer.plain);
    }

    @Test
    public void refusedLoginShowsTheServersReason() throws Exception {
        member("alice", "secret1", "13800000001");
        // A wrong password with remember on: the server's reason appears as the toast, the screen
        // stays open, and no session is set.
        LoginActivity _login = login(null, "alice", "wrong", true);
        awaitToast("用户名或密码错误");
        assertFalse(_login.isFinishing());
        assertFalse(((WDApplication) mApp).isLoggedIn());
    }

    @Test
    public void registerWithSmsCodeCreatesTheMember() throws Exception {
        // bob already owns the first number, so typing it shows the already-registered message;
        // the second number is free.
        member("bob", "secret1", "13900000000");
        RegisterActivity _register = start(RegisterActivity.class, null);
        type(_register, R.id.register_telephone_et, "13900000000");
        TestSupport.await(() -> text(_register, R.id.register_is_right_mobile).equals("该手机号码已经注册"));
        type(_register, R.id.register_telephone_et, "13900000009");
        TestSupport.await(() -> text(_register, R.id.register_is_right_mobile).equals("手机号码可以使用"));
        // Requesting a code makes the server keep one for that number, which the test reads back
        // through MemberApi.smsCode and types in.
        click(_register, R.id.register_telephone_get_code_btn);
        TestSupport.await(() -> MemberApi.smsCode("13900000009") != null);

        type(_register, R.id.register_username_et, "carol");
        type(_register, R.id.register_password_et, "pass1234");
        type(_register, R.id.register_password2_et, "pass1234");
        type(_register, R.id.register_email_et, "carol@mail.example");
        type(_register, R.id.register_telephone_code_et, MemberApi.smsCode("13900000009"));
        click(_register, R.id.register_register_btn);
        TestSupport.await(_register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server stores the MD5Util digest of the password, not the typed text.
        assertEquals(MD5Util.encrypt("pass1234"), mServer.members.get("carol").getString("password"));

        // A fresh register screen's agreement button opens the terms screen.
        RegisterActivity _again = start(RegisterActivity.class, null);
        click(_again, R.id.register_agreement_btn);
        assertEquals(RegisterProtocolActivity.class.getName(),
                shadowOf(_again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.emptyList(), mServer.plain);
    }

    @Test
    public void forgottenPasswordWithCaptchaMailsANewPassword() throws Exception {
        member("alice", "secret1", "13800000001");
        ForgetPasswordActivity _forget = start(ForgetPasswordActivity.class, null);
        // The screen asks for a captcha when it starts. The test waits until exactly one has been
        // issued and types that value.
        TestSupport.await(() -> ProductApi.CODES.size() == 1);
        type(_forget, R.id.forget_password_username_et, "alice");
        type(_forget, R.id.forget_password_email_et, "alice@mail.example");
        type(_forget, R.id.forget_password_code_et, ProductApi.CODES.values().iterator().next());
        click(_forget, R.id.forget_password_submit_btn);
        TestSupport.await(_forget::isFinishing);

        // The mail to alice carries the new password after a fixed prefix. Stripping the prefix
        // leaves the password, which must then log in.
        String _password = MemberApi.mail("alice").replace("您的新密码是：", "");
        LoginActivity _login = login(null, "alice", _password, false);
        TestSupport.await(_login::isFinishing);
    }

    @Test
    public void refusedCaptchaIsToldOnceAndNotAskedForAgainAndAgain() throws Exception {
        // Clearing ANDROID_ID leaves the device without an id, so the captcha request is refused
        // with the device toast.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        start(ForgetPasswordActivity.class, null);
        awaitToast("无法识别设备");
        // After a pause, the main looper's queued tasks are run. getVerifyCode must still have
        // been requested once, so the refusal does not loop into new requests.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(mServer.requests, "/interfaces/app/getVerifyCode"));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        // Signs alice in before the screen starts, so the password change runs for her account.
        TestSupport.loggedIn("alice", "secret1");
        UpdatePasswordActivity _update = start(UpdatePasswordActivity.class, null);
        type(_update, R.id.update_password_old_et, "secret1");
        type(_update, R.id.update_password_new_1_et, "newpass");
        type(_update, R.id.update_password_new_2_et, "newpass");
        click(_update, R.id.update_password_submit_btn);
        TestSupport.await(_update::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity _auto = start(LoginActivity.class, null); // saved credentials log in by themselves
        TestSupport.await(_auto::isFinishing);

        // Clearing AuthInfo ends the session, so the next two logins go to the server: the old
        // password is refused and the new one accepted.
        AuthInfo.getInstance().clearAuth();
        login(null, "alice", "secret1", false);
        awaitToast("用户名或密码错误");
        LoginActivity _new = login(null, "alice", "newpass", false);
        TestSupport.await(_new::isFinishing);
    }

    @Test
    public void passwordCheckShowsOnlyTheRealReason() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        UpdatePasswordActivity _update = start(UpdatePasswordActivity.class, null);
        type(_update, R.id.update_password_old_et, "secret1");
        type(_update, R.id.update_password_new_1_et, "ab");
        type(_update, R.id.update_password_new_2_et, "ab");
        click(_update, R.id.update_password_submit_btn);
        // A new password of two characters breaks the four-character minimum. Exactly one toast
        // may appear, the length rule, with no mismatch or server message added.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("密码不得小于4位。", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------- member centre -------------------------

    @Test
    public void memberCentreShowsCountsAndLeadsToEveryScreen() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        // Two favourites and one review for alice, plus a coupon, give the badge counts checked
        // below; there are no notices, so that badge reads 0.
        ProductApi.FAVORITES.add(record(1, "alice", 1, "A"));
        ProductApi.FAVORITES.add(record(2, "alice", 2, "B"));
        ProductApi.REVIEWS.add(record(3, "alice", 1, "A"));
        MemberApi.addCoupon("alice", "满100减10", "C001", "2027-01-31");
        MemberActivity _member = start(MemberActivity.class, null);
        // The level text arrives with the member reply, so it marks the screen as filled.
        TestSupport.await(() -> text(_member, R.id.member_userinfo_level_tv).equals("普通会员"));
        assertEquals("alice", text(_member, R.id.member_userinfo_username_tv));
        assertEquals("2", badge(_member, R.id.member_favorite_btn));
        assertEquals("1", badge(_member, R.id.member_review_btn));
        assertEquals("0", badge(_member, R.id.member_notify_btn));

        // Pairs of button id and expected target. A Class means that screen must start; an Integer
        // means WebViewActivity with that urlType.
        Object[] _buttons = {R.id.member_favorite_btn, MyFavoriteListActivity.class,
                R.id.member_notify_btn, MyProductNotifyListActivity.class, R.id.member_review_btn, MyReviewListActivity.class,
                R.id.member_consultation_btn, MyConsultationListActivity.class, R.id.member_point_log_btn, PointLogActivity.class,
                R.id.member_balance_log_btn, BalanceLogActivity.class, R.id.member_coupon_btn, CouponCodeListActivity.class,
                R.id.member_receivers_btn, ReceiverListActivity.class, R.id.member_my_info_btn, MyInfoActivity.class,
                R.id.member_update_password_btn, UpdatePasswordActivity.class, R.id.member_main_btn, MainActivity.class,
                R.id.member_sort_btn, CategoryActivity.class, R.id.member_cart_btn, CartActivity.class,
                R.id.member_order_list_btn, 3, R.id.member_pending_payment, 31, R.id.member_pending_shipment, 32,
                R.id.member_shipped, 33, R.id.member_cancel_order, 36, R.id.member_recharge_btn, 2,
                R.id.member_update_pay_password_btn, 35};
        // The loop steps by two and reads the started Intent right after each click, keeping
        // button and target in step.
        for (int i = 0; i < _buttons.length; i += 2) {
            click(_member, (Integer) _buttons[i]);
            Intent _next = shadowOf(_member).getNextStartedActivity();
            if (_buttons[i + 1] instanceof Class) {
                assertEquals(((Class<?>) _buttons[i + 1]).getName(), _next.getComponent().getClassName());
            } else {
                assertEquals(WebViewActivity.class.getName(), _next.getComponent().getClassName());
                assertEquals(_buttons[i + 1], _next.getIntExtra("urlType", 0));
            }
        }
    }

    static String badge(Activity a, int target) {
        // The counter is taken as the second child of the button's parent, so this depends on the
        // layout placing the badge there.
        View _container = (View) a.findViewById(target).getParent();
        TextView _badge = (TextView) ((android.view.ViewGroup) _container).getChildAt(1);
        // A hidden badge gives null, which differs from a visible "0".
        return _badge.getVisibility() == View.VISIBLE ? _badge.getText().toString() : null;
    }

    @Test
    public void guestIsSentToLoginAndLogoutReturnsThere() throws Exception {
        // Without a session, MemberActivity starts login with type 1 and finishes itself.
        MemberActivity _guest = start(MemberActivity.class, null);
        Intent _login = shadowOf(_guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), _login.getComponent().getClassName());
        assertEquals(1, _login.getIntExtra("type", 0));
        assertTrue(_guest.isFinishing());

        TestSupport.loggedIn("alice", "secret1");
        MemberActivity _member = start(MemberActivity.class, null);
        TestSupport.await(() -> text(_member, R.id.member_userinfo_username_tv).equals("alice"));
        // Logout finishes the member screen, clears the app's login state, opens login, and leaves
        // no tokens on the server.
        click(_member, R.id.member_logout_btn);
        TestSupport.await(_member::isFinishing);
        assertFalse(((WDApplication) mApp).isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(_member).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mServer.tokens.isEmpty());
    }

    // ------------------------- my info -------------------------

    @Test
    public void myInfoSavesNameAndMobileWithAnSmsCodeAndShowsTheRealNameOnceVerified() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        MyInfoActivity _info = start(MyInfoActivity.class, null);
        // The phone field fills from the member reply, so it marks the load. The real-name field
        // is editable while the member is unverified.
        TestSupport.await(() -> text(_info, R.id.myinfo_telephone_et).equals("13800000000"));
        assertEquals("alice@mail.example", text(_info, R.id.myinfo_email_et));
        assertTrue(_info.findViewById(R.id.myinfo_real_name_et).isEnabled());
        type(_info, R.id.myinfo_real_name_et, "王五");
        type(_info, R.id.myinfo_idNumber_et, "110101199003070012");
        type(_info, R.id.myinfo_email_et, "alice@new.example");
        // Changing the mobile shows the new-number row, and saving needs a code the server issued
        // for that number.
        click(_info, R.id.myinfo_modify_telephone_btn);
        assertEquals(View.VISIBLE, _info.findViewById(R.id.myinfo_new_telephone_ll).getVisibility());
        type(_info, R.id.myinfo_new_telephone_et, "13700000007");
        click(_info, R.id.myinfo_get_sms_code_btn);
        TestSupport.await(() -> MemberApi.smsCode("13700000007") != null);
        type(_info, R.id.myinfo_sms_code_et, MemberApi.smsCode("13700000007"));
        click(_info, R.id.myinfo_update_btn);
        TestSupport.await(_info::isFinishing);
        assertEquals("修改个人资料：成功", ShadowToast.getTextOfLatestToast());
        // The update saves both the new mobile and the new email on the server.
        assertEquals("13700000007", mServer.members.get("alice").getString("mobile"));
        assertEquals("alice@new.example", mServer.members.get("alice").getString("email"));
        // A fresh info screen shows the saved real name and id number in the still-visible edit
        // field.
        MyInfoActivity _reloaded = start(MyInfoActivity.class, null);
        TestSupport.await(() -> text(_reloaded, R.id.myinfo_real_name_et).equals("王五"));
        assertEquals("110101199003070012", text(_reloaded, R.id.myinfo_idNumber_et));
        assertEquals(View.VISIBLE, _reloaded.findViewById(R.id.myinfo_real_name_et).getVisibility());

        // After certification, the info screen shows the certified name as text and hides the edit
        // field.
        CertificationActivity _certify = start(CertificationActivity.class, null);
        type(_certify, R.id.certification_real_name_et, "张三");
        type(_certify, R.id.certification_idNumber_et, "11010119900307001X");
        click(_certify, R.id.certification_submit_btn);
        TestSupport.await(_certify::isFinishing);
        MyInfoActivity _verified = start(MyInfoActivity.class, null);
        TestSupport.await(() -> text(_verified, R.id.myinfo_real_name_tv).equals("张三"));
        assertEquals(View.GONE, _verified.findViewById(R.id.myinfo_real_name_et).getVisibility());
        assertEquals(Collections.emptyList(), mServer.plain);
    }

    // ------------------------- addresses -------------------------

    @Test
    public void addressIsAddedWithTheDistrictsOfTheChosenProvince() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        ReceiverListActivity _list = start(ReceiverListActivity.class, null);
        click(_list, R.id.receiver_list_add_btn);
        AddReceiverActivity _add = follow(_list, AddReceiverActivity.class);
        Spinner _province = _add.findViewById(R.id.add_receiver_provence_spinner);
        Spinner _district = _add.findViewById(R.id.add_receiver_district_spinner);
        // The add screen loads provinces, then the first province's cities and districts. The
        // first district appearing shows that this chain has finished.
        TestSupport.await(() -> "东城区".equals(String.valueOf(_district.getSelectedItem())));

        // Choosing the second province reloads cities and districts, seen as the district
        // changing.
        _province.setSelection(1);
        TestSupport.await(() -> "黄浦区".equals(String.valueOf(_district.getSelectedItem())));
        type(_add, R.id.add_receiver_receiver_et, "张三");
        type(_add, R.id.add_receiver_address_et, "南京东路1号");
        type(_add, R.id.add_receiver_postcode_et, "200001");
        type(_add, R.id.add_receiver_phone_et, "13800000000");
        click(_add, R.id.add_receiver_submit_btn);
        TestSupport.await(_add::isFinishing);

        JSONObject _saved = MemberApi.receivers("alice").get(0);
        // areaName joins the province, city and district names, and countyAreaId is the chosen
        // district's id.
        assertEquals("上海市上海市辖区黄浦区", _saved.getString("areaName"));
        assertEquals(310101, _saved.getInt("countyAreaId"));
        ReceiverListActivity _again = start(ReceiverListActivity.class, null);
        ListView _lv = _again.findViewById(R.id.receiver_list_lv);
        awaitRows(_lv, 1);
        View _row = row(_lv, 0);
        assertEquals("上海市上海市辖区黄浦区南京东路1号", text(_row, R.id.item_receiver_list_address_tv));
        // The only address saved is shown as the default.
        assertEquals("默认地址：是", text(_row, R.id.item_receiver_list_default_tv));
    }

    @Test
    public void addressIsEditedInPlaceAndDeletedAfterConfirming() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        ReceiverListActivity _list = start(ReceiverListActivity.class, null);
        click(_list, R.id.receiver_list_add_btn);
        AddReceiverActivity _add = follow(_list, AddReceiverActivity.class);
        Spinner _province = _add.findViewById(R.id.add_receiver_provence_spinner);
        Spinner _city = _add.findViewById(R.id.add_receiver_city_spinner);
        Spinner _district = _add.findViewById(R.id.add_receiver_district_spinner);
        TestSupport.await(() -> "东城区".equals(String.valueOf(_district.getSelectedItem())));
        // Province 2, city 1 and district 2 pick a district in a second city. Each step waits for
        // the district list to change before the next selection.
        _province.setSelection(2);
        TestSupport.await(() -> "越秀区".equals(String.valueOf(_district.getSelectedItem())));
        _city.setSelection(1);
        TestSupport.await(() -> "罗湖区".equals(String.valueOf(_district.getSelectedItem())));
        _district.setSelection(2);
        type(_add, R.id.add_receiver_receiver_et, "李四");
        type(_add, R.id.add_receiver_address_et, "深南大道1号");
        type(_add, R.id.add_receiver_phone_et, "13800000000");
        click(_add, R.id.add_receiver_submit_btn);
        TestSupport.await(_add::isFinishing);

        _list = start(ReceiverListActivity.class, null);
        ListView _lv = _list.findViewById(R.id.receiver_list_lv);
        awaitRows(_lv, 1);
        // Edit opens the add screen with the saved address, and the spinners return to its
        // province, city and district.
        row(_lv, 0).findViewById(R.id.item_receiver_list_edit_btn).performClick();
        AddReceiverActivity _edit = follow(_list, AddReceiverActivity.class);
        Spinner _editDistrict = _edit.findViewById(R.id.add_receiver_district_spinner);
        TestSupport.await(() -> "南山区".equals(String.valueOf(_editDistrict.getSelectedItem())));
        assertEquals("深圳市", String.valueOf(((Spinner) _edit.findViewById(R.id.add_receiver_city_spinner)).getSelectedItem()));
        type(_edit, R.id.add_receiver_address_et, "科技园2号");
        click(_edit, R.id.add_receiver_submit_btn);
        TestSupport.await(_edit::isFinishing);
        // Saving an edit changes the one stored address in place rather than adding another.
        assertEquals(1, MemberApi.receivers("alice").size());
        assertEquals("科技园2号", MemberApi.receivers("alice").get(0).getString("address"));
        assertEquals(440305, MemberApi.receivers("alice").get(0).getInt("countyAreaId"));

        // _lv is still the list shown before the edit; its first row opens the same address.
        row(_lv, 0).findViewById(R.id.item_receiver_list_edit_btn).performClick();
        AddReceiverActivity _moved = follow(_list, AddReceiverActivity.class);
        Spinner _movedDistrict = _moved.findViewById(R.id.add_receiver_district_spinner);
        TestSupport.await(() -> "南山区".equals(String.valueOf(_movedDistrict.getSelectedItem())));
        ((Spinner) _moved.findViewById(R.id.add_receiver_provence_spinner)).setSelection(1);
        // Moving to another province resets the district, so the stored id follows the new
        // district.
        TestSupport.await(() -> "黄浦区".equals(String.valueOf(_movedDistrict.getSelectedItem())));
        click(_moved, R.id.add_receiver_submit_btn);
        TestSupport.await(_moved::isFinishing);
        assertEquals(310101, MemberApi.receivers("alice").get(0).getInt("countyAreaId"));

        // Deleting asks first. After confirming, the toast shows and both the list and the server
        // are empty.
        row(_lv, 0).findViewById(R.id.item_receiver_list_del_btn).performClick();
        confirm();
        awaitToast("收货地址删除成功。");
        awaitRows(_lv, 0);
        assertTrue(MemberApi.receivers("alice").isEmpty());
    }

    // ------------------------- balance, points, coupons, deposit -------------------------

    @Test
    public void balanceLogListsEntriesAndOpensTheirDetail() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        // Two entries: 100 in, then 35.5 out for an order. The newest is row 0, so it shows -35.5
        // and a balance of 64.5 = 100 - 35.5.
        MemberApi.addBalanceLog("alice", 0, 100, 0, "");
        MemberApi.addBalanceLog("alice", 2, 0, 35.5, "SN20261201");
        BalanceLogActivity _log = start(BalanceLogActivity.class, null);
        ListView _lv = _log.findViewById(R.id.balance_log_list_lv);
        awaitRows(_lv, 2);
        View _row = row(_lv, 0);
        assertEquals("订单支付", text(_row, R.id.item_balance_log_type_tv));
        assertEquals("-35.5", text(_row, R.id.item_balance_log_add_reduce_tv));
        assertEquals("64.5", text(_row, R.id.item_balance_log_current_point_tv));

        // Clicking row 0 opens its detail with the same type, amount and order number.
        _lv.performItemClick(_row, 0, 0);
        BalanceLogDetailActivity _detail = follow(_log, BalanceLogDetailActivity.class);
        assertEquals("订单支付", text(_detail, R.id.balance_log_detail_type_tv));
        assertEquals("-35.5", text(_detail, R.id.balance_log_detail_credit_tv));
        assertEquals("SN20261201", text(_detail, R.id.balance_log_detail_order_sn_tv));
        // The detail date is compared with today's date as yyyyMMdd, since the entry was made
        // during the test.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), text(_detail, R.id.balance_log_detail_date_tv));
    }

    @Test
    public void pointLogShowsSpentPointsAsMinusAndTheirReversalAsPlus() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        // Three point entries: +100, then -30 for an exchange, then +30 for its reversal. Rows are
        // newest first, so the balances read 100, 70, 100 from row 0 down.
        MemberApi.addPointLog("alice", 0, 100, 0);
        MemberApi.addPointLog("alice", 1, 0, 30);
        MemberApi.addPointLog("alice", 2, 30, 0);
        MemberActivity _member = start(MemberActivity.class, null);
        click(_member, R.id.member_point_log_btn);
        PointLogActivity _log = follow(_member, PointLogActivity.class);
        ListView _lv = _log.findViewById(R.id.point_log_list_lv);
        awaitRows(_lv, 3);
        String[][] _expected = {{"积分兑换撤销", "+30", "100"}, {"积分兑换", "-30", "70"}, {"积分赠送", "+100", "100"}};
        for (int i = 0; i < 3; i++) {
            View _row = row(_lv, i);
            assertEquals(_expected[i][0], text(_row, R.id.item_point_log_type_tv));
            assertEquals(_expected[i][1], text(_row, R.id.item_point_log_add_reduce_tv));
            assertEquals(_expected[i][2], text(_row, R.id.item_point_log_current_point_tv));
        }
    }

    @Test
    public void couponsAreListed() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        MemberApi.addCoupon("alice", "满100减10", "C001", "2027-01-31");
        CouponCodeListActivity _coupons = start(CouponCodeListActivity.class, null);
        ListView _lv = _coupons.findViewById(R.id.coupon_code_list_lv);
        // One coupon for alice gives one row with its name, code and end date.
        awaitRows(_lv, 1);
        View _row = row(_lv, 0);
        assertEquals("满100减10", text(_row, R.id.item_coupon_code_list_name_tv));
        assertEquals("C001", text(_row, R.id.item_coupon_code_no_tv));
        assertEquals("2027-01-31", text(_row, R.id.item_coupon_code_end_date_tv));
    }

    @Test
    public void cardDepositRaisesTheBalanceShownWithThePaymentPlugins() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        // The value extra of 50 is passed as the amount. The card is charged once and succeeds.
        DepositActivity _deposit = start(DepositActivity.class, new Intent(mApp, DepositActivity.class).putExtra("value", "50"));
        type(_deposit, R.id.deposit_card_no_et, "8800000002");
        type(_deposit, R.id.deposit_card_password_et, "654321");
        click(_deposit, R.id.deposit_submit_btn);
        TestSupport.await(_deposit::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

        // The same card a second time is refused with the used-card toast.
        DepositActivity _again = start(DepositActivity.class, new Intent(mApp, DepositActivity.class).putExtra("value", "50"));
        type(_again, R.id.deposit_card_no_et, "8800000002");
        type(_again, R.id.deposit_card_password_et, "654321");
        click(_again, R.id.deposit_submit_btn);
        awaitToast("该卡已经使用过");

        MemberBalanceActivity _balance = start(MemberBalanceActivity.class, null);
        // The balance shows the 50 with two decimals, and the first payment plugin row is read
        // from the same screen.
        TestSupport.await(() -> text(_balance, R.id.member_balance_balance_tv).equals("50.00"));
        ListView _plugins = _balance.findViewById(R.id.member_balance_payment_plugin_lv);
        assertEquals("支付宝", text(row(_plugins, 0), R.id.item_payment_plugin_list_name_tv));
        assertEquals(Collections.emptyList(), mServer.plain);
    }

    // ------------------------- my lists -------------------------

    @Test
    public void myReviewsAndConsultationsOpenTheirProductPage() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        // The review by bob must not appear in alice's list, so one row is expected.
        ProductApi.REVIEWS.add(record(1, "alice", 7, "评论过的商品"));
        ProductApi.REVIEWS.add(record(2, "bob", 8, "别人的"));
        ProductApi.CONSULTATIONS.add(record(3, "alice", 9, "咨询过的商品"));

        MyReviewListActivity _reviews = start(MyReviewListActivity.class, null);
        ListView _lv = _reviews.findViewById(R.id.myreview_list_lv);
        awaitRows(_lv, 1);
        View _row = row(_lv, 0);
        assertEquals("评分：4", text(_row, R.id.item_my_review_score_tv));
        // The review's button opens product 7 with fragment 2, and the consultation's name below
        // opens product 9 with fragment 3.
        _row.findViewById(R.id.item_my_review_check_btn).performClick();
        Intent _product = shadowOf(_reviews).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), _product.getComponent().getClassName());
        assertEquals(7, _product.getIntExtra("id", 0));
        assertEquals(2, _product.getIntExtra("fragment", 0));

        MyConsultationListActivity _consultations = start(MyConsultationListActivity.class, null);
        ListView _clv = _consultations.findViewById(R.id.myconsultation_list_lv);
        awaitRows(_clv, 1);
        row(_clv, 0).findViewById(R.id.item_my_consultation_name_tv).performClick();
        _product = shadowOf(_consultations).getNextStartedActivity();
        assertEquals(9, _product.getIntExtra("id", 0));
        assertEquals(3, _product.getIntExtra("fragment", 0));
    }

    @Test
    public void favouriteIsRemovedAfterConfirming() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        ProductApi.FAVORITES.add(record(5, "alice", 7, "收藏的商品"));
        ProductApi.FAVORITES.add(record(6, "alice", 8, "另一个"));
        MyFavoriteListActivity _favorites = start(MyFavoriteListActivity.class, null);
        ListView _lv = _favorites.findViewById(R.id.myfavorite_list_lv);
        awaitRows(_lv, 2);
        View _row = row(_lv, 0);
        // The price from the record is shown after the ￥ sign.
        assertEquals("￥19.90", text(_row, R.id.item_my_favorite_price_tv));
        _row.findViewById(R.id.item_my_favorite_image_iv).performClick();
        // Clicking the image opens the favourite's product, 7.
        assertEquals(7, shadowOf(_favorites).getNextStartedActivity().getIntExtra("id", 0));

        // Deleting the first favourite after confirming leaves the other one as row 0.
        _row.findViewById(R.id.item_my_favorite_del_btn).performClick();
        confirm();
        awaitRows(_lv, 1);
        assertEquals("另一个", text(row(_lv, 0), R.id.item_my_favorite_name_tv));
    }

    @Test
    public void arrivalNoticeIsRemovedAfterConfirming() throws Exception {
        TestSupport.loggedIn("alice", "secret1");
        ProductApi.NOTICES.add(record(5, "alice", 7, "缺货商品"));
        MyProductNotifyListActivity _notices = start(MyProductNotifyListActivity.class, null);
        ListView _lv = _notices.findViewById(R.id.myproductnotify_list_lv);
        awaitRows(_lv, 1);
        View _row = row(_lv, 0);
        assertEquals("登记e-mail：alice@mail.example", text(_row, R.id.item_my_product_notify_email_tv));
        // a notice without an image shows the default picture, not that of the notice the row showed
        MyProductNotifyListAdapter _adapter = new MyProductNotifyListAdapter(_notices, Arrays.asList(
                MyProductNotify.parseJson(record(6, "alice", 8, "有图商品").put("productImage", mServer.imageUrl("product-101"))),
                MyProductNotify.parseJson(record(5, "alice", 7, "缺货商品"))));
        // The row made for the notice with an image is handed back as convertView for the notice
        // without one, so the old image would stay unless the adapter resets it.
        View _recycled = _adapter.getView(0, null, _lv);
        _adapter.getView(1, _recycled, _lv);
        assertEquals(R.drawable.default_product_image, shadowOf(((ImageView) _recycled.findViewById(R.id.item_my_product_notify_image_iv)).getDrawable()).getCreatedFromResId());
        _row.findViewById(R.id.item_my_product_notify_name_tv).performClick();
        assertEquals(7, shadowOf(_notices).getNextStartedActivity().getIntExtra("id", 0));

        _row.findViewById(R.id.item_my_product_notify_del_btn).performClick();
        // The confirmed question must be the notice-deletion one; afterwards the toast shows and
        // both the list and ProductApi.NOTICES are empty.
        assertEquals("您确定要删除此到货通知吗？", confirm());
        awaitToast("删除到货通知：已删除到货通知");
        awaitRows(_lv, 0);
        assertTrue(ProductApi.NOTICES.isEmpty());
    }
}
