/*
 * Opens a member H5 page in a WebView. A guest is sent to login first, with all of this screen's
 * extras carried along, and this screen closes. For a member, urlType picks a page path. The path
 * is wrapped in the redirect address together with the encrypted extend value, then loaded. Each
 * navigation the page starts passes through interceptUrl, which hands some addresses to native
 * screens instead of loading them.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.wd.wdmall.R;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.config.BlockedURLs;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.config.URLs;
import com.wd.wdmall.model.EgoBean;
import com.wd.wdmall.util.AESUtil;
import com.wd.wdmall.util.WDWebChromeClient;

/**
 * H5页面：经appRedirect.jsp以会员身份登录网页后打开urlType对应的页面；BlockedURLs中的地址不加载，交给原生界面处理
 */
public class WebViewActivity extends BaseActivity {

    WebView mWebView;
    ImageButton mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((WDApplication) getApplication()).isLoggedIn()) {
            Intent _intent = new Intent(this, LoginActivity.class);
            // Copying the incoming extras keeps urlType and productType next to the login type
            // marker.
            _intent.putExtras(getIntent());
            _intent.putExtra("type", Constants.LOGIN_ACTIVITY_WEBVIEW);
            startActivity(_intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webview_wv);
        mBackBtn = (ImageButton) findViewById(R.id.webview_back_btn);

        WebSettings _settings = mWebView.getSettings();
        // The H5 pages need JavaScript and DOM storage.
        _settings.setJavaScriptEnabled(true);
        _settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WDWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading that address.
                return interceptUrl(url);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the web history first and closes the screen only at its
                // start.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        request(true);
    }

    @Override
    public void request(boolean isRequestingData) {
        mWebView.loadUrl(getRedirectUrl(getPagePath()));
    }

    String getPagePath() {
        // A missing or unknown urlType falls back to the order list.
        switch (getIntent().getIntExtra("urlType", Constants.URL_TYPE_ORDER_LIST)) {
            case Constants.URL_TYPE_CART_LIST:
                return URLs.WEBVIEW_H5_URL_CART_LIST;
            case Constants.URL_TYPE_RECHARGE:
                return URLs.WEBVIEW_H5_URL_RECHARGE;
            case Constants.URL_TYPE_ORDER_LIST_PENDING:
                return URLs.WEBVIEW_H5_URL_ORDER_LIST_PENDING;
            case Constants.URL_TYPE_ORDER_LIST_PENDING_SHIP:
                return URLs.WEBVIEW_H5_URL_ORDER_LIST_PENDING_SHIP;
            case Constants.URL_TYPE_ORDER_LIST_SHIPPED:
                return URLs.WEBVIEW_H5_URL_ORDER_LIST_SHIPPED;
            case Constants.URL_TYPE_CHECKOUT:
                // productType is appended to the checkout path as a number, defaulting to 0. For
                // example, CartActivity on tab 1 appends "1".
                return URLs.WEBVIEW_H5_URL_CHECKOUT + getIntent().getIntExtra("productType", 0);
            case Constants.URL_TYPE_PAY_PASSWORD:
                return URLs.WEBVIEW_H5_URL_PAY_PASSWORD;
            case Constants.URL_TYPE_ORDER_CANCEL:
                return URLs.WEBVIEW_H5_URL_CANCEL_ORDER;
            default:
                return URLs.WEBVIEW_H5_URL_ORDER_LIST;
        }
    }

    /**
     * 会员的登录凭证(与接口请求相同的extend)随地址交给服务器，服务器建立网页会话后跳转到该页面
     */
    String getRedirectUrl(String path) {
        String _extend = "";
        try {
            _extend = AESUtil.encrypt(AuthInfo.getInstance().getExtend());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both values are URI-encoded, so reserved characters in the encrypted value or the page
        // path cannot break the query string; origin is a fixed value.
        return URLs.WEBVIEW_H5_URL_REDIRECT + "origin=A011000&extend=" + Uri.encode(_extend) + "&url=" + Uri.encode(path);
    }

    /**
     * @return true表示不在网页中加载，已交给原生界面
     */
    boolean interceptUrl(String url) {
        // Checks run in order and the first match wins. Certification and home also close this
        // screen. Payment, review, deposit log and e-go recharge open on top and keep it.
        if (url.startsWith(BlockedURLs.NO_VERIFY)) {
            startActivity(new Intent(this, CertificationActivity.class));
            finish();
        } else if (url.startsWith(BlockedURLs.ORDER_PAYMENT)) {
            Intent _intent = new Intent(this, OrderPaymentActivity.class);
            // The payment screen gets the sn query parameter; if the address has none, the extra
            // is null.
            _intent.putExtra("sn", Uri.parse(url).getQueryParameter("sn"));
            startActivity(_intent);
        } else if (url.startsWith(BlockedURLs.ADD_REVIEW)) {
            Intent _intent = new Intent(this, ReviewEditActivity.class);
            // The review screen gets the address's last path segment as productId.
            _intent.putExtra("productId", Uri.parse(url).getLastPathSegment());
            startActivity(_intent);
        } else if (url.startsWith(BlockedURLs.DEPOSIT_LOG)) {
            startActivity(new Intent(this, BalanceLogActivity.class));
        } else if (url.contains(BlockedURLs.CHARGE_EGOU)) {
            Intent _intent = new Intent(this, EgoRechargeActivity.class);
            _intent.putExtra("egobean", new EgoBean(url));
            startActivity(_intent);
        } else if (url.equals(BlockedURLs.HOME)) {
            Intent _intent = new Intent(this, MainActivity.class);
            _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(_intent);
            finish();
        } else {
            // Any other listed prefix closes this screen without loading. An address matching
            // nothing returns false, and the WebView loads it.
            for (String _blocked : BlockedURLs.URLs) {
                if (url.startsWith(_blocked)) {
                    // 会员中心、购物车、订单详情：回到原生界面
                    finish();
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
