/*
 * Shows a product's image carousel, name, caption, price and type badge, and opens a bottom popup
 * where the user picks a SKU and a quantity. The host activity calls setDetail after the view
 * exists. showSpecifications then inflates a fresh popup layout, rebinds the popup fields to it,
 * preselects the first SKU and wires the count buttons, so the SKU, stock and count fields always
 * describe the popup built last. The popup's add button passes the chosen SKU, its first
 * specification value and the quantity to the host activity, which onAttach requires to implement
 * OnAddToCartListener.
 */
package com.wd.wdmall.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.CartActivity;
import com.wd.wdmall.activity.LoginActivity;
import com.wd.wdmall.activity.MainActivity;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.adapter.SkuSpecificationAdapter;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.ProductDetail;
import com.wd.wdmall.model.ProductImage;
import com.wd.wdmall.model.ProductSpecificationValue;
import com.wd.wdmall.model.Sku;
import com.wd.wdmall.util.ScreenUtils;
import com.wd.wdmall.view.WDGridView;
import com.wd.wdmall.view.viewpager.AdsViewPagerLayout;
import com.wd.wdmall.view.zoompicture.ImageInfo;
import com.wd.wdmall.view.zoompicture.view.PicShowDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品详情页的Info
 */
public class ProductInfoFragment extends BaseProductFragment {

    ImageView mImageIV;
    ImageView mImageTypeIV;
    TextView mNameTV;
    TextView mCaptionTV;
    TextView mPriceTV;
    Button mSpecificationBtn;
    Button mMainBtn;
    Button mCollectBtn;
    Button mCartBtn;
    Button mAddToCartBtn;
    AdsViewPagerLayout mProductImagesVPL;

    ProductDetailActivity mActivity;
    /**
     * Stays null until setDetail runs; showSpecifications treats null as a failed load and closes
     * the activity.
     */
    ProductDetail mDetail;

    //底部弹出框
    public PopupWindow popupWindow = null;
    //控件
    ImageView mShopCartImageIV;
    private Button mCloseBtn;
    private TextView mPopPriceTV;
    private TextView mPopMarketPriceTV;
    private TextView mPopStockTV;
    private RelativeLayout mRlBottom;
    private RelativeLayout.LayoutParams mRlBottomParams;
    private TextView mChooseSkuTV;
    WDGridView mSkuGV;
    SkuSpecificationAdapter mSkuAdapter;
    private Button mReduceCountBtn;
    private TextView mCountTV;
    private Button mAddCountBtn;
    private Button mPopupAddToCartBtn;
    /**
     * Copied from the current SKU for the stock label; the count limits read
     * mCurrentSku.getStock() directly.
     */
    int mSkuStock = 0;
    private FrameLayout mFlShow;

