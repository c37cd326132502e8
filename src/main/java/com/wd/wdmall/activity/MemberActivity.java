/*
 * Shows the signed-in member's account hub. On every resume it checks login state and either sends
 * the user to the login screen or posts a request for the member index, whose JSON reply fills
 * eight count badges, the nickname and the rank label. Most buttons just open another activity,
 * and several open WebViewActivity with a urlType extra that selects the page to load. Replies
 * come back through mHandler into requestSucceed, which picks processMemberIndex or processLogout
 * from msg.arg1, compared against the same constants passed to POST. The badge views are built in
 * onCreate, before onResume triggers the first request that will need them.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.wd.wdmall.R;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.MemberInfo;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MemberActivity extends BaseActivity{
    /**
     * Bottom tab bar buttons; they are looked up and wired in initFooter, not in the main body of
     * onCreate.
     */
    Button mMainBtn;
    Button mSortBtn;
    Button mCartBtn;
    Button mMemberBtn;

    Button mLogoutBtn;
    Button mFavoriteBtn;
    Button mNotifyBtn;
    Button mReviewBtn;
    Button mConsultationBtn;

    Button mPendingPaymentBtn;
    Button mShippedBtn;
    Button mPendingshipmentBtn;
    Button mCancelOrderBtn;

    Button mReceiversBtn;
    Button mMyInfoBtn;
    Button mUpdatePasswordBtn;
    Button mUpdatePayPasswordBtn;

    Button mPointLogBtn;
    Button mBalanceLogBtn;
    Button mRechargeBtn;
    Button mCouponBtn;

    Button mAllOrderListBtn;

    /**
     * Each badge is attached in onCreate to the button with the matching name and gets its number
     * from the member index reply; show() is only called in processMemberIndex.
     */
    BadgeView favoriteBadge;
    BadgeView notifyBadge;
    BadgeView reviewBadge;
    BadgeView consultationBadge;

    BadgeView pendingPaymentBadge;
    BadgeView shippedBadge;
    BadgeView pendingshipmentBadge;
    BadgeView cancelBadge;

    /**
     * Filled by processMemberIndex: the nickname comes from AuthInfo and the level text from the
     * parsed MemberInfo.
     */
    TextView mNicknameTV;
    TextView mMemberLevelTV;
    ImageView mMemberLevelIV;
    TextView mIsVerifyTV;

    /**
     * Starts as an empty object so the field is not null before the first reply, and is replaced
     * by the parsed reply on each successful member index load.
     */
    MemberInfo mMemberInfo = new MemberInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        this.setContentView(R.layout.activity_member);

        mLogoutBtn = (Button)findViewById(R.id.member_logout_btn);

        mFavoriteBtn = (Button)findViewById(R.id.member_favorite_btn);
        mNotifyBtn = (Button)findViewById(R.id.member_notify_btn);
        mReviewBtn = (Button)findViewById(R.id.member_review_btn);
        mConsultationBtn = (Button)findViewById(R.id.member_consultation_btn);

        mFavoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, MyFavoriteListActivity.class);
                startActivity(_intent);
            }
        });

        mNotifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, MyProductNotifyListActivity.class);
                startActivity(_intent);
            }
        });

        mReviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, MyReviewListActivity.class);
                startActivity(_intent);
            }
        });

        mConsultationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, MyConsultationListActivity.class);
                startActivity(_intent);
            }
        });


        // These four order buttons are looked up here, ahead of the listeners and badges attached
        // further down; the BadgeView constructors need the button instances, so this lookup has
        // to stay ahead of them.
        mPendingPaymentBtn = (Button)findViewById(R.id.member_pending_payment);
        mShippedBtn = (Button)findViewById(R.id.member_shipped);
        mPendingshipmentBtn = (Button)findViewById(R.id.member_pending_shipment);
        mCancelOrderBtn = (Button)findViewById(R.id.member_cancel_order);

        // Logout only posts the request; local auth is cleared later, in processLogout, and only
        // once the server answers with result "1".
        mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLogout();
            }
        });

        mPointLogBtn = (Button)findViewById(R.id.member_point_log_btn);
        mPointLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, PointLogActivity.class);
                startActivity(_intent);
            }
        });

        mBalanceLogBtn = (Button)findViewById(R.id.member_balance_log_btn);
        mBalanceLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, BalanceLogActivity.class);
                startActivity(_intent);
            }
        });

        mRechargeBtn = (Button)findViewById(R.id.member_recharge_btn);
        mRechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebViewActivity is shared by several buttons, and the urlType extra tells it
                // which page to open, here the recharge page.
                Intent _intent = new Intent(MemberActivity.this, WebViewActivity.class);
                _intent.putExtra("urlType", Constants.URL_TYPE_RECHARGE);
                startActivity(_intent);
            }
        });

        mCouponBtn = (Button)findViewById(R.id.member_coupon_btn);
        mCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, CouponCodeListActivity.class);
                startActivity(_intent);
            }
        });

        mReceiversBtn = (Button)findViewById(R.id.member_receivers_btn);
        mMyInfoBtn = (Button)findViewById(R.id.member_my_info_btn);
        mUpdatePasswordBtn = (Button)findViewById(R.id.member_update_password_btn);
        mUpdatePayPasswordBtn = (Button)findViewById(R.id.member_update_pay_password_btn);

        mReceiversBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, ReceiverListActivity.class);
                startActivity(_intent);
            }
        });

        mMyInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, MyInfoActivity.class);
                startActivity(_intent);
            }
        });

        mUpdatePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, UpdatePasswordActivity.class);
                startActivity(_intent);
            }
        });

        mUpdatePayPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, WebViewActivity.class);
                _intent.putExtra("urlType", Constants.URL_TYPE_PAY_PASSWORD);
                startActivity(_intent);
            }
        });

        mNicknameTV = (TextView)findViewById(R.id.member_userinfo_username_tv);
        mMemberLevelTV = (TextView)findViewById(R.id.member_userinfo_level_tv);
        mMemberLevelIV = (ImageView) findViewById(R.id.member_userinfo_level_iv);
        mIsVerifyTV = (TextView)findViewById(R.id.member_userinfo_isverify_tv);

        mAllOrderListBtn = (Button)findViewById(R.id.member_order_list_btn);
        mAllOrderListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list button and the four order status buttons below all go to
                // WebViewActivity and differ only in the urlType constant they pass.
                Intent _intent = new Intent(MemberActivity.this, WebViewActivity.class);
                _intent.putExtra("urlType", Constants.URL_TYPE_ORDER_LIST);
                startActivity(_intent);
            }
        });

        mPendingPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, WebViewActivity.class);
                _intent.putExtra("urlType", Constants.URL_TYPE_ORDER_LIST_PENDING);
                startActivity(_intent);
            }
        });

        mShippedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, WebViewActivity.class);
                _intent.putExtra("urlType", Constants.URL_TYPE_ORDER_LIST_SHIPPED);
                startActivity(_intent);
            }
        });

        mPendingshipmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, WebViewActivity.class);
                _intent.putExtra("urlType", Constants.URL_TYPE_ORDER_LIST_PENDING_SHIP);
                startActivity(_intent);
            }
        });

        mCancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(MemberActivity.this, WebViewActivity.class);
                _intent.putExtra("urlType", Constants.URL_TYPE_ORDER_CANCEL);
                startActivity(_intent);
            }
        });

        // BadgeView takes the button it decorates as its target, so each badge here is bound to
        // the matching button found earlier in this method.
        favoriteBadge = new BadgeView(this, mFavoriteBtn);
        notifyBadge = new BadgeView(this, mNotifyBtn);
        reviewBadge = new BadgeView(this, mReviewBtn);
        consultationBadge = new BadgeView(this, mConsultationBtn);

        pendingPaymentBadge = new BadgeView(this, mPendingPaymentBtn);
        shippedBadge = new BadgeView(this, mShippedBtn);
        pendingshipmentBadge = new BadgeView(this, mPendingshipmentBtn);
        cancelBadge = new BadgeView(this, mCancelOrderBtn);

        initFooter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, not only the first, so the badge counts are fetched
        // again each time, for example after a favorite is removed in MyFavoriteListActivity and
        // the user comes back.
        checkLogin();
    }

    /**
     * Posts an empty-body request for the member index; the isRequestingData flag is not read
     * here. The reply is routed back by the REQUEST_GET_MEMBER_INDEX constant.
     */
    @Override
    public void request(boolean isRequestingData){

        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/getMemberIndex");
        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_GET_MEMBER_INDEX);
    }

    /**
     * Sends the logout call through the same handler, tagged REQUEST_LOGOUT so requestSucceed can
     * tell it apart from the index reply.
     */
    void requestLogout(){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/logout");
        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_LOGOUT);
    }

    /**
     * Dispatches on msg.arg1, compared against the request-type constants given to HttpUtil.POST,
     * and casts msg.obj to JSONObject for both cases. A type not listed in the switch is ignored.
     */
    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        int _requestType = msg.arg1;

        JSONObject _jsonObj = (JSONObject)msg.obj;

        switch (_requestType){
            case Constants.REQUEST_GET_MEMBER_INDEX: {
                processMemberIndex(_jsonObj);
                break;
            }
            case Constants.REQUEST_LOGOUT: {
                processLogout(_jsonObj);
                break;
            }
        }
    }

    /**
     * Wires the bottom tab bar and marks the member tab selected, because this screen is that tab.
     * The other tabs start their activity without finishing this one.
     */
    public void initFooter(){
        mMainBtn = (Button)findViewById(R.id.member_main_btn);
        mSortBtn = (Button)findViewById(R.id.member_sort_btn);
        mCartBtn = (Button)findViewById(R.id.member_cart_btn);
        mMemberBtn = (Button)findViewById(R.id.member_member_btn);

        mMemberBtn.setSelected(true);

        mMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, MainActivity.class);
                startActivity(_intent);
            }
        });
        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, CategoryActivity.class);
                startActivity(_intent);
            }
        });
        mCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(MemberActivity.this, CartActivity.class);
                startActivity(_intent);
            }
        });
    }

    /**
     * Called from onResume. A logged-in member triggers the index request. Anyone else is sent to
     * LoginActivity with type LOGIN_ACTIVITY_MEMBER, and this activity is finished so Back does
     * not return to an empty member page.
     */
    public void checkLogin(){
        boolean _isLoggedIn = ((WDApplication)getApplication()).isLoggedIn();

        if(_isLoggedIn){
            request(true);
        }
        else {
            Intent _intent = new Intent(MemberActivity.this, LoginActivity.class);
            _intent.putExtra("type", Constants.LOGIN_ACTIVITY_MEMBER);
            startActivity(_intent);
            this.finish();
        }
    }

    /**
     * Both result and desc are read before the check, so a reply missing either key throws
     * JSONException, which is only printed; the user stays logged in and on this screen. Only the
     * string "1" counts as success, and any other value, e.g. "0", just shows desc in a toast.
     */
    public void processLogout(JSONObject jsonObj){
        try {
            String _result = jsonObj.getString("result");
            String _desc = jsonObj.getString("desc");

            if(!_result.equals("1")){
                Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
            }
            else {
                // Auth is cleared locally only after the server confirms. The login screen then
                // opens without the type extra that checkLogin passes.
                WDApplication _application = (WDApplication)this.getApplication();
                _application.clearAuth();

                Intent _intent = new Intent(MemberActivity.this, LoginActivity.class);
                startActivity(_intent);
                this.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A result other than "1" sends the user away: desc is toasted, the login screen opens, this
     * activity finishes, and return skips the badge updates. Missing result or desc keys end in
     * the catch below with nothing shown.
     */
    public void processMemberIndex(JSONObject jsonObj){
        try {
            String _result = jsonObj.getString("result");
            String _desc = jsonObj.getString("desc");

            if(!_result.equals("1")){
                Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();

                Intent _intent = new Intent(MemberActivity.this, LoginActivity.class);
                startActivity(_intent);
                this.finish();
                return;
            }

            // Replaces the cached MemberInfo with the parsed reply before the badges read from it.
            mMemberInfo = MemberInfo.parseJson(jsonObj);

            // Each count is turned into text by string concatenation, so a favorite count of 3
            // shows "3". show() is called even when the count is 0, so a zero badge is still
            // displayed.
            favoriteBadge.setText(""+mMemberInfo.getProductFavoriteCount());
            favoriteBadge.show();

            notifyBadge.setText(""+mMemberInfo.getProductNotifyCount());
            notifyBadge.show();

            reviewBadge.setText(""+mMemberInfo.getReviewCount());
            reviewBadge.show();

            consultationBadge.setText(""+mMemberInfo.getConsultationCount());
            consultationBadge.show();

            pendingPaymentBadge.setText(""+mMemberInfo.getPendingPaymentOrderCount());
            pendingPaymentBadge.show();

            shippedBadge.setText(""+mMemberInfo.getShippedOrderCount());
            shippedBadge.show();

            pendingshipmentBadge.setText(""+mMemberInfo.getPendingShipmentOrderCount());
            pendingshipmentBadge.show();

            cancelBadge.setText(""+mMemberInfo.getCancelOrderCount());
            cancelBadge.show();

            // The nickname comes from the stored AuthInfo singleton rather than from this reply.
            AuthInfo _authInfo = AuthInfo.getInstance();
            mNicknameTV.setText(_authInfo.getUsername());

            mMemberLevelTV.setText(mMemberInfo.getMemberRank());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
