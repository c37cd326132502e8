/*
 * Drives the shop's browsing screens under Robolectric against the ShopServer from
 * TestSupport.server(), and checks what each screen shows and which Intent it starts. The screens
 * fill themselves from network callbacks after setup, so each test builds an activity and then
 * polls with TestSupport.await until the replies have reached the views. Small static helpers read
 * text, click views and take the next started Intent from the activity's shadow. A test can
 * therefore follow a click to the screen it opens by building that screen from the captured
 * Intent, as list() does. Several tests count paths in mServer.requests to show that a reload
 * happened or that a refused call was not repeated.
 */
package com.wd.wdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd.wdmall.activity.ArticleDetailActivity;
import com.wd.wdmall.activity.CartActivity;
import com.wd.wdmall.activity.CategoryActivity;
import com.wd.wdmall.activity.MainActivity;
import com.wd.wdmall.activity.MemberActivity;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.activity.ProductListActivity;
import com.wd.wdmall.activity.RegisterProtocolActivity;
import com.wd.wdmall.activity.WebViewActivity;
import com.wd.wdmall.adapter.MainProductAdapter;
import com.wd.wdmall.model.Category;
import com.wd.wdmall.model.MainProduct;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.view.viewpager.AdsViewPagerLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.HomeApi;
import stub.ShopServer;

