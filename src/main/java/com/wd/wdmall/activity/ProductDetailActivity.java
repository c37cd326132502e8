/*
 * Shows one product across four vertically paged fragments (info, detail, reviews, consultations)
 * and handles favoriting, cart adds and restock notices for it. onCreate reads the product id and
 * starting page from the intent, then wires the tab buttons, the fragment list and the pager.
 * onResume fetches the product detail, and requestSucceed routes each successful response by the
 * request code carried in msg.arg1. Once the detail is parsed, it goes to the info and detail
 * fragments, and the review and consultation lists are requested; each list is folded into the
 * shared mDetail and pushed to its own fragment. When logged out, cart adds go to a local file
 * kept per product type; when logged in, they go to the server.
 */
package com.wd.wdmall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.fragment.BaseProductFragment;
import com.wd.wdmall.activity.fragment.ProductConsultationFragment;
import com.wd.wdmall.activity.fragment.ProductDetailFragment;
import com.wd.wdmall.activity.fragment.ProductInfoFragment;
import com.wd.wdmall.activity.fragment.ProductReviewFragment;
import com.wd.wdmall.adapter.WDFragmentPagerAdapter;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.CartProductInfo;
import com.wd.wdmall.model.ProductDetail;
import com.wd.wdmall.model.Sku;
import com.wd.wdmall.model.list.CartList;
import com.wd.wdmall.model.list.ProductConsultationsList;
import com.wd.wdmall.model.list.ProductReviewList;
import com.wd.wdmall.util.CartFileUtil;
import com.wd.wdmall.util.DensityUtils;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.ResourceReader;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ProductDetailActivity extends BaseFragmentActivity implements ProductInfoFragment.OnAddToCartListener {

    /**
     * Page indices of this pager are the Constants.PRODUCT_FRAGMENT_TYPE_* values, which are also
     * the indices into mFragmentArrayList.
     */
    VerticalViewPager mContentVP;
    /**
     * Stays 0 if the intent has no "id" extra; sent as the product id in the detail, review,
     * consultation and favorite requests.
     */
    int mProductID = 0;
    /**
     * Page to show: taken from the intent, updated in onPageSelected, and applied again after the
     * detail arrives.
     */
    int mFragmentSelected = 0;
    LinearLayout mTabsLL;

    Button mInfoBtn, mDetailBtn, mReviewsBtn, mConsultBtn;
    /**
     * Shown only on the consultation page (see onPageSelected); it opens an editor or the login
     * screen.
     */
    ImageButton mAddBtn;

    ProductDetailFragment mDetailFragment;
    ProductInfoFragment mInfoFragment;
    ProductReviewFragment mReviewFragment;
    ProductConsultationFragment mConsultationFragment;

    /**
     * Starts as an empty object so onPageSelected has something to pass before the first response;
     * processProductDetail replaces it, and the review and consultation lists are attached
     * afterward.
     */
    ProductDetail mDetail = new ProductDetail();
    /**
     * Read by the add button to pick which editor to open; null until a page is selected or the
     * detail loads.
     */
    BaseProductFragment mCurrentFragment;

    /**
     * Filled in PRODUCT_FRAGMENT_TYPE_* order, so a page index maps straight to its fragment.
     */
    private ArrayList<Fragment> mFragmentArrayList;
    FragmentManager mFragmentManager;

    ProductReviewList mReviewList;
    ProductConsultationsList mConsultationList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        mContentVP = (VerticalViewPager) findViewById(R.id.product_detail_content_vp);

        mTabsLL = (LinearLayout) findViewById(R.id.ProductDetailTabHeader);

        mProductID = getIntent().getIntExtra("id", 0);
        // With no "fragment" extra, the product info page opens.
        mFragmentSelected = getIntent().getIntExtra("fragment", Constants.PRODUCT_FRAGMENT_TYPE_INFO);
        // initButtons must run before initViewPager because the page listener uses the tab
        // buttons, and initFragments must run before it because the adapter takes the fragment
        // list.
        initButtons();
        initFragments();
        initViewPager();
        mContentVP.setCurrentItem(mFragmentSelected);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or an editor reloads the detail and,
        // through processProductDetail, the reviews and consultations as well.
        request(true);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");
        // The response must hold "result" and "desc"; getString throws if either is missing, which
        // lands in the catch below. Any result other than "1" shows desc as a toast and skips the
        // dispatch.
        JSONObject _jsonObj = (JSONObject) msg.obj;
        try {
            String _result = _jsonObj.getString("result");
            String _desc = _jsonObj.getString("desc");
            if (!_result.equals("1")) {
                Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
            } else {
                // arg1 is the request code passed to HttpUtil.POST, which ties each response to
                // the method that sent it.
                switch (msg.arg1) {
                    case Constants.REQUEST_GET_PRODUCT_DETAIL:
                        processProductDetail(_jsonObj);
                        break;
                    case Constants.REQUEST_GET_PRODUCT_REVIEWS:
                        processReviews(_jsonObj);
                        break;
                    case Constants.REQUEST_GET_PRODUCT_CONSULTATIONS:
                        processConsultations(_jsonObj);
                        break;
                    case Constants.REQUEST_ADD_FAVORITE:
                        Toast.makeText(this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                        break;
                    case Constants.REQUEST_ADD_CART:
                        // Closes the info fragment's popup, if open, only after the server accepts
                        // the cart add.
                        if (mInfoFragment.popupWindow != null) {
                            mInfoFragment.popupWindow.dismiss();
                        }
                        Toast.makeText(this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                        break;
                    // Both restock-notice outcomes close the popup and show the server's own desc
                    // text.
                    case Constants.REQUEST_SAVE_PRODUCT_NOTIFY_NO_LOGIN:
                        if (mInfoFragment.popupWindow != null) {
                            mInfoFragment.popupWindow.dismiss();
                        }
                        Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
                        break;
                    case Constants.REQUEST_SAVE_PRODUCT_NOTIFY_LOGINED:
                        if (mInfoFragment.popupWindow != null) {
                            mInfoFragment.popupWindow.dismiss();
                        }
                        Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void request(boolean isRequestingData) {
        // Fetches only the detail; reviews and consultations are chained from
        // processProductDetail.
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/getProductDetail");
        _params.addBodyParameter("id", mProductID + "");
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_PRODUCT_DETAIL);
    }

    /**
     * Has three paths: out of stock offers a restock-notice dialog; logged out merges into the
     * local cart file; logged in posts to the server cart.
     */
    void requestAddToCart(final Sku sku, String skuName, int quantity) {
        // A stock of zero or less takes the restock-notice path instead of adding to the cart.
        if (sku.getStock() <= 0) {//商品没有库存
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.app_name)
                    .setMessage("\n商品库存不足，是否接收到货通知信息？")
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog _dialog = builder.create();
            // Inflated with a null parent; the view supplies the email field read when OK is
            // tapped.
            View _view = LayoutInflater.from(this).inflate(R.layout.dialog_save_notify, null);
            _dialog.setView(_view);
            final EditText _emailET = (EditText) _view.findViewById(R.id.dialog_save_notify_email_tv);
            _dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Login state is checked when OK is tapped, not when the dialog is built.
                    if (((WDApplication) getApplication()).isLoggedIn()) {
                        // For a logged-in user whose stored email is not blank, a blank field is
                        // filled with that email so the request sends it; a typed address is kept.
                        if (!AuthInfo.getInstance().getUserEmail().equals("") && _emailET.getText().toString().trim().equals("")) {
                            _emailET.setText(AuthInfo.getInstance().getUserEmail());
                        }
                        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/member/saveProductNotify");
                        _params.addBodyParameter("skuId", sku.getId());
                        _params.addBodyParameter("email", _emailET.getText().toString().trim());
                        // The logged-in and logged-out paths use different endpoints and request
                        // codes, and requestSucceed handles both.
                        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_SAVE_PRODUCT_NOTIFY_LOGINED);
                    } else {
                        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/saveProductNotify");
                        _params.addBodyParameter("skuId", sku.getId());
                        _params.addBodyParameter("email", _emailET.getText().toString().trim());
                        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_SAVE_PRODUCT_NOTIFY_NO_LOGIN);
                    }
                    dialog.dismiss();
                }
            });
            _dialog.show();
        } else {
            //判断是否已登录
            if (!((WDApplication) getApplication()).isLoggedIn()) {      //未登录
                // Closed here because this path gets no server response that would close it.
                if (mInfoFragment.popupWindow != null) {
                    mInfoFragment.popupWindow.dismiss();
                }
                // The local cart is stored separately for each product type.
                CartList _cart = CartFileUtil.readFile(this, mDetail.getProductType());
                for (int i = 0; i < _cart.getList().size(); i++) {
                    CartProductInfo _tempInfo = _cart.getList().get(i);
                    // Sku ids are strings but cart ids are ints; parseInt throws on a non-numeric
                    // id. On a match, the quantity grows and the subtotal is recomputed, e.g.
                    // price "12.5", held 2, add 3 → quantity 5, subtotal "62.5"; the early return
                    // stops a duplicate line.
                    if (_tempInfo.getSkuId() == Integer.parseInt(sku.getId())) {
                        _tempInfo.setQuantity(_tempInfo.getQuantity() + quantity);
                        _tempInfo.setSubtotal("" + Double.parseDouble(_tempInfo.getPrice()) * _tempInfo.getQuantity());
                        CartFileUtil.writeFile(this, _cart, mDetail.getProductType());
                        Toast.makeText(this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // No line had this sku, so a new cart line is built from the sku and the product
                // detail.
                CartProductInfo _info = new CartProductInfo();
                _info.setPrice(sku.getPrice());
                _info.setQuantity(quantity);
                _info.setSkuId(Integer.parseInt(sku.getId()));
                _info.setSkuName(skuName);
                _info.setSkuThumbnail(mDetail.getImage());
                // Subtotal is stored as the text of a double product, e.g. 12.5 × 2 → "25.0".
                _info.setSubtotal("" + Double.parseDouble(_info.getPrice()) * _info.getQuantity());
                _info.setProductName(mDetail.getName());
                _info.setProductID(mDetail.getId());

                _cart.addProductInfo(_info);
                CartFileUtil.writeFile(this, _cart, mDetail.getProductType());
                Toast.makeText(this, "添加购物车成功", Toast.LENGTH_SHORT).show();

            } else {                                                     //已登录
                // Server cart; the popup is closed in requestSucceed on success.
                RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/member/addCart");
                _params.addBodyParameter("skuId", sku.getId());
                _params.addBodyParameter("quantity", quantity + "");
                new HttpUtil().POST(_params, mHandler, Constants.REQUEST_ADD_CART);
            }
        }
    }

    /**
     * Passes only the id, so the page opens on the info fragment by default.
     */
    public static void startProductDetail(Activity activity, int productID) {
        Intent _i = new Intent(activity, ProductDetailActivity.class);
        _i.putExtra("id", productID);
        activity.startActivity(_i);
    }

    /**
     * The success toast is shown in requestSucceed under REQUEST_ADD_FAVORITE.
     */
    public void requestAddFavorite() {
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/member/addProductFavorites");
        _params.addBodyParameter("productId", mProductID + "");
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_ADD_FAVORITE);
    }

    public void requestReviews() {
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/getProductReviews");
        _params.addBodyParameter("id", mProductID + "");
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_PRODUCT_REVIEWS);
    }

    public void requestConsultations() {
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/getProductConsultations");
        _params.addBodyParameter("id", mProductID + "");
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_PRODUCT_CONSULTATIONS);
    }


    /**
     * Parses the "detail" object; if it is missing, the JSONException is logged and no fragment is
     * updated.
     */
    public void processProductDetail(JSONObject json) {
        try {
            mDetail = ProductDetail.parseJson(json.getJSONObject("detail"));
            // Four pages in total, so a limit of 3 keeps every page alive beside the current one.
            mContentVP.setOffscreenPageLimit(3);
            mContentVP.setCurrentItem(mFragmentSelected);
            // Info and detail get the data now; the review and consultation fragments wait for
            // their lists.
            BaseProductFragment _fragment = (BaseProductFragment) mFragmentArrayList.get(Constants.PRODUCT_FRAGMENT_TYPE_INFO);
            _fragment.setDetail(this, mDetail);
            // Set here because onPageSelected may not have run yet for the first page shown.
            mCurrentFragment = (BaseProductFragment) mFragmentArrayList.get(mContentVP.getCurrentItem());

            _fragment = (BaseProductFragment) mFragmentArrayList.get(Constants.PRODUCT_FRAGMENT_TYPE_DETAIL);
            _fragment.setDetail(this, mDetail);

            // Both requests are sent at once and may answer in either order; each processor writes
            // only its own list into mDetail.
            requestReviews();
            requestConsultations();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void processReviews(JSONObject json) {
        // Attached to the current mDetail; a later detail reload replaces mDetail, and the chained
        // request attaches the list again.
        mReviewList = ProductReviewList.parseJson(json);
        mDetail.setReviewList(mReviewList);

        BaseProductFragment _fragment = (BaseProductFragment) mFragmentArrayList.get(Constants.PRODUCT_FRAGMENT_TYPE_REVIEW);
        _fragment.setDetail(this, mDetail);
    }

    public void processConsultations(JSONObject json) {
        mConsultationList = ProductConsultationsList.parseJson(json);
        mDetail.setConsultationList(mConsultationList);

        BaseProductFragment _fragment = (BaseProductFragment) mFragmentArrayList.get(Constants.PRODUCT_FRAGMENT_TYPE_CONSULTATION);
        _fragment.setDetail(this, mDetail);
    }


    void initButtons() {
        mInfoBtn = (Button) findViewById(R.id.product_detail_product_btn);
        mDetailBtn = (Button) findViewById(R.id.product_detail_detail_btn);
        mReviewsBtn = (Button) findViewById(R.id.product_detail_reviews_btn);
        mConsultBtn = (Button) findViewById(R.id.product_detail_consult_btn);
        mAddBtn = (ImageButton) findViewById(R.id.product_detail_add_btn);

        // The info tab starts highlighted whatever mFragmentSelected is; onPageSelected updates it
        // on page changes.
        setTabSelected(mTabsLL, mInfoBtn);

        mInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentVP.setCurrentItem(Constants.PRODUCT_FRAGMENT_TYPE_INFO);
            }
        });
        mDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentVP.setCurrentItem(Constants.PRODUCT_FRAGMENT_TYPE_DETAIL);
            }
        });
        mReviewsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentVP.setCurrentItem(Constants.PRODUCT_FRAGMENT_TYPE_REVIEW);
            }
        });
        mConsultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentVP.setCurrentItem(Constants.PRODUCT_FRAGMENT_TYPE_CONSULTATION);
            }
        });
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in: opens the review or consultation editor for the current fragment,
                // passing detail fields as strings. Logged out: opens login.
                if (((WDApplication) getApplication()).isLoggedIn()) {
                    // On any other fragment a logged-in tap does nothing.
                    if (mCurrentFragment instanceof ProductReviewFragment) {
                        Intent _intent = new Intent(ProductDetailActivity.this, ReviewEditActivity.class);
                        _intent.putExtra("productId", mDetail.getId() + "");
                        _intent.putExtra("productName", mDetail.getName() + "");
                        _intent.putExtra("productImage", mDetail.getImage() + "");
                        _intent.putExtra("productPrice", mDetail.getPrice() + "");
                        startActivity(_intent);
                    } else if (mCurrentFragment instanceof ProductConsultationFragment) {
                        Intent _intent = new Intent(ProductDetailActivity.this, ConsultationEditActivity.class);
                        _intent.putExtra("productId", mDetail.getId() + "");
                        _intent.putExtra("productName", mDetail.getName() + "");
                        _intent.putExtra("productImage", mDetail.getImage() + "");
                        _intent.putExtra("productPrice", mDetail.getPrice() + "");
                        startActivity(_intent);
                    }
                } else {
                    Intent _intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    // "type" tells the login screen which screen sent the user there.
                    _intent.putExtra("type", Constants.LOGIN_ACTIVITY_PRODUCT_DETAIL);
                    startActivity(_intent);
                }

            }
        });

    }

    void initFragments() {
        mDetailFragment = new ProductDetailFragment();
        mInfoFragment = new ProductInfoFragment();
        mReviewFragment = new ProductReviewFragment();
        mConsultationFragment = new ProductConsultationFragment();

        mFragmentArrayList = new ArrayList<Fragment>();

        // ArrayList.add(index, …) throws if the index is beyond the current size, so these
        // constants must work as list positions in this order; the pager uses the same numbers as
        // page indices.
        mFragmentArrayList.add(Constants.PRODUCT_FRAGMENT_TYPE_INFO, mInfoFragment);
        mFragmentArrayList.add(Constants.PRODUCT_FRAGMENT_TYPE_DETAIL, mDetailFragment);
        mFragmentArrayList.add(Constants.PRODUCT_FRAGMENT_TYPE_REVIEW, mReviewFragment);
        mFragmentArrayList.add(Constants.PRODUCT_FRAGMENT_TYPE_CONSULTATION, mConsultationFragment);

        mFragmentManager = getSupportFragmentManager();
    }

    private void initViewPager() {
        mContentVP = (VerticalViewPager) findViewById(R.id.product_detail_content_vp);
        // The adapter pages over the same list that the process* methods index into.
        mContentVP.setAdapter(new WDFragmentPagerAdapter(mFragmentManager, mFragmentArrayList));
        mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each selection pushes the current mDetail again, so a page first shown before
                // its data arrived is refreshed when it is revisited.
                BaseProductFragment _fragment = (BaseProductFragment) mFragmentArrayList.get(i);
                _fragment.setDetail(ProductDetailActivity.this, mDetail);
                mCurrentFragment = _fragment;
                mFragmentSelected = i;

                // Moves the tab highlight; only the consultation page shows the add button.
                switch (i) {
                    case Constants.PRODUCT_FRAGMENT_TYPE_INFO:
                        setTabSelected(mTabsLL, mInfoBtn);
                        mAddBtn.setVisibility(View.GONE);
                        break;
                    case Constants.PRODUCT_FRAGMENT_TYPE_DETAIL:
                        setTabSelected(mTabsLL, mDetailBtn);
                        mAddBtn.setVisibility(View.GONE);
                        break;
                    case Constants.PRODUCT_FRAGMENT_TYPE_REVIEW:
                        setTabSelected(mTabsLL, mReviewsBtn);
                        mAddBtn.setVisibility(View.GONE);
                        break;
                    case Constants.PRODUCT_FRAGMENT_TYPE_CONSULTATION:
                        setTabSelected(mTabsLL, mConsultBtn);
                        mAddBtn.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Called by the info fragment; all cart logic lives in requestAddToCart.
     */
    @Override
    public void onAddToCart(Sku sku, String skuName, int quantity) {
        requestAddToCart(sku, skuName, quantity);
    }

    /**
     * 设置切换按钮被选中状态
     */
    private void setTabSelected(ViewGroup parent, Button btnSelected) {
        // 设置选中字体颜色
        btnSelected.setTextColor(getResources().getColor(R.color.font_blue));
        // 设置选中下划线
        Drawable selectedDrawable = ResourceReader.readDrawable(ProductDetailActivity.this,
                R.drawable.shape_nav_indicator);
        // The underline is one sixth of the screen width by 3 dp, e.g. a 1080 px screen gives a
        // 180 px wide bar.
        int screenWidth = DensityUtils.getScreenSize(ProductDetailActivity.this)[0];
        int right = screenWidth / 6;
        selectedDrawable.setBounds(0, 0, right, DensityUtils.dipTopx(
                ProductDetailActivity.this, 3));
        btnSelected.setSelected(true);
        btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);

        // 设置其他按钮未选中字体颜色
        int size = parent.getChildCount();
        // Only Button children are reset, matched by id, so the other views in the tab bar are
        // left alone.
        for (int i = 0; i < size; i++) {
            if (parent.getChildAt(i) instanceof Button) {
                if (btnSelected.getId() != parent.getChildAt(i).getId()) {
                    parent.getChildAt(i).setSelected(false);
                    ((Button) parent.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
                    ((Button) parent.getChildAt(i)).setCompoundDrawables(null, null, null, null); // 去掉下划线
                }
            }
        }
    }
}