    /**
     * Index of mCurrentSku within mDetail.getSkus(), kept in step with it on every selection.
     */
    int mCurrentSkuPosition = 0;//曾经被选中的position
    /**
     * Null until the first popup is built; afterwards it is the SKU whose selected flag is true,
     * and that flag is cleared before another SKU is picked.
     */
    Sku mCurrentSku = null;

    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initComponents must run before the listeners below because they are set on the fields it
        // binds.
        mView = inflater.inflate(R.layout.fragment_product_info, container, false);
        initComponents();
        //属性buttuon
        mSpecificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpecifications();
            }
        });
        //添加到购物车
        mAddToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the specification button, this only opens the popup; the cart request is
                // sent from the popup's own add button.
                showSpecifications();
            }
        });
        //首页按钮
        mMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(getActivity(), MainActivity.class);
                startActivity(_intent);
            }
        });
        //收藏按钮
        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state comes from the application object; a logged-in user adds the
                // favorite through the activity, otherwise LoginActivity starts with a type extra
                // marking the favorite action.
                if(((WDApplication)getActivity().getApplication()).isLoggedIn()){
                    //如果已登录
                    ((ProductDetailActivity)getActivity()).requestAddFavorite();
                }else{
                    //如果未登录
                    Intent _intent = new Intent(getActivity(), LoginActivity.class);
                    _intent.putExtra("type",Constants.LOGIN_ACTIVITY_ADD_FAVORITE);
                    startActivity(_intent);
                }
            }
        });
        //购物车按钮
        mCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent=new Intent(getActivity(),CartActivity.class);
                startActivity(_intent);
            }
        });
        return mView;
    }

    /**
     * 设置数据
     * activity传过来的数据。
     *
     * @param detail
     */
    @Override
    public void setDetail(ProductDetailActivity activity, ProductDetail detail) {
        // Must be called after onCreateView, since every view used here is bound there.
        mDetail = detail;
        //轮播图
        mProductImagesVPL.setViewPagerList(mDetail.getProductImages(), activity.mHandler, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //数据导入
                List<ImageInfo> list = new ArrayList<>();
                for (int i = 0; i < mDetail.getProductImages().size(); i++) {
                    ImageInfo imageInfo = new ImageInfo(mDetail.getProductImages().get(i).getPictureUri(), 200, 200);
                    list.add(imageInfo);
                }

                PicShowDialog dialog = new PicShowDialog(getContext(), list, mDetail.getProductImages().indexOf(view.getTag()));
                dialog.show();
            }
        }, null);
        mNameTV.setText(mDetail.getName());
        mCaptionTV.setText(mDetail.getCaption());
        // The main price uses "¥ " with a space, while the popup prices use the full-width "￥".
        mPriceTV.setText("¥ " + mDetail.getPrice());

        //图片
        if(mDetail.getProductType()==Constants.CART_LIST_TYPE_BS){
            // The badge is picked by product type; a type other than these three leaves the image
            // view as the layout set it.
            mImageTypeIV.setImageResource(R.drawable.bs_image);
        }
        if(mDetail.getProductType()==Constants.CART_LIST_TYPE_DM){
            mImageTypeIV.setImageResource(R.drawable.dm_image);
        }
        if(mDetail.getProductType()==Constants.CART_LIST_TYPE_ZY){
            mImageTypeIV.setImageResource(R.drawable.zy_image);
        }
    }

    /**
     * 操作
     */
    private void showSpecifications() {
        if (mDetail == null) {
            // With no detail there is nothing to choose from, so the user gets a toast and the
            // host activity is finished instead of seeing a popup.
            Toast.makeText(getActivity(), "无法访问服务器，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            // A new content view is inflated on every call, and setPopParams rebinds all popup
            // fields to it.
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_shop_cart, null);
            //设置弹框参数
            setPopParams(contentView);
            // A window is built only when none exists; the dismiss listener clears the field, so
            // after each close the next call wraps the newly inflated content.
            if (null == popupWindow) {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
            popupWindow.setAnimationStyle(R.style.popup_product_detail_anim_style);//为弹出框设置自定义的进出动画
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The popup spans the full width and is pinned to the bottom, anchored on the
            // activity's content view pager.
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.product_detail_content_vp), Gravity.BOTTOM, 0, 0);
            //设置外部阴影
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            // The whole activity window is dimmed to 0.6 alpha while the popup shows; onDismiss
            // sets it back to 1.
            params.alpha = 0.6f;
            getActivity().getWindow().setAttributes(params);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                    // Clearing the field makes the next showSpecifications create a new window
                    // around its fresh content.
                    popupWindow = null;
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
        }

    }

    //设置弹框参数
    private void setPopParams(View contentView) {
        // Order matters: views are bound first, initSkuList fills them and may hide the grid, then
        // initLayoutParams reads the grid's visibility to size the bottom area.
        initPopupwindowComponents(contentView);
        initSkuList();
        initLayoutParams();//设置弹框属性
        //button单击事件
        //关闭窗口
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (mDetail != null) {
            //load图片到控件
            x.image().bind(mShopCartImageIV, mDetail.getImage(), new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setFailureDrawableId(R.drawable.default_product_image)
                    .build());
            //当库存为空时，不能加入购物车
            if (mCurrentSku.getStock() <= 0) {
                // If the default SKU has no stock, both count buttons are locked. The popup add
                // button stays enabled.
                mReduceCountBtn.setEnabled(false);
                mAddCountBtn.setEnabled(false);
            }


            //按钮执行方法
            //第一个按钮
            mReduceCountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is kept only as the TextView's text and parsed back on each click;
                    // for example 2 becomes 1, which disables reduce so the count cannot drop
                    // below 1.
                    int _count = Integer.parseInt(mCountTV.getText().toString()) - 1;
                    mCountTV.setText(_count + "");
                    //判断恢复按钮状体
                    if (_count <= 1) {
                        mReduceCountBtn.setEnabled(false);
                    }
                    mAddCountBtn.setEnabled(true);
                }
            });
            //第二个按钮
            mAddCountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With stock 3, going from 1 to 2 keeps add enabled, and going from 2 to 3
                    // disables it because 3 >= 3.
                    int _count = Integer.parseInt(mCountTV.getText().toString()) + 1;
                    mCountTV.setText(_count + "");
                    //判断恢复按钮状体
                    if (_count >= mCurrentSku.getStock()) {
                        mAddCountBtn.setEnabled(false);
                    }
                    mReduceCountBtn.setEnabled(true);

                }
            });
            //第三个按钮
            mPopupAddToCartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //执行接口数据
                    String _skuName = "";
                    // Only the first specification value is used as the name; a single-SKU product
                    // with no values sends an empty string.
                    if (mCurrentSku.getSpecificationValues().size() > 0) {
                        //不是单sku
                        _skuName = mCurrentSku.getSpecificationValues().get(0).getValue();
                    }
                    // The quantity is parsed from the count text; the listener is the host
                    // activity captured in onAttach.
                    mOnAddToCartListener.onAddToCart(mCurrentSku, _skuName, Integer.parseInt(mCountTV.getText().toString()));
                }
            });
        }
    }

    /**
     * 页面初始化
     */
    public void initComponents() {
        mImageIV = (ImageView) mView.findViewById(R.id.fragment_product_info_image_iv);
        mImageTypeIV = (ImageView) mView.findViewById(R.id.fragment_product_info_type_iv);
        mNameTV = (TextView) mView.findViewById(R.id.fragment_product_info_name_tv);
        mCaptionTV = (TextView) mView.findViewById(R.id.fragment_product_info_caption_tv);
        mPriceTV = (TextView) mView.findViewById(R.id.fragment_product_info_price_tv);

        mSpecificationBtn = (Button) mView.findViewById(R.id.fragment_product_info_specification_btn);
        mMainBtn = (Button) mView.findViewById(R.id.fragment_info_main_btn);
        mCollectBtn = (Button) mView.findViewById(R.id.fragment_info_collect_btn);
        mCartBtn = (Button) mView.findViewById(R.id.fragment_info_cart_btn);
        mAddToCartBtn = (Button) mView.findViewById(R.id.fragment_info_add_cart_btn);

        mProductImagesVPL = (AdsViewPagerLayout) mView.findViewById(R.id.fragment_product_info_images_vpl);
        //轮播图宽高都设为屏幕宽度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProductImagesVPL.getLayoutParams();
        // The carousel is made square, with each side equal to the screen width in pixels. The
        // cast requires its parent to be a RelativeLayout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.height = dm.widthPixels;
        params.width = dm.widthPixels;
        mProductImagesVPL.setLayoutParams(params);
    }

    /**
     * Called for each newly inflated popup, so these fields always point at the latest popup's
     * views.
     */
    public void initPopupwindowComponents(View contentView) {
        mShopCartImageIV = (ImageView) contentView.findViewById(R.id.ivShow_popShopCart);
        mRlBottom = (RelativeLayout) contentView.findViewById(R.id.rlBottom_popShopCart);
        mPopPriceTV = (TextView) contentView.findViewById(R.id.popShopCart_price_tv);
        mPopMarketPriceTV = (TextView) contentView.findViewById(R.id.popShopCart_market_price_tv);
        mPopStockTV = (TextView) contentView.findViewById(R.id.tvStock_popShopCart);

        mCountTV = (TextView) contentView.findViewById(R.id.popupwindow_shop_cart_count_tv);
        mChooseSkuTV = (TextView) contentView.findViewById(R.id.tvChooseText_popShopCart);
        mSkuGV = (WDGridView) contentView.findViewById(R.id.popupwindow_shop_cart_specifictions_gv);

        mReduceCountBtn = (Button) contentView.findViewById(R.id.popupwindow_shop_cart_reduce_count_btn);
        mAddCountBtn = (Button) contentView.findViewById(R.id.popupwindow_shop_cart_add_count_btn);
        mPopupAddToCartBtn = (Button) contentView.findViewById(R.id.popupwindow_shop_cart_add_btn);
        mCloseBtn = (Button) contentView.findViewById(R.id.popShopCart_close_btn);
    }

    public void initLayoutParams() {
        int _height;
        if (mSkuGV.getVisibility() == View.GONE) {
            // Integer division runs before the multiply. On a 1920 px screen the area is 384 + 60
            // = 444 px with the grid hidden, and 768 + 60 = 828 px with it shown.
            _height = ScreenUtils.getScreenHeight(getActivity()) / 5 + 60;
        } else {
            _height = ScreenUtils.getScreenHeight(getActivity()) / 5 * 2 + 60;
        }
        mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _height);
        // The 150 px top margin leaves room above the bottom area inside the popup layout.
        mRlBottomParams.topMargin = 150;
        mRlBottom.setLayoutParams(mRlBottomParams);
    }

    public void initSkuList() {
        //初始化grid的sku数据
        mSkuAdapter = new SkuSpecificationAdapter(getActivity(), mDetail.getSkus());
        // A product counts as single-SKU when its first SKU has no specification values; then both
        // the grid and its "choose" label are hidden.
        if (mDetail.getSkus().get(0).getSpecificationValues().size() <= 0) {
            //单sku时，不显示
            mSkuGV.setVisibility(View.GONE);
            mChooseSkuTV.setVisibility(View.GONE);
        }
        mSkuGV.setAdapter(mSkuAdapter);
        //grid商品选择后，设置数据
        mSkuGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected flag lives on the Sku objects shared with the adapter, so the old
                // one is cleared to keep a single highlighted item before notifyDataSetChanged
                // redraws.
                if (mCurrentSku != null) {
                    //将被选取的上一个SKU变为不选中
                    mCurrentSku.setSelected(false);
                }
                mCurrentSku = mDetail.getSkus().get(i);
                mCurrentSkuPosition = i;
                //设置当前选中的sku
                mCurrentSku.setSelected(true);
                //设置价格
                mPopPriceTV.setText("￥" + mCurrentSku.getPrice());
                mPopMarketPriceTV.setText("￥" + mCurrentSku.getMarketPrice());
                //设置库存
                mPopMarketPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mSkuStock = mCurrentSku.getStock();
                mPopStockTV.setText("库存：" + mSkuStock);
                //数量重置为1
                mCountTV.setText("1");
                // Picking a SKU resets the count to 1. Reduce is disabled, and add is enabled only
                // when stock exceeds 1.
                mReduceCountBtn.setEnabled(false);
                mAddCountBtn.setEnabled(mCurrentSku.getStock() > 1);

                //视图重新加载
                mSkuAdapter.notifyDataSetChanged();
            }
        });

        //初始化默认加载第一个SKU
        if (mCurrentSku != null) {
            // The Sku objects outlive each popup inside mDetail, so the flag left by an earlier
            // popup is cleared before the first SKU becomes the default.
            mCurrentSku.setSelected(false);
        }
        mCurrentSku = mDetail.getSkus().get(0);
        mCurrentSkuPosition = 0;
        //设置当前选中的sku
        mCurrentSku.setSelected(true);
        //设置价格
        mPopPriceTV.setText("￥" + mCurrentSku.getPrice());
        mPopMarketPriceTV.setText("￥" + mCurrentSku.getMarketPrice());
        //设置库存
        mPopMarketPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mSkuStock = mCurrentSku.getStock();
        mPopStockTV.setText("库存：" + mSkuStock);
        //数量重置为1
        mCountTV.setText("1");
        mReduceCountBtn.setEnabled(false);
        mAddCountBtn.setEnabled(mCurrentSku.getStock() > 1);

        //视图重新加载
        mSkuAdapter.notifyDataSetChanged();
    }

    /**
     * Set in onAttach; the popup add button calls it.
     */
    private OnAddToCartListener mOnAddToCartListener;

    //关联activity接口，以便直接操作acitity
    public interface OnAddToCartListener {
        /**
         * The host activity receives the chosen SKU, its first specification value (or "") and the
         * parsed quantity.
         */
        public void onAddToCart(Sku currentSku, String skuName, int quantity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement the callback throws
        // IllegalStateException at once, instead of failing later on a click.
        if (activity instanceof OnAddToCartListener) {
            mOnAddToCartListener = (OnAddToCartListener) activity;
        } else {
            throw new IllegalStateException("TitlesListFragment所在的Activity必须实现TitlesListFragmentCallBack接口");
        }
    }
}