/** Home, search, categories, product list, article, terms and app update, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Server handle for the current test. Tests count request paths in its requests list, change
     * replies through on() and catalog(), and tests that replace a handler put the normal ones
     * back themselves.
     */
    ShopServer mServer;

    @Before
    public void setUp() throws Exception {
        // Taken before each test, so every test and helper reads and changes the server through
        // this one field.
        mServer = TestSupport.server();
    }

    /** The home screen once all its replies are shown. */
    MainActivity home() {
        // setup() drives the lifecycle through resume, which makes the screen send its requests.
        // The replies only arrive later through callbacks, so the views are still empty here.
        MainActivity _main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Waits for four signs that every home reply has been shown: the third category header has
        // text, the ad pager has an adapter, imageview8 is visible, and the last quick entry no
        // longer reads 加载中. Returning earlier would let tests read half-filled views.
        TestSupport.await(() -> text(_main, R.id.main_category_product_header_tv_3).length() > 0
                && ((ViewPager) _main.findViewById(R.id.viewpager_ads)).getAdapter() != null
                && _main.findViewById(R.id.imageview8).getVisibility() == View.VISIBLE
                && !text(_main, R.id.after_category_4_btn).equals("加载中"));
        return _main;
    }

    /** A product list opened with the intent its caller built, once its first page is shown. */
    ProductListActivity list(Intent intent) {
        // The Intent is used exactly as the caller built it, so its extras decide which list is
        // loaded: keyword, category or request type.
        ProductListActivity _list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().visible().get();
        // Waits for both the grid adapter and a lowered isRequestingData flag, so the first page
        // is complete before names() reads it.
        TestSupport.await(() -> grid(_list).getAdapter() != null && !_list.isRequestingData);
        return _list;
    }

    static GridView grid(Activity a) {
        // Every list helper finds products through this id, so it serves for any activity whose
        // layout has product_list_gv.
        return (GridView) a.findViewById(R.id.product_list_gv);
    }

    /** The product names a list screen shows, in order. */
    static List<String> names(Activity a) {
        // Each row is built through the adapter's getView with no recycled view. The names
        // therefore come from the adapter's data, including rows the grid has not laid out.
        GridView _gv = grid(a);
        List<String> _names = new ArrayList<>();
        for (int i = 0; i < _gv.getAdapter().getCount(); i++) {
            _names.add(text(_gv.getAdapter().getView(i, null, _gv), R.id.item_product_name_tv));
        }
        return _names;
    }

    static String text(Activity a, int id) {
        // Searches from the window's decor view, so the lookup covers the whole window rather than
        // only the content area.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent click(Activity a, int id) {
        // The click runs the view's listener synchronously, so any activity it starts is already
        // recorded when the next line runs.
        a.findViewById(id).performClick();
        // getNextStartedActivity removes the Intent it returns and gives null when nothing was
        // started. Each call therefore sees only starts made after the previous one.
        return shadowOf(a).getNextStartedActivity();
    }

    static String target(Intent i) {
        // Reads the explicit component, which is how every assertion on a target screen in this
        // file compares class names.
        return i.getComponent().getClassName();
    }

    /** What the pull-down gesture triggers: the refresh listener the screen set on its SwipeRefreshLayout. */
    static void pullDown(Activity a, int id) throws Exception {
        // Reads the private mListener field of SwipeRefreshLayout by reflection and calls
        // onRefresh on it. This runs the same code a swipe would without simulating touch events,
        // and it depends on the support library keeping that field name.
        java.lang.reflect.Field _f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        _f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) _f.get(a.findViewById(id))).onRefresh();
    }

    static void menu(int itemId) {
        // Takes the most recently shown PopupMenu, so it must be called right after the click that
        // opened the menu.
        PopupMenu _menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener with the chosen item, as a tap on that item would.
        shadowOf(_menu).getOnMenuItemClickListener().onMenuItemClick(_menu.getMenu().findItem(itemId));
    }

    @Test
    public void homeShowsBannerHotspotsGridsAndEntriesAndReloadsOnPullDown() throws Exception {
        MainActivity _main = home();
        AdsViewPagerLayout _banner = (AdsViewPagerLayout) _main.findViewById(R.id.main_ads_vpl);
        // Three ads in the reply give three pager pages and three dots.
        assertEquals(3, ((ViewPager) _main.findViewById(R.id.viewpager_ads)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) _main.findViewById(R.id.dots_ll)).getChildCount());
        assertEquals("母婴用品", text(_main, R.id.main_category_product_header_tv_1));
        assertEquals("美妆个护", text(_main, R.id.main_category_product_header_tv_2));
        GridView _gv = (GridView) _main.findViewById(R.id.main_category_product_gv_1);
        // The first category grid shows four products; row 0 is built fresh to read its name and
        // formatted price.
        assertEquals(4, _gv.getAdapter().getCount());
        View _row = _gv.getAdapter().getView(0, null, _gv);
        assertEquals("日本纸尿裤 L码 54片", text(_row, R.id.item_main_product_name_tv));
        assertEquals("¥ 139.00", text(_row, R.id.item_main_product_price_tv));
        // a product whose image is "null" shows the default picture, not that of the product the row showed
        MainProductAdapter _adapter = new MainProductAdapter(_main, Arrays.asList((MainProduct) _gv.getAdapter().getItem(0),
                MainProduct.parseJson(new JSONObject("{id:1,name:'无图',image:'null',price:'1.00',productType:1}"))));
        // Row 0's view is passed back as convertView for the product without an image, so a
        // left-over picture would remain unless the adapter sets the default one.
        _adapter.getView(1, _row, _gv);
        assertEquals(R.drawable.default_product_image, shadowOf(((ImageView) _row.findViewById(R.id.item_main_product_image_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("积分乐园", text(_main, R.id.before_category_2_btn));
        assertEquals("母婴世界", text(_main, R.id.after_category_4_btn));

        // Runs the refresh listener the screen installed, as a pull-down gesture would.
        pullDown(_main, R.id.main_swipe_refresh_layout);
        // The counts include those of the first load: the category request now twice, the ad
        // request four times. Waiting on them shows the reload really ran, and the flag check
        // waits for it to finish.
        TestSupport.await(() -> Collections.frequency(mServer.requests, "/interfaces/app/getIndexCategorysAndProducts") == 2
                && Collections.frequency(mServer.requests, "/interfaces/app/getAds") == 4 && !_main.isRequestingData);
        // The reload must replace the pager rather than add a second one beside it, and still show
        // three pages and three dots.
        assertEquals("the banner keeps one pager", 1, _banner.getChildCount());
        assertEquals(3, ((ViewPager) _main.findViewById(R.id.viewpager_ads)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) _main.findViewById(R.id.dots_ll)).getChildCount());
    }

    @Test
    public void adsOpenArticleProductOrCategoryListAndAnAdWithoutIdSaysSo() {
        MainActivity _main = home();
        // Pages are clicked directly from getViewList, without swiping the pager. Page 0 opens an
        // article by its id and page 1 a product detail by its product id.
        List<View> _pages = ((AdsViewPagerLayout) _main.findViewById(R.id.main_ads_vpl)).getViewList();
        _pages.get(0).performClick();
        Intent _article = shadowOf(_main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), target(_article));
        assertEquals("1", _article.getStringExtra("articleId"));
        _pages.get(1).performClick();
        Intent _product = shadowOf(_main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), target(_product));
        assertEquals(201, _product.getIntExtra("id", 0));
        // imageview3 opens a product list for category 3 with requestType 1.
        Intent _category = click(_main, R.id.imageview3);
        assertEquals(ProductListActivity.class.getName(), target(_category));
        assertEquals(3, _category.getIntExtra("productCategoryId", 0));
        assertEquals(1, _category.getIntExtra("requestType", 0));

        // The ad behind imageview6 has no article id. No screen starts, so click() returns null,
        // and the toast is shown instead.
        assertNull(click(_main, R.id.imageview6));
        assertEquals("文章不存在。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPopupShowsHotWordsAndOpensTheKeywordList() {
        MainActivity _main = home();
        _main.findViewById(R.id.main_search_btn).performClick();
        // The popup is found through the application shadow's latest PopupWindow, because the test
        // has no reference to it from the activity.
        PopupWindow _popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(_popup.isShowing());
        GridView _hot = (GridView) _popup.getContentView().findViewById(R.id.popup_main_search_hot_gv);
        assertEquals(8, _hot.getAdapter().getCount());
        assertEquals("奶粉", _hot.getAdapter().getItem(0));
        // Position 1 picks the second hot word; the started list is asked for that keyword.
        _hot.performItemClick(null, 1, 1);
        assertEquals("面膜", shadowOf(_main).getNextStartedActivity().getStringExtra("keyword"));

        ((EditText) _popup.getContentView().findViewById(R.id.popup_main_search_keyword_et)).setText(" 奶粉 ");
        // The keyword is typed with spaces around it. The list it opens must still show the two
        // matching products.
        _popup.getContentView().findViewById(R.id.popup_main_search_search_btn).performClick();
        Intent _search = shadowOf(_main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), target(_search));
        ProductListActivity _list = list(_search);
        assertEquals(List.of("荷兰婴儿配方奶粉 1段 900g", "新西兰婴儿配方奶粉 2段 900g"), names(_list));
        // Sift stays disabled on a keyword list, which has no category whose children it could
        // offer.
        assertFalse(_list.findViewById(R.id.product_list_orderby_sift).isEnabled());
    }

    @Test
    public void quickEntriesOpenTheirScreensAndLists() {
        MainActivity _main = home();
        // Each quick entry is clicked in turn. Because getNextStartedActivity consumes each
        // Intent, every captured Intent pairs with the button just clicked.
        assertEquals(CategoryActivity.class.getName(), target(click(_main, R.id.before_category_1_btn)));
        Intent _points = click(_main, R.id.before_category_2_btn);
        assertEquals(241, _points.getIntExtra("productCategoryId", 0));
        Intent _recharge = click(_main, R.id.before_category_3_btn);
        assertEquals(WebViewActivity.class.getName(), target(_recharge));
        assertEquals(2, _recharge.getIntExtra("urlType", 0));
        assertEquals(MemberActivity.class.getName(), target(click(_main, R.id.before_category_4_btn)));
        Intent _direct = click(_main, R.id.after_category_1_btn);
        Intent _supplier = click(_main, R.id.after_category_2_btn);
        Intent _general = click(_main, R.id.after_category_3_btn);
        Intent _baby = click(_main, R.id.after_category_4_btn);

        // Each captured Intent is opened as its own list and its first page compared. The general
        // and baby lists are checked by size only.
        assertEquals(List.of("积分兑换 保温杯", "积分兑换 帆布袋"), names(list(_points)));
        assertEquals(List.of("日本抹茶饼干 12枚", "德国小麦啤酒 500ml×6", "新西兰婴儿配方奶粉 2段 900g",
                "德国纸尿裤 M码 64片", "果泥组合装 6袋", "蚕丝面膜 5片", "陶瓷刀具三件套"), names(list(_direct)));
        assertEquals(List.of("澳洲进口燕麦片 1kg", "坚果礼盒 750g", "东北五常大米 5kg", "天然洗衣液 2kg"), names(list(_supplier)));
        assertEquals(12, names(list(_general)).size());
        assertEquals(7, names(list(_baby)).size());
    }

    @Test
    public void homeGridProductOpensItsDetail() {
        MainActivity _main = home();
        GridView _gv = (GridView) _main.findViewById(R.id.main_category_product_gv_2);
        // Clicking the row made by getView reaches the product's own click handler; the first
        // product of the second grid is product 301.
        _gv.getAdapter().getView(0, null, _gv).performClick();
        Intent _detail = shadowOf(_main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), target(_detail));
        assertEquals(301, _detail.getIntExtra("id", 0));
    }

    @Test
    public void footerHeaderAndBackKey() {
        MainActivity _main = home();
        // The home tab button is shown selected on its own screen.
        assertTrue(_main.findViewById(R.id.main_main_btn).isSelected());
        assertEquals(CategoryActivity.class.getName(), target(click(_main, R.id.main_sort_btn)));
        assertEquals(CartActivity.class.getName(), target(click(_main, R.id.main_cart_btn)));
        assertEquals(MemberActivity.class.getName(), target(click(_main, R.id.main_member_btn)));
        assertEquals(MemberActivity.class.getName(), target(click(_main, R.id.main_login_btn)));
        // Back on the home screen moves the task to the back instead of finishing the activity.
        _main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(_main).isTaskMovedToBack());
        assertFalse(_main.isFinishing());

        // The category screen marks its own tab and links to home and cart the same way.
        CategoryActivity _category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertTrue(_category.findViewById(R.id.category_sort_btn).isSelected());
        assertEquals(MainActivity.class.getName(), target(click(_category, R.id.category_main_btn)));
        assertEquals(CartActivity.class.getName(), target(click(_category, R.id.category_cart_btn)));

        // A list opened with only a keyword. Its goto button shows a PopupMenu whose member item
        // opens MemberActivity, and its back button finishes the screen.
        ProductListActivity _list = list(new Intent().putExtra("keyword", "面膜"));
        _list.findViewById(R.id.product_list_goto_btn).performClick();
        menu(R.id.popup_menu_product_list_goto_member);
        assertEquals(MemberActivity.class.getName(), target(shadowOf(_list).getNextStartedActivity()));
        _list.findViewById(R.id.product_list_back_btn).performClick();
        assertTrue(_list.isFinishing());
    }

    @Test
    public void categoryTreeShowsChildrenAndOpensTheirLists() {
        CategoryActivity _category = Robolectric.buildActivity(CategoryActivity.class).setup().visible().get();
        ListView _lv = (ListView) _category.findViewById(R.id.category_lv);
        // The category tree loads asynchronously, so the test waits for the list adapter before
        // reading rows.
        TestSupport.await(() -> _lv.getAdapter() != null);
        assertEquals(5, _lv.getAdapter().getCount());
        // Row 1 is a top category whose children sit in a nested GridView.
        View _row = _lv.getAdapter().getView(1, null, _lv);
        assertEquals("母婴用品", text(_row, R.id.item_top_category_tv));
        GridView _children = (GridView) _row.findViewById(R.id.item_top_category_gv);
        assertEquals(4, _children.getAdapter().getCount());
        View _child = _children.getAdapter().getView(1, null, _children);
        assertEquals("纸尿裤", text(_child, R.id.item_secondary_category_tv));
        // Clicking the second child opens a product list for category 22, with the chosen Category
        // passed as a Serializable extra.
        _child.findViewById(R.id.item_secondary_category_tv).performClick();
        Intent _intent = shadowOf(_category).getNextStartedActivity();
        assertEquals(22, _intent.getIntExtra("productCategoryId", 0));
        assertEquals("纸尿裤", ((Category) _intent.getSerializableExtra("category")).getName());
        ProductListActivity _list = list(_intent);
        assertEquals(List.of("日本纸尿裤 L码 54片", "德国纸尿裤 M码 64片"), names(_list));
        assertFalse("a leaf has nothing to sift", _list.findViewById(R.id.product_list_orderby_sift).isEnabled());
    }

    /** The top category's own list: 筛选 offers its children and reloads with the one chosen. */
    @Test
    public void siftPopupNarrowsTheListToAChildCategory() {
        CategoryActivity _category = Robolectric.buildActivity(CategoryActivity.class).setup().visible().get();
        ListView _lv = (ListView) _category.findViewById(R.id.category_lv);
        TestSupport.await(() -> _lv.getAdapter() != null);
        // Clicking the top category's own title opens a list over all its products, seven here.
        // Sift is enabled because this category has children to offer.
        _lv.getAdapter().getView(1, null, _lv).findViewById(R.id.item_top_category_tv).performClick();
        ProductListActivity _list = list(shadowOf(_category).getNextStartedActivity());
        assertEquals(7, names(_list).size());
        Button _sift = (Button) _list.findViewById(R.id.product_list_orderby_sift);
        assertTrue(_sift.isEnabled());
        _sift.performClick();
        PopupWindow _popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(_popup.isShowing());
        GridView _gv = (GridView) _popup.getContentView().findViewById(R.id.popup_product_list_sift_gv);
        assertEquals("婴幼奶粉", text(_gv.getAdapter().getView(0, null, _gv), R.id.item_popupwindow_product_list_sift_tv));
        // Choosing the first child closes the popup and reloads the list with only that child's
        // products.
        _gv.performItemClick(null, 0, 0);
        assertFalse(_popup.isShowing());
        TestSupport.await(() -> names(_list).size() == 2);
        assertEquals(List.of("荷兰婴儿配方奶粉 1段 900g", "新西兰婴儿配方奶粉 2段 900g"), names(_list));
    }

    @Test
    public void sortButtonsReorderTheListAndTheGridStaysInStepWhileReloading() {
        // Category 3 with requestType 1 and an empty keyword starts in the default order, with the
        // mask product first.
        ProductListActivity _list = list(new Intent().putExtra("requestType", 1).putExtra("productCategoryId", 3).putExtra("keyword", ""));
        assertEquals("玻尿酸补水面膜 10片", names(_list).get(0));
        _list.findViewById(R.id.product_list_orderby_complex).performClick();
        menu(R.id.popup_menu_product_list_orderby_price_asc);
        GridView _gv = grid(_list);
        // Right after the menu pick, the grid's own count must already equal its adapter's. A
        // mismatch would mean the adapter changed its data without notifying the grid.
        assertEquals("grid told of every change", _gv.getAdapter().getCount(), _gv.getCount());
        // Measures and lays out the grid at 480×800 while the reload is running, so a layout pass
        // happens with the data mid-change.
        _gv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        _gv.layout(0, 0, 480, 800);
        // Every sort waits for both the lowered flag and the expected first name, so it never
        // reads the previous order.
        TestSupport.await(() -> !_list.isRequestingData && names(_list).get(0).equals("无硅油洗发水 500ml"));
        _list.findViewById(R.id.product_list_orderby_complex).performClick();
        menu(R.id.popup_menu_product_list_orderby_price_desc);
        TestSupport.await(() -> !_list.isRequestingData && names(_list).get(0).equals("保湿精华液 50ml"));
        _list.findViewById(R.id.product_list_orderby_sales).performClick();
        TestSupport.await(() -> !_list.isRequestingData && names(_list).get(0).equals("玻尿酸补水面膜 10片")
                && names(_list).get(1).equals("无硅油洗发水 500ml"));
        _list.findViewById(R.id.product_list_orderby_mark).performClick();
        TestSupport.await(() -> !_list.isRequestingData && names(_list).get(0).equals("保湿精华液 50ml")
                && names(_list).get(1).equals("玻尿酸补水面膜 10片"));
        // All five products are still present after four reorders.
        assertEquals(5, names(_list).size());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndSearchSwitchesToKeywordMode() throws Exception {
        ProductListActivity _list = list(new Intent().putExtra("keyword", ""));
        // A full first page holds 20 products. Selecting row 19 reaches the end of the grid, which
        // makes the screen request the next page and adds six more, 26 in all.
        assertEquals(20, grid(_list).getAdapter().getCount());
        grid(_list).setSelection(19);
        TestSupport.await(() -> grid(_list).getAdapter().getCount() == 26);
        // Pulling down starts again from the first page, so the count drops back to 20.
        pullDown(_list, R.id.product_list_swipe_refresh_layout);
        TestSupport.await(() -> !_list.isRequestingData && grid(_list).getAdapter().getCount() == 20);

        ((EditText) _list.findViewById(R.id.product_list_search_et)).setText("面膜");
        // Searching inside the list switches it to keyword mode and replaces the products with the
        // two matches.
        _list.findViewById(R.id.product_list_search_btn).performClick();
        TestSupport.await(() -> !_list.isRequestingData && grid(_list).getAdapter().getCount() == 2);
        assertEquals(List.of("玻尿酸补水面膜 10片", "蚕丝面膜 5片"), names(_list));
        // The second match's row opens product 302.
        grid(_list).getAdapter().getView(1, null, grid(_list)).performClick();
        assertEquals(302, shadowOf(_list).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void articleShowsTitleAndContentAndAnUnknownOneCloses() {
        // Article 1 fills its title and loads its body into the WebView through
        // loadDataWithBaseURL, which the shadow records.
        ArticleDetailActivity _article = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("articleId", "1")).setup().get();
        TestSupport.await(() -> text(_article, R.id.article_detail_title_tv).length() > 0);
        assertEquals("新人专享礼包", text(_article, R.id.article_detail_title_tv));
        WebView _wv = (WebView) _article.findViewById(R.id.article_detail_content_wv);
        assertTrue(shadowOf(_wv).getLastLoadDataWithBaseURL().data.contains("注册即送优惠券"));

        // An unknown article id makes the screen finish by itself after showing the toast.
        ArticleDetailActivity _unknown = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("articleId", "99")).setup().get();
        TestSupport.await(_unknown::isFinishing);
        assertEquals("文章不存在。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerProtocolShowsTheTerms() {
        // The terms are read straight after setup with no wait, so they must be in place once
        // setup has run.
        RegisterProtocolActivity _terms = Robolectric.buildActivity(RegisterProtocolActivity.class).setup().get();
        assertTrue(text(_terms, R.id.register_protocal_content_tv).contains("服务条款的确认和接纳"));
        _terms.findViewById(R.id.register_protocol_back_btn).performClick();
        assertTrue(_terms.isFinishing());
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // The download needs mounted external storage, so the shadow state is set before the
        // screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Raising version_code to 2 in the server's catalog makes the version check report a newer
        // version.
        mServer.catalog().getJSONObject("version").put("version_code", 2);
        MainActivity _main = home();
        // The version check replies independently of the home content, so its dialog is awaited on
        // its own.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog _dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App版本需要更新", shadowOf(_dialog).getMessage().toString());
        // DownloadCallback ends the app with System.exit(0) once the installer is started: keep this JVM alive
        SecurityManager _old = System.getSecurityManager();
        // Installs a SecurityManager that allows every permission but turns System.exit into a
        // SecurityException. It stays only around the download, and finally restores the previous
        // one, since leaving it would affect every later test in this JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            _dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // First the download's ProgressDialog appears, then the installer Intent is started;
            // peek leaves that Intent for the assertions below.
            TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            TestSupport.await(() -> shadowOf(_main).peekNextStartedActivity() != null);
        } finally {
            System.setSecurityManager(_old);
        }
        Intent _install = shadowOf(_main).getNextStartedActivity();
        // The installer views the APK through a content URI from the app's FileProvider authority,
        // with read permission granted.
        assertEquals(Intent.ACTION_VIEW, _install.getAction());
        assertEquals("application/vnd.android.package-archive", _install.getType());
        assertEquals("com.wd.wdmall.fileprovider", _install.getData().getAuthority());
        assertTrue((_install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file lands at wdmall/wdmall.apk on external storage and must not be
        // empty.
        File _apk = new File(Environment.getExternalStorageDirectory(), "wdmall/wdmall.apk");
        assertTrue(_apk.length() > 0);
    }

    @Test
    public void currentVersionAsksNothing() throws Exception {
        home();
        // The check request must have been sent before the absence of a dialog means anything.
        TestSupport.await(() -> mServer.requests.contains("/interfaces/app/checkVersion"));
        // The pause and the following await give a late reply time to arrive before the test
        // asserts that no dialog was shown.
        Thread.sleep(500);
        TestSupport.await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerToastsOnTheBannerRequest() {
        String _port = System.getProperty("https.proxyPort");
        // Setting https.proxyPort to 1 is how this test makes the server unreachable; finally puts
        // the previous value back.
        System.setProperty("https.proxyPort", "1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Only the toast text is awaited; no view content is expected, since no reply arrives.
            TestSupport.await(() -> "无法访问服务器，请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", _port);
        }
    }

    @Test
    public void refusedBannerRequestToastsAndIsNotAskedAgain() throws Exception {
        // getAds answers with a failure reply. HomeApi.register in finally restores the normal
        // handlers for later tests.
        mServer.on("/interfaces/app/getAds", req -> ShopServer.fail("系统维护中"));
        try {
            MainActivity _main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The header text shows that the other home requests still succeeded while the ads
            // failed.
            TestSupport.await(() -> "无法访问服务器，请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast())
                    && text(_main, R.id.main_category_product_header_tv_1).length() > 0);
            // After a pause, getAds must have been requested twice, the same count as a normal
            // first load. This shows the failure caused no further requests.
            Thread.sleep(500);
            TestSupport.await(() -> true);
            assertEquals(2, Collections.frequency(mServer.requests, "/interfaces/app/getAds"));
        } finally {
            HomeApi.register(mServer);
        }
    }

    @Test
    public void replyThatIsNoJsonIsAnErrorAndFinishedComesOnceAfterTheRetries() {
        List<Integer> _whats = new ArrayList<>();
        // Runs on the main looper and records each message's what value in arrival order.
        Handler _handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                _whats.add(msg.what);
            }
        };
        // an HTML page where JSON is awaited: start, error, finished
        new HttpUtil().POST(new RequestParams("https://www.mall.example/"), _handler, 121);
        // Waits for the finished value before comparing the whole list.
        TestSupport.await(() -> _whats.contains(2));
        assertEquals(Arrays.asList(1, 4, 2), _whats);
        // a failing request: a start for it and each of its 3 retries, then error, and finished only once
        _whats.clear();
        new HttpUtil().POST(new RequestParams("https://www.mall.example/interfaces/app/none"), _handler, 121);
        // Waits until an error has arrived and the last value is finished. The exact list then
        // shows one start per attempt, the first plus three retries, a single error and a single
        // finished.
        TestSupport.await(() -> _whats.contains(4) && _whats.get(_whats.size() - 1) == 2);
        assertEquals(Arrays.asList(1, 1, 1, 1, 4, 2), _whats);
    }
}
