/*
 * Shows product tiles on the main screen, each with an image, a badge for the product type, a name
 * and a price in yuan. Rows are recycled through a ViewHolder kept in the view tag, so the image,
 * name and price are set again on every bind. Tapping a tile opens its detail page from the
 * application's current activity.
 */
package com.wd.wdmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.MainProduct;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainProductAdapter extends BaseAdapter {

  List<MainProduct> mProductList;

  /**
   * Context kept for the inflater and for reaching WDApplication when a tile is tapped.
   */
  Context mContext;

  private LayoutInflater inflater;

  public MainProductAdapter(Context context, List<MainProduct> mainProductList) {
    mProductList = mainProductList;
    mContext = context;

    inflater = LayoutInflater.from(mContext);
  }

  @Override
  public int getCount() {
    return mProductList.size();
  }

  @Override
  public Object getItem(int position) {
    return mProductList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_main_product, null);
      holder = new ViewHolder();
      holder.mImageIV = (ImageView) convertView.findViewById(R.id.item_main_product_image_iv);
      holder.mTypeIV = (ImageView) convertView.findViewById(R.id.item_main_product_type_iv);
      holder.mNameTV = (TextView) convertView.findViewById(R.id.item_main_product_name_tv);
      holder.mPriceTV = (TextView) convertView.findViewById(R.id.item_main_product_price_tv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final MainProduct _mainProduct = mProductList.get(position);

    // An image of "null" (the text) is not loaded; the row shows the default picture instead of
    // the picture of whatever product a recycled row showed before.
    if (!_mainProduct.getImage().equals("null")) {
      x.image().bind(holder.mImageIV, _mainProduct.getImage(),
          new ImageOptions.Builder().setFailureDrawableId(R.drawable.default_product_image).build());
    } else {
      holder.mImageIV.setImageResource(R.drawable.default_product_image);
    }

    // Each of the three cart-type constants picks its own badge drawable through independent
    // checks; a type that matches none of them sets no badge here.
    if (_mainProduct.getProductType() == Constants.CART_LIST_TYPE_BS) {
      holder.mTypeIV.setImageResource(R.drawable.bs_image);
    }
    if (_mainProduct.getProductType() == Constants.CART_LIST_TYPE_DM) {
      holder.mTypeIV.setImageResource(R.drawable.dm_image);
    }
    if (_mainProduct.getProductType() == Constants.CART_LIST_TYPE_ZY) {
      holder.mTypeIV.setImageResource(R.drawable.zy_image);
    }

    holder.mNameTV.setText(_mainProduct.getName());
    // The price is prefixed with "¥ ", so a price of 12.5 shows "¥ 12.5".
    holder.mPriceTV.setText("¥ " + _mainProduct.getPrice());

    // The listener is replaced on every bind, so a recycled tile opens the product it now shows.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The application context is cast to WDApplication, so the app's Application class must be
        // WDApplication; the detail page gets this product's id.
        ProductDetailActivity.startProductDetail(((WDApplication) mContext.getApplicationContext()).getCurrentActivity(), _mainProduct.getId());
      }
    });

    return convertView;
  }

  static class ViewHolder {
    ImageView mImageIV;
    ImageView mTypeIV;
    TextView mNameTV;
    TextView mPriceTV;
  }
}
