/*
 * Drives the product screens end to end under Robolectric. Each test starts ProductDetailActivity,
 * or one of the edit or image activities, from an Intent and waits for the stub shop server's
 * replies. It then clicks views and checks the text, lists, dialogs, toasts and started Intents
 * that follow. The helpers build on one another: open starts the screen and waits for the name and
 * both list adapters, popup clicks add-to-cart and hands back the SKU popup, and row inflates one
 * adapter row to read a TextView. Server-side effects are read back from the static collections in
 * ProductApi and CartApi, and the guest cart from CartFileUtil files.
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
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wd.wdmall.activity.CartActivity;
import com.wd.wdmall.activity.ConsultationEditActivity;
import com.wd.wdmall.activity.LoginActivity;
import com.wd.wdmall.activity.MainActivity;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.activity.ProductDetailImagesActivity;
import com.wd.wdmall.activity.ReviewEditActivity;
import com.wd.wdmall.model.CartProductInfo;
import com.wd.wdmall.model.ProductImage;
import com.wd.wdmall.model.list.CartList;
import com.wd.wdmall.util.CartFileUtil;
import com.wd.wdmall.util.PhoneUtil;
import com.wd.wdmall.view.zoompicture.view.PicShowDialog;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stub.CartApi;
import stub.ProductApi;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Stub server handle: tests read product JSON from it, edit that JSON before opening a screen
     * (the null price of 102), and check its requests and plain lists.
     */
    ShopServer mServer;
    Application mApp;

    /**
     * JUnit runs this before each test, so every test gets the server from TestSupport.server()
     * and the Robolectric application.
     */
    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.server();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** ProductDetailActivity as MyConsultationListActivity.checkProduct starts it, its data loaded. */
    ActivityController<ProductDetailActivity> open(int id, int fragment) {
        // "id" is the product and "fragment" is the pager page shown first. As the tests use it, 0
        // is the info page, 2 the reviews and 3 the consultations.
        Intent _intent = new Intent(mApp, ProductDetailActivity.class).putExtra("id", id).putExtra("fragment", fragment);
        // setup() runs create, start, resume and visible, so the pager fragments exist before any
        // wait begins.
        ActivityController<ProductDetailActivity> _controller = Robolectric.buildActivity(ProductDetailActivity.class, _intent).setup();
        // The name TextView gets text only once the product reply is bound, so a non-empty name
        // marks the info page as loaded.
        await(_controller.get(), R.id.fragment_product_info_name_tv);
        // The review and consultation lists fill separately from the name. Both adapters must be
        // set before row is called on them, or getAdapter() returns null and row throws.
        TestSupport.await(() -> list(_controller.get(), R.id.fragment_consalt_list_lv).getAdapter() != null
                && list(_controller.get(), R.id.fragment_review_list_lv).getAdapter() != null);
        // The controller is returned, not the activity, so a test can drive the lifecycle, as
        // pause().resume() does in the consultation test.
        return _controller;
    }

    static void await(Activity activity, int id) {
        // Passes only once the view exists and shows at least one character. It casts to TextView,
        // so id must name a TextView.
        TestSupport.await(() -> activity.findViewById(id) != null && ((TextView) activity.findViewById(id)).getText().length() > 0);
    }

    static ListView list(Activity activity, int id) {
        // A null result means the page holding this list has not created its view yet.
        return (ListView) activity.findViewById(id);
    }

    static String row(ListView list, int position, int id) {
        // getView is called with a null convertView, so a fresh row is inflated from the adapter's
        // data even when the ListView has not laid that row out. The position must be below
        // getCount().
        View _row = list.getAdapter().getView(position, null, list);
        return ((TextView) _row.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener synchronously on this thread. If the view is not in the
        // current layout, findViewById returns null and this throws.
        activity.findViewById(id).performClick();
    }

    /** The SKU popup opened by the info page's add-to-cart button. */
    View popup(Activity activity) {
        // The info page's add-to-cart click shows the popup. The popup is then taken as the
        // application's latest one, so a second call returns the newer popup, not the first.
        click(activity, R.id.fragment_info_add_cart_btn);
        PopupWindow _popup = shadowOf(mApp).getLatestPopupWindow();
        // Fails right away if the click showed nothing, so later lookups never run against a stale
        // content view.
        assertTrue(_popup.isShowing());
        return _popup.getContentView();
    }

    @Test
    public void openProductShowsItsFourPages() throws Exception {
        ProductDetailActivity _activity = open(101, 0).get();
        JSONObject _product = mServer.product(101);
        // StartApp.text reads a view's text; the name and caption must match the server's JSON for
        // 101 exactly.
        assertEquals(_product.getString("name"), StartApp.text(_activity, R.id.fragment_product_info_name_tv));
        assertEquals(_product.getString("caption"), StartApp.text(_activity, R.id.fragment_product_info_caption_tv));
        // The price is rendered as a "¥ " prefix plus the server's number, which for 101 gives "¥
        // 39.9".
        assertEquals("¥ 39.9", StartApp.text(_activity, R.id.fragment_product_info_price_tv));
        // The type icon is checked through the drawable resource its shadow says it was created
        // from.
        assertEquals(R.drawable.dm_image, shadowOf(((ImageView) _activity.findViewById(R.id.fragment_product_info_type_iv)).getDrawable()).getCreatedFromResId());

        // The introduction HTML comes from the last loadDataWithBaseURL call recorded on the
        // WebView's shadow.
        String _html = shadowOf((WebView) _activity.findViewById(R.id.fragment_product_detail_introduction_wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(_html, _html.contains("澳洲进口燕麦片"));
        assertTrue(StartApp.text(_activity, R.id.fragment_product_detail_parameters_tv).contains("发货方式：国内现货"));

        ListView _reviews = list(_activity, R.id.fragment_review_list_lv);
        assertEquals(2, _reviews.getAdapter().getCount());
        assertEquals("匿名用户", row(_reviews, 0, R.id.item_review_list_member_name_tv));
        assertEquals("2026-11-20 18:40:00", row(_reviews, 0, R.id.item_review_list_date_tv));
        ListView _consultations = list(_activity, R.id.fragment_consalt_list_lv);
        assertEquals("暂无回复", row(_consultations, 0, R.id.item_consultation_list_reply_tv));
        assertEquals("保质期至2027年10月。", row(_consultations, 1, R.id.item_consultation_list_reply_tv));
        assertEquals("2026-10-28", row(_consultations, 1, R.id.item_consultation_list_create_time_tv));
        FragmentManager _fm = _activity.getSupportFragmentManager();
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // i = 2 finds the review page and i = 3 the consultation page. Detaching and reattaching
        // destroys and rebuilds each page's view, and the asserts after the loop require both
        // lists to come back with their 2 rows.
        for (int i = 2; i <= 3; i++) {
            Fragment _page = _fm.findFragmentByTag("android:switcher:" + R.id.product_detail_content_vp + ":" + i);
            _fm.beginTransaction().detach(_page).commit();
            // executePendingTransactions makes each commit run now, so the attach sees the
            // detached fragment and the view is rebuilt before the next page.
            _fm.executePendingTransactions();
            _fm.beginTransaction().attach(_page).commit();
            _fm.executePendingTransactions();
        }
        assertEquals("rebuilt pages keep their lists", 2, list(_activity, R.id.fragment_review_list_lv).getAdapter().getCount());
        assertEquals(2, list(_activity, R.id.fragment_consalt_list_lv).getAdapter().getCount());

        // The bottom buttons switch pages. Consult moves to item 3, selects itself and shows the
        // add button. Detail moves to item 1, hides add and clears the consult selection.
        VerticalViewPager _pager = (VerticalViewPager) _activity.findViewById(R.id.product_detail_content_vp);
        View _add = _activity.findViewById(R.id.product_detail_add_btn);
        assertEquals(View.GONE, _add.getVisibility());
        click(_activity, R.id.product_detail_consult_btn);
        assertEquals(3, _pager.getCurrentItem());
        assertEquals(View.VISIBLE, _add.getVisibility());
        assertTrue(_activity.findViewById(R.id.product_detail_consult_btn).isSelected());
        click(_activity, R.id.product_detail_detail_btn);
        assertEquals(1, _pager.getCurrentItem());
        assertEquals(View.GONE, _add.getVisibility());
        assertFalse(_activity.findViewById(R.id.product_detail_consult_btn).isSelected());

        click(_activity, R.id.fragment_info_cart_btn);
        // getNextStartedActivity pops the queued Intent, so each click is matched against its own
        // start.
        assertEquals(CartActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
        click(_activity, R.id.fragment_info_main_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());

        // a product whose price is null still opens, with no price shown
        mServer.product(102).put("price", JSONObject.NULL);
        // This is a second activity for product 102. With a JSON null price the "¥ " prefix still
        // shows, with nothing after it.
        assertEquals("¥ ", StartApp.text(open(102, 0).get(), R.id.fragment_product_info_price_tv));
    }

    @Test
    public void unknownProductToastsServerDesc() {
        // There is no "fragment" extra, and the stub has no product 999. Only the toast carrying
        // the server's description text is awaited.
        Intent _intent = new Intent(mApp, ProductDetailActivity.class).putExtra("id", 999);
        Robolectric.buildActivity(ProductDetailActivity.class, _intent).setup();
        TestSupport.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapCarouselImageShowsAllImagesFullScreenFromTheTappedOne() {
        ProductDetailActivity _activity = open(101, 0).get();
        // Idling the main looper for 100 ms runs posted work, so the carousel has its pages before
        // a child is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager _carousel = (ViewPager) _activity.findViewById(R.id.viewpager_ads);
        _carousel.setCurrentItem(1);
        // After setCurrentItem(1), clicking child 1 taps the second carousel image.
        _carousel.getChildAt(1).performClick();
        PicShowDialog _dialog = (PicShowDialog) ShadowDialog.getLatestDialog();
        assertTrue(_dialog.isShowing());
        ViewPager _pager = (ViewPager) _dialog.findViewById(R.id.dialog_pic_show_vp);
        // The dialog's pager holds every product image (3 for product 101), not just the tapped
        // one.
        assertEquals(3, _pager.getAdapter().getCount());
        // The index label is one-based: tapped position 1 of 3 images reads "2/3".
        assertEquals("2/3", ((TextView) _dialog.findViewById(R.id.dialog_pic_show_index_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping a full-screen image dismisses the dialog.
        _pager.getChildAt(0).performClick();
        assertFalse(_dialog.isShowing());
    }

    @Test
    public void guestAddsChosenSkuToLocalCartOfProductType() throws Exception {
        // Product 207's SKUs at positions 0, 1 and 2 are used below. The first stocks 8, the
        // second (id 2072, "66cm") stocks 5 and the third (id 2073) is sold out.
        ProductDetailActivity _activity = open(207, 0).get();
        View _popup = popup(_activity);
        Button _reduce = (Button) _popup.findViewById(R.id.popupwindow_shop_cart_reduce_count_btn);
        Button _more = (Button) _popup.findViewById(R.id.popupwindow_shop_cart_add_count_btn);
        TextView _count = (TextView) _popup.findViewById(R.id.popupwindow_shop_cart_count_tv);
        // The count starts at 1, and the minus button is disabled at 1.
        assertFalse("count cannot go below 1", _reduce.isEnabled());
        // Seven taps raise the count from 1 to 8. That equals the first SKU's stock, so plus turns
        // disabled.
        for (int i = 0; i < 7; i++) _more.performClick();
        assertEquals("8", _count.getText().toString());
        assertFalse("stock 8 reached", _more.isEnabled());

        GridView _skus = (GridView) _popup.findViewById(R.id.popupwindow_shop_cart_specifictions_gv);
        // performItemClick(view, position, id) picks position 1. Switching SKU resets the count to
        // 1 and recomputes both buttons from the new stock of 5.
        _skus.performItemClick(null, 1, 1);
        assertEquals("库存：5", ((TextView) _popup.findViewById(R.id.tvStock_popShopCart)).getText().toString());
        assertEquals("1", _count.getText().toString());
        assertTrue("other SKU's stock decides", _more.isEnabled());
        assertFalse(_reduce.isEnabled());
        // One tap makes the count 2 before the add.
        _more.performClick();
        _popup.findViewById(R.id.popupwindow_shop_cart_add_btn).performClick();
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());

        // A guest's cart is a local file chosen by product type. This product lands in file 1 as
        // one entry, SKU 2072 with quantity 2, while file 0 stays empty.
        CartList _cart = CartFileUtil.readFile(mApp, 1);
        assertEquals(1, _cart.getList().size());
        CartProductInfo _item = (CartProductInfo) _cart.getList().get(0);
        assertEquals(2072, _item.getSkuId());
        assertEquals(2, _item.getQuantity());
        assertEquals("66cm", _item.getSkuName());
        assertEquals(0, CartFileUtil.readFile(mApp, 0).getList().size());

        // Reopening the popup returns the selection to the first SKU, so only tile 0 has shape2
        // and every other tile has shape1.
        GridView _reopened = (GridView) popup(_activity).findViewById(R.id.popupwindow_shop_cart_specifictions_gv);
        for (int i = 0; i < _reopened.getAdapter().getCount(); i++) {
            View _tile = _reopened.getAdapter().getView(i, null, _reopened).findViewById(R.id.item_popupwindow_specifiction_ll);
            assertEquals("only the first SKU is highlighted", i == 0 ? R.drawable.shape2 : R.drawable.shape1,
                    shadowOf(_tile.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void outOfStockSkuSavesGuestArrivalNotice() throws Exception {
        ProductDetailActivity _activity = open(207, 0).get();
        View _popup = popup(_activity);
        ((GridView) _popup.findViewById(R.id.popupwindow_shop_cart_specifictions_gv)).performItemClick(null, 2, 2);
        // For the sold-out SKU plus is disabled, and the add button opens the arrival-notice
        // dialog in place of adding to the cart.
        assertFalse(_popup.findViewById(R.id.popupwindow_shop_cart_add_count_btn).isEnabled());
        _popup.findViewById(R.id.popupwindow_shop_cart_add_btn).performClick();
        AlertDialog _dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) _dialog.findViewById(R.id.dialog_save_notify_email_tv)).setText("bad-mail");
        // "bad-mail" fails the email check, so only the error toast appears and NOTICES gains
        // nothing. The later wait for exactly one notice depends on this.
        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "请输入正确的邮箱地址".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh popup opens with the first SKU selected again, so position 2 must be picked a
        // second time.
        _popup = popup(_activity);
        ((GridView) _popup.findViewById(R.id.popupwindow_shop_cart_specifictions_gv)).performItemClick(null, 2, 2);
        _popup.findViewById(R.id.popupwindow_shop_cart_add_btn).performClick();
        _dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) _dialog.findViewById(R.id.dialog_save_notify_email_tv)).setText("guest@mail.example");
        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> ProductApi.NOTICES.size() == 1);
        JSONObject _notice = ProductApi.NOTICES.get(0);
        // A guest notice carries SKU 2073 and has no "member" key.
        assertEquals(2073, _notice.getInt("skuId"));
        assertFalse(_notice.has("member"));
        TestSupport.await(() -> "登记成功，商品到货后将通知您".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void memberAddsToServerCartAndSavesNoticeForSoldOutSku() throws Exception {
        // Logging in before open makes the add path go to the server cart instead of the local
        // file.
        TestSupport.loggedIn("buyer", "secret1");
        ProductDetailActivity _activity = open(207, 0).get();
        View _popup = popup(_activity);
        // One tap gives count 2 of the first SKU, id 2071.
        _popup.findViewById(R.id.popupwindow_shop_cart_add_count_btn).performClick();
        _popup.findViewById(R.id.popupwindow_shop_cart_add_btn).performClick();
        TestSupport.await(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // A member's successful add closes the popup.
        assertFalse(shadowOf(mApp).getLatestPopupWindow().isShowing());
        // CartApi.cart("buyer", 1) maps SKU id to quantity for type 1. The guest file for type 1
        // must stay empty.
        assertEquals(Integer.valueOf(2), CartApi.cart("buyer", 1).get(2071));
        assertEquals(0, CartFileUtil.readFile(mApp, 1).getList().size());

        _popup = popup(_activity);
        ((GridView) _popup.findViewById(R.id.popupwindow_shop_cart_specifictions_gv)).performItemClick(null, 2, 2);
        _popup.findViewById(R.id.popupwindow_shop_cart_add_btn).performClick();
        AlertDialog _dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) _dialog.findViewById(R.id.dialog_save_notify_email_tv)).setText("buyer@mail.example");
        _dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A member's notice is recorded under the member name, here for SKU 2073.
        TestSupport.await(() -> ProductApi.notices("buyer").size() == 1);
        assertEquals(2073, ProductApi.notices("buyer").get(0).getInt("skuId"));
    }

    @Test
    public void memberAddsFavoriteOnceGuestIsSentToLogin() throws Exception {
        ProductDetailActivity _guest = open(102, 0).get();
        // As a guest, collect starts LoginActivity with the type extra 3 and calls no favorite
        // API.
        click(_guest, R.id.fragment_info_collect_btn);
        Intent _login = shadowOf(_guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), _login.getComponent().getClassName());
        assertEquals(3, _login.getIntExtra("type", 0));

        TestSupport.loggedIn("buyer", "secret1");
        ProductDetailActivity _activity = open(102, 0).get();
        click(_activity, R.id.fragment_info_collect_btn);
        TestSupport.await(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(102, ProductApi.favorites("buyer").get(0).getInt("productId"));
        // A second tap gets the already-collected toast, and the stub still holds a single
        // favorite.
        click(_activity, R.id.fragment_info_collect_btn);
        TestSupport.await(() -> "该商品已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ProductApi.favorites("buyer").size());
    }

    @Test
    public void memberAsksQuestionFromConsultationPage() throws Exception {
        TestSupport.loggedIn("asker", "secret1");
        // Opening on page 3 shows the add button, which for a member starts
        // ConsultationEditActivity.
        ActivityController<ProductDetailActivity> _controller = open(101, 3);
        ProductDetailActivity _activity = _controller.get();
        click(_activity, R.id.product_detail_add_btn);
        Intent _intent = shadowOf(_activity).getNextStartedActivity();
        assertNotNull("+ on the consultation page opens the question form", _intent);
        assertEquals(ConsultationEditActivity.class.getName(), _intent.getComponent().getClassName());

        // The started Intent is replayed into a new activity, so the product it carries fills the
        // form's name.
        ConsultationEditActivity _edit = Robolectric.buildActivity(ConsultationEditActivity.class, _intent).setup().get();
        assertEquals(mServer.product(101).getString("name"), StartApp.text(_edit, R.id.consult_edit_name_tv));
        // ProductApi.CODES is keyed by the id PhoneUtil.getIMEI returns, so the test can read the
        // expected captcha for this device.
        String _imei = PhoneUtil.getIMEI(_edit);
        // The captcha image appearing marks the first code fetch as done.
        TestSupport.await(() -> ((ImageView) _edit.findViewById(R.id.consult_edit_code_iv)).getDrawable() != null);
        ((EditText) _edit.findViewById(R.id.consult_edit_content_et)).setText("有没有小包装？");
        ((EditText) _edit.findViewById(R.id.consult_edit_code_et)).setText("XXXX");
        // "XXXX" is rejected with the captcha error, and no consultation is stored.
        click(_edit, R.id.consult_edit_submit_btn);
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ProductApi.CONSULTATIONS.isEmpty());

        // Waits until the stub holds a code for this device, then enters it lower-cased. The
        // submit is expected to pass anyway and finish the form.
        TestSupport.await(() -> ProductApi.CODES.containsKey(_imei));
        ((EditText) _edit.findViewById(R.id.consult_edit_code_et)).setText(ProductApi.CODES.get(_imei).toLowerCase());
        click(_edit, R.id.consult_edit_submit_btn);
        TestSupport.await(_edit::isFinishing);
        assertEquals("咨询已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("asker", ProductApi.consultations("asker").get(0).getString("memberName"));

        // Pausing and resuming the detail activity reloads the consultation list. It must reach 3
        // rows, with the new question and its asker first.
        _controller.pause().resume();
        TestSupport.await(() -> list(_activity, R.id.fragment_consalt_list_lv).getAdapter().getCount() == 3);
        ListView _list = list(_activity, R.id.fragment_consalt_list_lv);
        assertEquals("有没有小包装？", row(_list, 0, R.id.item_consultation_list_consult_tv));
        assertEquals("asker", row(_list, 0, R.id.item_consultation_list_member_name_tv));
    }

    @Test
    public void refusedCaptchaIsAskedAgainOnlyWhenTheImageIsTapped() throws Exception {
        // Clearing ANDROID_ID leaves the form without a device id, which it reports with a toast.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        Intent _intent = new Intent(mApp, ConsultationEditActivity.class).putExtra("productId", "101");
        ConsultationEditActivity _edit = Robolectric.buildActivity(ConsultationEditActivity.class, _intent).setup().get();
        TestSupport.await(() -> "无法识别设备".equals(ShadowToast.getTextOfLatestToast()));
        // The sleep and the empty await give any retry scheduled after the failure time to run, so
        // the count below would catch it.
        Thread.sleep(500);
        TestSupport.await(() -> true);
        // Only one captcha request is made on its own; the second comes only from tapping the
        // image.
        assertEquals(1, Collections.frequency(mServer.requests, "/interfaces/app/getVerifyCode"));
        click(_edit, R.id.consult_edit_code_iv);
        TestSupport.await(() -> Collections.frequency(mServer.requests, "/interfaces/app/getVerifyCode") == 2);
    }

    @Test
    public void guestTappingAddIsSentToLogin() {
        ProductDetailActivity _activity = open(101, 3).get();
        // As a guest, the add button on the consultation page starts LoginActivity with the type
        // extra 5.
        click(_activity, R.id.product_detail_add_btn);
        Intent _login = shadowOf(_activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), _login.getComponent().getClassName());
        assertEquals(5, _login.getIntExtra("type", 0));
    }

    @Test
    public void memberWritesReviewThatShowsInProductList() throws Exception {
        TestSupport.loggedIn("reviewer", "secret1");
        // productId is passed as a String here, not an int.
        Intent _intent = new Intent(mApp, ReviewEditActivity.class).putExtra("productId", "203");
        ReviewEditActivity _edit = Robolectric.buildActivity(ReviewEditActivity.class, _intent).setup().get();
        await(_edit, R.id.review_edit_name_tv);
        assertEquals(mServer.product(203).getString("name"), StartApp.text(_edit, R.id.review_edit_name_tv));
        // The review form prints the price with a full-width ￥, no space and one decimal, unlike
        // the info page.
        assertEquals("￥139.0", StartApp.text(_edit, R.id.review_edit_price_tv));
        String _imei = PhoneUtil.getIMEI(_edit);
        TestSupport.await(() -> ProductApi.CODES.containsKey(_imei));
        ((RatingBar) _edit.findViewById(R.id.review_edit_rating_bar)).setRating(0);
        ((EditText) _edit.findViewById(R.id.review_edit_content_et)).setText("吸水性好");
        ((EditText) _edit.findViewById(R.id.review_edit_code_et)).setText(ProductApi.CODES.get(_imei));
        // A rating of 0 is refused with the please-rate toast before any review is stored.
        click(_edit, R.id.review_edit_submit_btn);
        TestSupport.await(() -> "请为商品评分".equals(ShadowToast.getTextOfLatestToast()));

        // Waits for a code for this device again before entering it with a rating of 4.
        TestSupport.await(() -> ProductApi.CODES.containsKey(_imei));
        ((RatingBar) _edit.findViewById(R.id.review_edit_rating_bar)).setRating(4);
        ((EditText) _edit.findViewById(R.id.review_edit_code_et)).setText(ProductApi.CODES.get(_imei));
        click(_edit, R.id.review_edit_submit_btn);
        TestSupport.await(_edit::isFinishing);

        // Page 2 is the review page. The new review is expected first, showing its member, score
        // "4" and content, and the list holds 2 rows.
        ProductDetailActivity _activity = open(203, 2).get();
        TestSupport.await(() -> list(_activity, R.id.fragment_review_list_lv).getAdapter() != null);
        ListView _list = list(_activity, R.id.fragment_review_list_lv);
        assertEquals(2, _list.getAdapter().getCount());
        assertEquals("reviewer", row(_list, 0, R.id.item_review_list_member_name_tv));
        assertEquals("4", row(_list, 0, R.id.item_review_list_score_tv));
        assertEquals("吸水性好", row(_list, 0, R.id.item_review_list_content_tv));
        assertEquals(1, ProductApi.reviews("reviewer").size());
        // The stub's plain list must be empty after the whole flow.
        assertEquals(Collections.emptyList(), mServer.plain);
    }

    @Test
    public void imagesScreenShowsGivenImagesAndGoesBack() throws Exception {
        ArrayList<Serializable> _list = new ArrayList<>();
        // Each key becomes a ProductImage parsed from JSON that holds only a "large" URL from the
        // stub.
        for (String _key : new String[]{"product-101", "product-101-2", "product-101-3"}) {
            _list.add(ProductImage.parseJson(new JSONObject().put("large", mServer.imageUrl(_key))));
        }
        // The list goes in as a Serializable extra, with "position" 1 as the starting image.
        Intent _intent = new Intent(mApp, ProductDetailImagesActivity.class).putExtra("images", _list).putExtra("position", 1);
        ProductDetailImagesActivity _activity = Robolectric.buildActivity(ProductDetailImagesActivity.class, _intent).setup().get();
        ViewPager _pager = (ViewPager) _activity.findViewById(R.id.viewpager_ads);
        assertEquals(3, _pager.getAdapter().getCount());
        // The back button finishes the images screen.
        click(_activity, R.id.product_detail_images_back_btn);
        assertTrue(_activity.isFinishing());
    }
}
