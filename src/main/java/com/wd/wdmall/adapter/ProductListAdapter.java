/*
 * Feeds a list or grid of products, one cell per Product, showing picture, a type badge, name and
 * price. Tapping anywhere on the cell opens the product detail screen for that product's id. That
 * screen is launched from the activity the application reports as current. Rows are recycled
 * through a cached holder, and the click listener is bound again on each call so it targets the
 * product now shown.
 */
package com.wd.wdmall.adapter;

import android.app.Activity;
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
import com.wd.wdmall.model.Product;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProductListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; changes show after a refresh.
     */
    List<Product> mProductList;
    /**
     * Used to inflate cells and to reach the application object on click.
     */
    Context mContext;
    private LayoutInflater inflater;

    public ProductListAdapter(Context context, List<Product> productList) {
        this.mProductList = productList;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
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
        // Uses the position as the id, so an id stays with the slot when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new cell is inflated and its four views are cached in its tag; a recycled cell reuses
        // the holder, and its views are set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product, null);
            holder = new ViewHolder();
            holder.mImageIV = (ImageView) convertView.findViewById(R.id.item_product_image_iv);
            holder.mTypeIV = (ImageView) convertView.findViewById(R.id.item_product_type_iv);
            holder.mNameTV = (TextView) convertView.findViewById(R.id.item_product_name_tv);
            holder.mPriceTV = (TextView) convertView.findViewById(R.id.item_product_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Product _product = mProductList.get(position);
        // Scales the picture to fit inside the view while keeping its aspect ratio; a failed load
        // shows the default product picture.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(R.drawable.default_product_image)
                .build();
        x.image().bind(holder.mImageIV, _product.getImage(), imageOptions);

        // Each of the three type codes picks its badge, and for any other code the badge view is
        // not touched. The Integer type is unboxed here, so a null type throws.
        if (_product.getProductType().intValue() == Constants.CART_LIST_TYPE_BS) {
            holder.mTypeIV.setImageResource(R.drawable.bs_image);
        }
        if (_product.getProductType().intValue() == Constants.CART_LIST_TYPE_DM) {
            holder.mTypeIV.setImageResource(R.drawable.dm_image);
        }
        if (_product.getProductType().intValue() == Constants.CART_LIST_TYPE_ZY) {
            holder.mTypeIV.setImageResource(R.drawable.zy_image);
        }

        holder.mNameTV.setText(_product.getName());
        // A fixed currency prefix is followed by the price in its string form.
        holder.mPriceTV.setText("¥ " + _product.getPrice());

        // The whole cell is the click target. Replacing the listener on each bind makes a recycled
        // cell open the product it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the detail screen from the application's current activity rather than
                // from the stored context.
                Activity _current = ((WDApplication)(mContext.getApplicationContext())).getCurrentActivity();
                ProductDetailActivity.startProductDetail(_current, _product.getId());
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
