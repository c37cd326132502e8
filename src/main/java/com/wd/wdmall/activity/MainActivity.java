/*
 * The home screen assembles its page from six independent POST requests, each tagged with a
 * request-type constant that comes back in msg.arg1 of the shared mHandler. requestSucceed rejects
 * replies whose "result" is "0" or unreadable and sends the rest to one process method per tag.
 * Those methods fill the banner pager, eight image ad slots, the hot-keyword grid inside the
 * search popup, three category product grids and the second button row, or raise an update dialog.
 * The views and the popup are looked up and built in onCreate before request(true), because every
 * process method writes into them. The Back key sends the task to the background instead of
 * closing the screen.
 */
package com.wd.wdmall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.HotKeywordAdapter;
import com.wd.wdmall.adapter.MainProductAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.AD;
import com.wd.wdmall.model.VersionInfo;
import com.wd.wdmall.model.list.ADList;
import com.wd.wdmall.model.list.HotSearchList;
import com.wd.wdmall.model.list.MainCategoryList;
import com.wd.wdmall.model.list.MainProductList;
import com.wd.wdmall.util.FileUtils;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.PackageUtil;
import com.wd.wdmall.view.viewpager.AdsViewPagerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity {

    /**
     * First button row; labels and targets are fixed in initBeforeCategory and need no server
     * data.
     */
    Button mBeforeCategoryBtn1;
    Button mBeforeCategoryBtn2;
    Button mBeforeCategoryBtn3;
    Button mBeforeCategoryBtn4;

    /**
     * Second button row; labels and click targets are assigned only when the after-category reply
     * arrives, through processAfterCategory and initAfterCategory.
     */
    Button mAfterCategoryBtn1;
    Button mAfterCategoryBtn2;
    Button mAfterCategoryBtn3;
    Button mAfterCategoryBtn4;

    /**
     * Carousel filled by processBannerADs from the first ad reply.
     */
    AdsViewPagerLayout mAdsVPL;

    ImageButton mLoginBtn;
    ImageButton mSearchBtn;

    EditText mSearchKeywordET;
    RelativeLayout mContentRL;


    /**
     * Parsed replies are kept as fields so that listeners created later can reach them; the
     * hot-keyword click listener reads mHotSearchList at click time.
     */
    ADList mADList;
    ADList mHotScrollADList;
    HotSearchList mHotSearchList;

    HotKeywordAdapter mHotKeywordAdapter;
    MainCategoryList mAfterCategoryList;
    MainProductList mProductList;

    /**
     * Grids 1 to 3 and their headers take category groups 0 to 2 of mProductList, matched by
     * position.
     */
    GridView mCategoryProductGV_1;
    TextView mCategoryProductHeaderTV_1;

    GridView mCategoryProductGV_2;
    TextView mCategoryProductHeaderTV_2;

    GridView mCategoryProductGV_3;
    TextView mCategoryProductHeaderTV_3;


    Button mMainBtn;
    Button mSortBtn;
    Button mCartBtn;
    Button mMemberBtn;

    /**
     * Set only when the server reports that an update is needed; the dialog's update button reads
     * its URL.
     */
    VersionInfo mVersionInfo;

    /**
     * The popup is built once in initSearchPopup and shown again on each search tap; its keyword
     * grid gets an adapter only when hot searches arrive.
     */
    PopupWindow mSearchPW;
    ImageButton mPopupCancelBtn;
    ImageButton mPopupSearchBtn;
    EditText mPopupKeywordET;
    GridView mKeywordGV;

    /**
     * Eight ad image slots; processHotScrollADs makes slot n visible only when the hot-scroll list
     * has at least n entries.
     */
    ImageView mButton1;
    ImageView mButton2;
    ImageView mButton3;
    ImageView mButton4;
    ImageView mButton5;
    ImageView mButton6;
    ImageView mButton7;
    ImageView mButton8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // mSwipeRL is inherited and must be set before any reply, since requestSucceed calls
        // setRefreshing on it without a null check.
        mSwipeRL = (SwipeRefreshLayout) findViewById(R.id.main_swipe_refresh_layout);
        mContentRL = (RelativeLayout) findViewById(R.id.main_activity_content_rl);

        mLoginBtn = (ImageButton) findViewById(R.id.main_login_btn);
        mSearchBtn = (ImageButton) findViewById(R.id.main_search_btn);
        mSearchKeywordET = (EditText) findViewById(R.id.main_search_et);

        mAdsVPL = (AdsViewPagerLayout) findViewById(R.id.main_ads_vpl);
        // This one-shot listener removes itself on the first layout pass and sets the current
        // params object again, which requests another layout; the cast requires the pager's parent
        // to be a LinearLayout.
        mAdsVPL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mAdsVPL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mAdsVPL.getLayoutParams();
                mAdsVPL.setLayoutParams(linearParams);
            }
        });

        // The login button opens the same MemberActivity as the footer member button.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MainActivity.this, MemberActivity.class);
                startActivity(_intent);
            }
        });

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchPopup();
            }
        });

        // Both a click and a touch on the keyword field open the popup; the field is only an entry
        // point.
        mSearchKeywordET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchPopup();
            }
        });

        // Returning true consumes the touch, so the field never takes focus or raises the
        // keyboard; the handler runs for every touch event of a gesture, not once per tap.
        mSearchKeywordET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showSearchPopup();
                return(true);
            }
        });

        mButton1 = (ImageView) findViewById(R.id.imageview1);
        mButton2 = (ImageView) findViewById(R.id.imageview2);
        mButton3 = (ImageView) findViewById(R.id.imageview3);
        mButton4 = (ImageView) findViewById(R.id.imageview4);
        mButton5 = (ImageView) findViewById(R.id.imageview5);
        mButton6 = (ImageView) findViewById(R.id.imageview6);
        mButton7 = (ImageView) findViewById(R.id.imageview7);
        mButton8 = (ImageView) findViewById(R.id.imageview8);

        // These calls must come before request(true), because the reply handlers write into the
        // views found here; initSearchPopup must also run before processHotSearches sets
        // mKeywordGV's adapter.
        initCategoryButtons();
        initCategoryProducts();
        initFooter();
        initSearchPopup();


        // Inherited helper; the content layout is passed to it for pull-to-refresh.
        initSwipeRL(mContentRL);

        // The argument is not read by request; all six requests are sent on each call.
        request(true);
    }

    void initCategoryButtons(){
        mBeforeCategoryBtn1 = (Button) findViewById(R.id.before_category_1_btn);
        mBeforeCategoryBtn2 = (Button) findViewById(R.id.before_category_2_btn);
        mBeforeCategoryBtn3 = (Button) findViewById(R.id.before_category_3_btn);
        mBeforeCategoryBtn4 = (Button) findViewById(R.id.before_category_4_btn);

        mAfterCategoryBtn1 = (Button) findViewById(R.id.after_category_1_btn);
        mAfterCategoryBtn2 = (Button) findViewById(R.id.after_category_2_btn);
        mAfterCategoryBtn3 = (Button) findViewById(R.id.after_category_3_btn);
        mAfterCategoryBtn4 = (Button) findViewById(R.id.after_category_4_btn);

        // The first row is set up at once, unlike the second row, which waits for a server reply.
        initBeforeCategory();
    }

    void initSearchPopup(){
        // Inflated with no parent; the popup spans the full width, wraps its height and is
        // focusable, so its keyword field can take keyboard input.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_main_search, null);
        mSearchPW = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSearchPW.setContentView(contentView);
        mSearchPW.setAnimationStyle(R.style.popup_main_search_anim_style);

        mPopupCancelBtn = (ImageButton) contentView.findViewById(R.id.popup_main_search_cancel_btn);
        mPopupSearchBtn = (ImageButton) contentView.findViewById(R.id.popup_main_search_search_btn);
        mPopupKeywordET = (EditText) contentView.findViewById(R.id.popup_main_search_keyword_et);
        mKeywordGV = (GridView) contentView.findViewById(R.id.popup_main_search_hot_gv);

        mPopupCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchPW.dismiss();
            }
        });

        mPopupSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                // The keyword is trimmed before it is passed, and an empty field still opens the
                // list with ""; the popup stays open after the search starts.
                _intent.putExtra("keyword",mPopupKeywordET.getText().toString().trim());
                startActivity(_intent);
            }
        });

    }

    void showSearchPopup(){
        // The root view serves only as the window anchor; Gravity.TOP with zero offsets places the
        // popup at the top edge.
        View rootview = mSearchKeywordET.getRootView();
        mSearchPW.showAtLocation(rootview, Gravity.TOP, 0, 0);
    }

    void initCategoryProducts(){
        mCategoryProductGV_1 = (GridView) findViewById(R.id.main_category_product_gv_1);
        mCategoryProductGV_2 = (GridView) findViewById(R.id.main_category_product_gv_2);
        mCategoryProductGV_3 = (GridView) findViewById(R.id.main_category_product_gv_3);

        mCategoryProductHeaderTV_1 = (TextView) findViewById(R.id.main_category_product_header_tv_1);
        mCategoryProductHeaderTV_2 = (TextView) findViewById(R.id.main_category_product_header_tv_2);
        mCategoryProductHeaderTV_3 = (TextView) findViewById(R.id.main_category_product_header_tv_3);

    }

    public void initFooter() {
        mMainBtn = (Button) findViewById(R.id.main_main_btn);
        // The home tab is marked selected; the other tabs open their own activities.
        mMainBtn.setSelected(true);

        mSortBtn = (Button) findViewById(R.id.main_sort_btn);
        mCartBtn = (Button) findViewById(R.id.main_cart_btn);
        mMemberBtn = (Button) findViewById(R.id.main_member_btn);

        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MainActivity.this, CategoryActivity.class);
                startActivity(_intent);
            }
        });

        mCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MainActivity.this, CartActivity.class);
                startActivity(_intent);
            }
        });

        mMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MainActivity.this, MemberActivity.class);
                startActivity(_intent);
            }
        });

    }


    @Override
    public void request(boolean isRequestingData) {
        //请求顶部广告
        RequestParams _params = new RequestParams("https://www.mall.example/interfaces/app/getAds");
        // Both ad requests call the same endpoint and differ only in this adPosition value and in
        // the tag passed to POST, which is what requestSucceed switches on.
        _params.addBodyParameter("adPosition", "51");
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_ADS_CAROUSEL);

        //请求搜索热词
        RequestParams _params1 = new RequestParams("https://www.mall.example/interfaces/app/getHotSearches");
        // The third POST argument is the tag that picks the process method for this reply.
        new HttpUtil().POST(_params1, mHandler, Constants.REQUEST_GET_HOT_SEARCHES);

        //请求首页分类及商品
        RequestParams _params2 = new RequestParams("https://www.mall.example/interfaces/app/getIndexCategorysAndProducts");
        new HttpUtil().POST(_params2, mHandler, Constants.REQUEST_GET_INDEX_CATEGORY_GOODS);

        //请求后排分类
        RequestParams _params4 = new RequestParams("https://www.mall.example/interfaces/app/getAfterCategory");
        new HttpUtil().POST(_params4, mHandler, Constants.REQUEST_GET_AFTER_CATEGORY);

        //请求热门滚动广告
        RequestParams _params6 = new RequestParams("https://www.mall.example/interfaces/app/getAds");
        _params6.addBodyParameter("adPosition", "101");
        new HttpUtil().POST(_params6, mHandler, Constants.REQUEST_GET_ADS_HOT_SCROLL);

        //请求版本号
        checkVersion();

    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);

        // The refresh spinner stops on the first reply of any type, even while others are still
        // pending.
        mSwipeRL.setRefreshing(false);

        Log.i("BaseActivity", "Request Succeed");
        // arg1 carries the tag given to POST, and obj the reply as a JSONObject.
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        try{
            // A missing "result" or "desc" throws JSONException and is treated as an error; only
            // the exact string "0" counts as a failure, so "1" or any other value passes.
            String _result = _jsonObj.getString("result");
            String _desc = _jsonObj.getString("desc");
            if(_result.equals("0")){
                //请求失败则不显示该回复，下拉刷新时重新请求
                Log.i("BaseActivity","Request failed:"+_requestType+" "+_desc);
                requestError(msg);
                return;
            }

        }catch(JSONException e){
            e.printStackTrace();
            requestError(msg);
            return;
        }
        // Tags not listed here are dropped without any handling.
        switch(_requestType){
            case Constants.REQUEST_GET_ADS_CAROUSEL:{
                processBannerADs(_jsonObj);
                break;
            }
            case Constants.REQUEST_GET_HOT_SEARCHES:{
                processHotSearches(_jsonObj);
                break;
            }
            case Constants.REQUEST_GET_AFTER_CATEGORY:{
                processAfterCategory(_jsonObj);
                break;
            }
            case Constants.REQUEST_GET_INDEX_CATEGORY_GOODS:{
                processIndexCategoryGoods(_jsonObj);
                break;
            }
            case Constants.REQUEST_CHECK_VERSION:{
                processCheckVersion(_jsonObj);
                break;
            }
            case Constants.REQUEST_GET_ADS_HOT_SCROLL:{
                processHotScrollADs(_jsonObj);
                break;
            }
        }


    }

    /**
     * 解析广告类，构造广告列表，并转交给viewpager显示
     */
    public void processBannerADs(JSONObject jsonObj) {

        // The entries are copied into a fresh list, which is then handed to the pager.
        mADList = ADList.parseJson(jsonObj);
        List<AD> _listTemp = new ArrayList<AD>();
        _listTemp.addAll(mADList.getList());
        mAdsVPL.setViewPagerList(_listTemp, mHandler, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager is expected to tag each page view with its AD; the click handler reads
                // it back from the tag.
                AD _ad = (AD) view.getTag();
                //点击广告后的事件
                onClickAdAction(_ad);
            }
        }, ImageView.ScaleType.FIT_CENTER);

    }

    public void processHotScrollADs(JSONObject jsonObj) {

        mHotScrollADList = ADList.parseJson(jsonObj);
        final List<AD> _listTemp = new ArrayList<AD>();
        // This is a copy of the parsed list; the click listeners below capture this final list, so
        // each slot's index matches its image.
        for (int i = 0; i < mHotScrollADList.getList().size(); i++) {
            _listTemp.add(mHotScrollADList.getList().get(i));
        }


        // Each slot is guarded by the list size. With 3 ads, slots 1 to 3 are filled and 4 to 8
        // keep their current state; ads beyond the eighth are ignored.
        if(_listTemp.size()>0){
            mButton1.setVisibility(View.VISIBLE);
            x.image().bind(mButton1, _listTemp.get(0).getPictureUri());
            mButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(0);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }
        if(_listTemp.size()>1){
            mButton2.setVisibility(View.VISIBLE);
            x.image().bind(mButton2, _listTemp.get(1).getPictureUri());
            mButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(1);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }
        if(_listTemp.size()>2){
            mButton3.setVisibility(View.VISIBLE);
            x.image().bind(mButton3, _listTemp.get(2).getPictureUri());
            mButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(2);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }
        if(_listTemp.size()>3){
            mButton4.setVisibility(View.VISIBLE);
            x.image().bind(mButton4, _listTemp.get(3).getPictureUri());
            mButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(3);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }
        if(_listTemp.size()>4){
            mButton5.setVisibility(View.VISIBLE);
            x.image().bind(mButton5, _listTemp.get(4).getPictureUri());
            mButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(4);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }
        if(_listTemp.size()>5){
            mButton6.setVisibility(View.VISIBLE);
            x.image().bind(mButton6, _listTemp.get(5).getPictureUri());
            mButton6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(5);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }
        if(_listTemp.size()>6){
            mButton7.setVisibility(View.VISIBLE);
            x.image().bind(mButton7, _listTemp.get(6).getPictureUri());
            mButton7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(6);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }
        if(_listTemp.size()>7){
            mButton8.setVisibility(View.VISIBLE);
            x.image().bind(mButton8, _listTemp.get(7).getPictureUri());
            mButton8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AD _ad = _listTemp.get(7);
                    //点击广告后的事件
                    onClickAdAction(_ad);
                }
            });
        }

    }

    /**
     * 解析热词
     */
    public void processHotSearches(JSONObject jsonObj) {
        // A new adapter is made on each reply; a tap passes the keyword at the tapped position as
        // the "keyword" extra.
        mHotSearchList = HotSearchList.parseJson(jsonObj);
        mHotKeywordAdapter = new HotKeywordAdapter(MainActivity.this, mHotSearchList.getList());
        mKeywordGV.setAdapter(mHotKeywordAdapter);
        mKeywordGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                _intent.putExtra("keyword",mHotSearchList.getList().get(i));
                startActivity(_intent);
            }
        });
        // Called right after setAdapter, on the adapter just attached.
        mHotKeywordAdapter.notifyDataSetChanged();
    }

    public void initBeforeCategory(){
        // The labels are fixed in code, not taken from any reply.
        mBeforeCategoryBtn1.setText("商品分类");
        mBeforeCategoryBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, CategoryActivity.class);
                startActivity(_intent);
            }
        });

        mBeforeCategoryBtn2.setText("积分乐园");
        mBeforeCategoryBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                // Category id 241 is passed as an int together with the list request type and an
                // empty keyword.
                _intent.putExtra("requestType",Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                _intent.putExtra("productCategoryId", 241);
                _intent.putExtra("keyword","");
                startActivity(_intent);
            }
        });

        mBeforeCategoryBtn3.setText("充值中心");
        mBeforeCategoryBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, WebViewActivity.class);
                // WebViewActivity is told which page to load through the urlType constant, not
                // through a URL.
                _intent.putExtra("urlType",Constants.URL_TYPE_RECHARGE);
                startActivity(_intent);
            }
        });

        mBeforeCategoryBtn4.setText("会员中心");
        mBeforeCategoryBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, MemberActivity.class);
                startActivity(_intent);
            }
        });
    }

    /**
     * Runs on each after-category reply and replaces the previous listeners; the labels and extras
     * are fixed in code.
     */
    public void initAfterCategory(){
        mAfterCategoryBtn1.setText("直邮到家");
        mAfterCategoryBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                _intent.putExtra("requestType",Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                // productType is passed as a String ("2") while category ids are ints, so the
                // receiver must read each extra with the matching type.
                _intent.putExtra("productType", "2");
                _intent.putExtra("keyword","");
                startActivity(_intent);
            }
        });

        mAfterCategoryBtn2.setText("松竹之家");
        mAfterCategoryBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                _intent.putExtra("requestType",Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                _intent.putExtra("productCategoryId", 1);
                // Category 1 and supplier 52 are passed together as int extras.
                _intent.putExtra("productSupplierId", 52);
                _intent.putExtra("keyword","");
                startActivity(_intent);
            }
        });

        mAfterCategoryBtn3.setText("优品精选");
        mAfterCategoryBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                _intent.putExtra("requestType",Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                _intent.putExtra("productType", "1");
                _intent.putExtra("keyword","");
                startActivity(_intent);
            }
        });

        mAfterCategoryBtn4.setText("母婴世界");
        mAfterCategoryBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                _intent.putExtra("requestType",Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                _intent.putExtra("productCategoryId", 2);
                _intent.putExtra("keyword","");
                startActivity(_intent);
            }
        });
    }

    /**
     * 解析后排分类
     */
    public void processAfterCategory(JSONObject jsonObj) {
        // The parsed list is stored before the row is wired up.
        mAfterCategoryList = MainCategoryList.parseJson(jsonObj);

        initAfterCategory();
    }

    /**
     * 解析商品
     */
    public void processIndexCategoryGoods(JSONObject jsonObj) {
        mProductList = MainProductList.parseJson(jsonObj);
        // Groups 0, 1 and 2 fill grids 1, 2 and 3. With two groups the third grid and header keep
        // their previous content; groups past the third are ignored.
        if(mProductList.getList().size()>0){
            mCategoryProductHeaderTV_1.setText(mProductList.getList().get(0).getName());
            mCategoryProductGV_1.setAdapter(new MainProductAdapter(MainActivity.this,mProductList.getList().get(0).getList()));
        }
        if(mProductList.getList().size()>1){
            mCategoryProductHeaderTV_2.setText(mProductList.getList().get(1).getName());
            mCategoryProductGV_2.setAdapter(new MainProductAdapter(MainActivity.this,mProductList.getList().get(1).getList()));
        }
        if(mProductList.getList().size()>2){
            mCategoryProductHeaderTV_3.setText(mProductList.getList().get(2).getName());
            mCategoryProductGV_3.setAdapter(new MainProductAdapter(MainActivity.this,mProductList.getList().get(2).getList()));
        }

    }

    public void checkVersion(){
        // The installed version code is sent as a decimal string, so 12 becomes "12".
        int _versionCode = PackageUtil.getVersionCode(MainActivity.this);
        RequestParams _params = new RequestParams("https://www.mall.example/interfaces/app/checkVersion");
        _params.addBodyParameter("version_code", _versionCode+"");
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_CHECK_VERSION);
    }

    public void processCheckVersion(JSONObject json){

        try{
            // org.json accepts a boolean or the strings "true"/"false"; a missing key throws, is
            // caught, and no dialog appears.
            boolean _isNeedUpdate = json.getBoolean("is_need_update");
            if(_isNeedUpdate){
                // Parsed only when an update is needed, so mVersionInfo stays null or keeps its
                // old value otherwise.
                mVersionInfo = VersionInfo.parseJson(json);
                new AlertDialog.Builder(MainActivity.this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
                        .setMessage("App版本需要更新").setPositiveButton("更新",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileUtils _fileUtil = new FileUtils(MainActivity.this);
                                // The download target is the FileUtils sdcard path plus a
                                // separator plus the file name from the string resource.
                                String _filePath = _fileUtil.getSdcardPath() + File.separator + getString(R.string.version_update_file);
                                new HttpUtil().download(mVersionInfo.getUrl(), MainActivity.this, _filePath);
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Exit ends the whole process at once rather than finishing the
                                // activity.
                                System.exit(0);
                            }
                        }).show();
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is taken here; every other key, and every non-down event, goes
        // to the default dispatch.
        boolean ret = false;
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    onKeyBackEvent();
                    ret = true;
                    break;
                }
                default:
                    ret = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    public void onKeyBackEvent(){
        // With true, the task moves back even when this activity is not its root, and the activity
        // stays alive with its loaded data.
        moveTaskToBack(true);
    }

    @Override
    public void requestError(Message msg) {
        // The inherited flag is cleared; unlike requestSucceed, this method checks the spinner for
        // null first.
        isRequestingData = false;
        if (mSwipeRL != null) {
            mSwipeRL.setRefreshing(false);
        }
        Log.i("BaseActivity", "Request Error");
        // Only a failed carousel request shows a toast, so a network outage that fails all six
        // requests produces one message.
        if(msg.arg1 == Constants.REQUEST_GET_ADS_CAROUSEL){
            Toast.makeText(MainActivity.this, "无法访问服务器，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
        }


    }

    public void onClickAdAction(AD ad) {
        // The article id means different things by type: an article id, a product id or a category
        // id.
        String _articleID = ad.getArticleID();

        // Rejects null, the empty string and the literal text "null" in any letter case.
        if(_articleID != null && !_articleID.equalsIgnoreCase("") && !_articleID.equalsIgnoreCase("null")){

            // Type 1 opens an article, 2 a product detail and 3 a category list; no other type
            // starts any activity.
            if(ad.getType()==1){

                Intent _intent = new Intent(MainActivity.this, ArticleDetailActivity.class);
                _intent.putExtra("articleId", _articleID);
                startActivity(_intent);

            }else if(ad.getType() == 2){
                // The id must be numeric here, because parseInt throws NumberFormatException on
                // anything else; the same holds for type 3.
                ProductDetailActivity.startProductDetail(this, Integer.parseInt(_articleID));

            }else if(ad.getType() == 3){
                Intent _intent = new Intent(MainActivity.this, ProductListActivity.class);
                _intent.putExtra("requestType",Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                _intent.putExtra("productCategoryId", Integer.parseInt(_articleID));
                _intent.putExtra("keyword","");
                startActivity(_intent);

            }else if(ad.getType() == 4){

            }

        }else{
            Toast.makeText(this, "文章不存在。", Toast.LENGTH_SHORT).show();
        }


    }
}
