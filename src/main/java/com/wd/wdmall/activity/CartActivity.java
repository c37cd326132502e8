/*
 * Shows three cart lists, one per tab, each held by a CartListFragment, and switches between them
 * by hiding all but the selected fragment. For a logged-in member, each read or change is POSTed
 * through HttpUtil, and the reply returns through mHandler to requestSucceed, which reloads all
 * three lists after any change. For a guest, the lists are read from CartFileUtil and changes are
 * applied straight to the fragment's adapter. Checkout checks login first, then asks for member
 * info and opens the checkout page only when isVerify is 1. request runs on every resume, so the
 * lists refresh whenever the screen returns.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.fragment.CartListFragment;
import com.wd.wdmall.adapter.CartListAdapter;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.CartProductInfo;
import com.wd.wdmall.model.list.CartList;
import com.wd.wdmall.util.CartFileUtil;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 购物车：保税(0)、大贸(1)、直邮(2)三个购物车。游客的购物车存于本地文件，会员的购物车在服务器
 */
public class CartActivity extends BaseFragmentActivity {

    public Button mEditBtn;
    ImageButton mBackBtn;
    /**
     * Tabs and fragments share one index, the cart type 0 to 2, which the fixed loops of three
     * also rely on.
     */
    Button[] mTabBtns = new Button[3];

    CartListFragment[] mFragments = new CartListFragment[3];
    /**
     * The tab on screen; it is also sent as productType when checkout opens.
     */
    int mCurrentType = Constants.CART_LIST_TYPE_BS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        mEditBtn = (Button) findViewById(R.id.cart_edit_btn);
        mBackBtn = (ImageButton) findViewById(R.id.cart_back_btn);
        mTabBtns[Constants.CART_LIST_TYPE_BS] = (Button) findViewById(R.id.cart_bs_btn);
        mTabBtns[Constants.CART_LIST_TYPE_DM] = (Button) findViewById(R.id.cart_dm_btn);
        mTabBtns[Constants.CART_LIST_TYPE_ZY] = (Button) findViewById(R.id.cart_zy_btn);

        // All three fragments are added in one transaction, each with an empty CartList, so their
        // adapters exist before any data arrives.
        FragmentTransaction _transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            mFragments[i] = new CartListFragment();
            mFragments[i].setCartList(this, new CartList(), i);
            _transaction.add(R.id.cart_content_fl, mFragments[i]);
            // A final copy of the loop index, so each tab's listener opens its own cart type.
            final int _type = i;
            mTabBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCart(_type);
                }
            });
        }
        _transaction.commit();
        // Runs after the commit so that two of the three freshly added fragments are hidden.
        showCart(mCurrentType);

        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles between 完成 and 编辑, and every adapter is notified so all three
                // lists redraw for the new state.
                mEditBtn.setText(mEditBtn.getText().toString().equals("完成") ? "编辑" : "完成");
                for (int i = 0; i < 3; i++) {
                    mFragments[i].getAdapter().notifyDataSetChanged();
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreate, refreshes the carts each time the user
        // comes back from another screen.
        request(true);
    }

    void showCart(int type) {
        mCurrentType = type;
        FragmentTransaction _transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            // The selected tab's button is marked selected and the other two are cleared, matching
            // the single fragment that is shown.
            mTabBtns[i].setSelected(i == type);
            if (i == type) {
                _transaction.show(mFragments[i]);
            } else {
                _transaction.hide(mFragments[i]);
            }
        }
        _transaction.commit();
        // Forces the show and hide to run now instead of on a later main-loop pass, so the switch
        // is visible at once.
        getSupportFragmentManager().executePendingTransactions();
    }

    boolean isLoggedIn() {
        return ((WDApplication) getApplication()).isLoggedIn();
    }

    @Override
    public void request(boolean isRequestingData) {
        // A guest gets no HTTP message, so the three lists are replaced synchronously from the
        // files and the request hooks never run.
        if (isLoggedIn()) {
            RequestParams _params = new RequestParams("https://www.storefront.example/interfaces/app/member/getCartList");
            new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_CART_LIST);
        } else {
            for (int i = 0; i < 3; i++) {
                mFragments[i].setCartList(this, CartFileUtil.readFile(this, i), i);
            }
        }
    }

    public void requestModifyCart(int skuId, int quantity, int cartListType) {
        if (isLoggedIn()) {
            RequestParams _params = new RequestParams("https://www.storefront.example/interfaces/app/member/modifyCart");
            // IDs and quantities are sent as form string fields.
            _params.addBodyParameter("skuId", "" + skuId);
            _params.addBodyParameter("quantity", "" + quantity);
            new HttpUtil().POST(_params, mHandler, Constants.REQUEST_MODIFY_CART);
        } else {
            CartListAdapter _adapter = mFragments[cartListType].getAdapter();
            // Every item with the given skuId is updated, not just the first one. The subtotal
            // becomes price × quantity: price "12.5" with quantity 3 gives "37.5". A price that is
            // not a number throws NumberFormatException.
            for (int i = 0; i < _adapter.getCount(); i++) {
                CartProductInfo _info = _adapter.getItem(i);
                if (_info.getSkuId() == skuId) {
                    _info.setQuantity(quantity);
                    _info.setSubtotal("" + Double.parseDouble(_info.getPrice()) * quantity);
                }
            }
            _adapter.notifyDataSetChanged();
        }
    }

    public void requestRemoveCart(int skuId, int cartListType) {
        if (isLoggedIn()) {
            RequestParams _params = new RequestParams("https://www.storefront.example/interfaces/app/member/removeCart");
            _params.addBodyParameter("skuId", "" + skuId);
            new HttpUtil().POST(_params, mHandler, Constants.REQUEST_REMOVE_CART);
        } else {
            CartListAdapter _adapter = mFragments[cartListType].getAdapter();
            // The loop walks backwards, so removing index i does not shift the items still to be
            // checked, and every item with the skuId is removed.
            for (int i = _adapter.getCount() - 1; i >= 0; i--) {
                if (_adapter.getItem(i).getSkuId() == skuId) {
                    _adapter.removeItem(i);
                }
            }
            _adapter.notifyDataSetChanged();
        }
    }

    public void requestClearCart(int cartListType) {
        if (isLoggedIn()) {
            RequestParams _params = new RequestParams("https://www.storefront.example/interfaces/app/member/clearCart");
            // Clearing sends the cart type index as productType, so only that tab's cart is
            // emptied.
            _params.addBodyParameter("productType", "" + cartListType);
            new HttpUtil().POST(_params, mHandler, Constants.REQUEST_CLEAR_CART);
        } else {
            mFragments[cartListType].getAdapter().removeAll();
            mFragments[cartListType].getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 保税、直邮商品结算前须实名认证：已认证则进入结算页面，未认证则进入实名认证界面
     */
    public void requestGetMyInfo() {
        // A guest cannot check out. They are sent to login with the cart marker, and this screen
        // closes.
        if (!isLoggedIn()) {
            Intent _intent = new Intent(this, LoginActivity.class);
            _intent.putExtra("type", Constants.LOGIN_ACTIVITY_CART);
            startActivity(_intent);
            finish();
            return;
        }
        RequestParams _params = new RequestParams("https://www.storefront.example/interfaces/app/member/getMyInfo");
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_MY_INFO);
    }

    @Override
    public void requestSucceed(Message msg) {
        // super runs first, so the flag and spinner are cleared even when the result is rejected
        // below.
        super.requestSucceed(msg);
        JSONObject _jsonObj = (JSONObject) msg.obj;
        try {
            String _result = _jsonObj.getString("result");
            String _desc = _jsonObj.getString("desc");
            // Any result other than "1" shows the server's desc and stops. Both keys are required;
            // a missing one throws JSONException, which is only printed.
            if (!_result.equals("1")) {
                Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
                return;
            }
            // arg1 holds the request type that was passed to HttpUtil.POST.
            switch (msg.arg1) {
                case Constants.REQUEST_GET_CART_LIST:
                    // The three detail objects fill the three tabs by type; if any of them is
                    // missing, parsing stops at that point with a JSONException.
                    mFragments[Constants.CART_LIST_TYPE_BS].setCartList(this, CartList.parseJson(_jsonObj.getJSONObject("bsDetail")), Constants.CART_LIST_TYPE_BS);
                    mFragments[Constants.CART_LIST_TYPE_DM].setCartList(this, CartList.parseJson(_jsonObj.getJSONObject("dmDetail")), Constants.CART_LIST_TYPE_DM);
                    mFragments[Constants.CART_LIST_TYPE_ZY].setCartList(this, CartList.parseJson(_jsonObj.getJSONObject("zyDetail")), Constants.CART_LIST_TYPE_ZY);
                    break;
                case Constants.REQUEST_MODIFY_CART:
                case Constants.REQUEST_REMOVE_CART:
                case Constants.REQUEST_CLEAR_CART:
                    // After any change, the whole cart is fetched again, so all tabs show the
                    // server's state rather than a local edit.
                    request(true);
                    break;
                case Constants.REQUEST_GET_MY_INFO:
                    // If verified, the checkout page opens for the current tab. Otherwise the user
                    // is told why and sent to certification.
                    if (_jsonObj.getInt("isVerify") == 1) {
                        Intent _intent = new Intent(this, WebViewActivity.class);
                        _intent.putExtra("urlType", Constants.URL_TYPE_CHECKOUT);
                        _intent.putExtra("productType", mCurrentType);
                        startActivity(_intent);
                    } else {
                        Toast.makeText(this, "保税及直邮商品需实名认证后才能结算", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, CertificationActivity.class));
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
