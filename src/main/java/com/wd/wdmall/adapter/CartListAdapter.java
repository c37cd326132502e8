/*
 * Shows cart products as rows with a thumbnail, name plus SKU name, price and quantity, and routes
 * row actions back to the owning CartActivity. The add, reduce and delete buttons don't edit the
 * list themselves; they send modify or remove requests to the activity for this adapter's cart
 * type, and delete asks for confirmation first. New data arrives through setCartList.
 * notifyDataSetChanged then redraws the rows, writes the cart to a local file when the user is not
 * logged in, and has the fragment recompute the total. Tapping a row opens that product's detail
 * page.
 */
package com.wd.wdmall.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.CartActivity;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.activity.fragment.CartListFragment;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.CartProductInfo;
import com.wd.wdmall.model.list.CartList;
import com.wd.wdmall.util.CartFileUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CartListAdapter extends BaseAdapter {

  /**
   * The whole cart; mProductList is the list its getList returns, and saveFile writes this object.
   */
  CartList mCartList;

  List<CartProductInfo> mProductList;

  CartActivity mCartActivity;

  CartListFragment mCartFragment;

  private LayoutInflater inflater;

  /**
   * Passed with every modify and remove request and used as the file type when the cart is saved.
   */
  int mCartListType = Constants.CART_LIST_TYPE_BS;

  public CartListAdapter(CartActivity activity, CartListFragment cartListFragment, CartList cartList, int cartListType) {
    mCartList = cartList;
    mProductList = mCartList.getList();

    mCartActivity = activity;

    mCartFragment = cartListFragment;

    inflater = LayoutInflater.from(mCartActivity);
    mCartListType = cartListType;
  }

  @Override
  public int getCount() {
    return mProductList.size();
  }

  @Override
  public CartProductInfo getItem(int position) {
    return mProductList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Changes only the in-memory list and doesn't notify, so rows, the saved file and the total
   * change only once notifyDataSetChanged runs.
   */
  public void removeItem(int position) {
    mProductList.remove(position);
  }

  public void removeAll() {
    mProductList.clear();
  }

  /**
   * Both references are replaced before notifying, so getCount and getView read the new list and
   * the save inside notifyDataSetChanged writes the new cart.
   */
  public void setCartList(CartList cartList) {
    mCartList = cartList;
    mProductList = mCartList.getList();

    this.notifyDataSetChanged();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_cart_list, null);
      holder = new ViewHolder();
      holder.mImageIV = (ImageView) convertView.findViewById(R.id.item_cart_list_image_iv);
      holder.mNameTV = (TextView) convertView.findViewById(R.id.item_cart_list_product_name_tv);
      holder.mPriceTV = (TextView) convertView.findViewById(R.id.item_cart_list_product_price_tv);
      holder.mCountTV = (TextView) convertView.findViewById(R.id.item_cart_list_count_tv);
      holder.mDeleteBtn = (ImageButton) convertView.findViewById(R.id.item_cart_list_delete_btn);
      holder.mReduceBtn = (Button) convertView.findViewById(R.id.item_cart_list_reduce_count_btn);
      holder.mAddBtn = (Button) convertView.findViewById(R.id.item_cart_list_add_count_btn);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Final so the click listeners below capture the product at this position; a recycled row gets
    // fresh listeners each time it is bound.
    final CartProductInfo _product = mProductList.get(position);
    x.image().bind(holder.mImageIV, _product.getSkuThumbnail(),
        new ImageOptions.Builder().setFailureDrawableId(R.drawable.default_product_image).build());
    holder.mNameTV.setText(_product.getProductName() + "   " + _product.getSkuName());
    holder.mPriceTV.setText("" + _product.getPrice());
    holder.mCountTV.setText("" + _product.getQuantity());

    // Only the positive button of the confirmation dialog sends the remove request for this SKU
    // and cart type; the negative button just cancels the dialog.
    holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 提醒用户是否要删除此商品
        new AlertDialog.Builder(mCartActivity).setMessage("您确定要移除此商品吗？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // 删除后台记录
                mCartActivity.requestRemoveCart(_product.getSkuId(), mCartListType);
              }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
          }
        }).show();
      }
    });

    // A final copy of the holder lets the anonymous listener read the count view.
    final ViewHolder reduceHolder = holder;
    holder.mReduceBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The check reads the count shown on screen, and at 1 a tap does nothing, so this button
        // never asks for less than 1. The request itself uses the model's quantity minus one, e.g.
        // 3 asks for 2.
        if (Integer.parseInt(reduceHolder.mCountTV.getText().toString()) > 1) {
          mCartActivity.requestModifyCart(_product.getSkuId(), _product.getQuantity() - 1, mCartListType);
        }
      }
    });

    holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No upper bound is checked here; a quantity of 2 asks for 3.
        mCartActivity.requestModifyCart(_product.getSkuId(), _product.getQuantity() + 1, mCartListType);
      }
    });

    // Delete buttons show only while the activity's edit button reads "完成". INVISIBLE, unlike
    // GONE, keeps the button's space, so the row layout doesn't shift.
    if (mCartActivity.mEditBtn.getText().toString().equals("完成")) {
      holder.mDeleteBtn.setVisibility(View.VISIBLE);
    } else {
      holder.mDeleteBtn.setVisibility(View.INVISIBLE);
    }

    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the detail page for this product's id from the application's current activity.
        ProductDetailActivity.startProductDetail(((WDApplication) mCartActivity.getApplicationContext()).getCurrentActivity(), _product.getProductID());
      }
    });

    return convertView;
  }

  /**
   * Overridden so that every data change also saves the cart and updates the total.
   */
  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();

    // A logged-out cart is persisted to a file for this cart type. The fragment's total is
    // recomputed in every case, so mCartFragment must be set before any notify.
    if (!((WDApplication) mCartActivity.getApplication()).isLoggedIn()) {
      saveFile(mCartList, mCartListType);
    }
    mCartFragment.setTotalPrice();
  }

  /**
   * Writes the given cart under the given type through CartFileUtil, with the activity as context.
   */
  public void saveFile(CartList cart, int productType) {
    CartFileUtil.writeFile(mCartActivity, cart, productType);
  }

  static class ViewHolder {
    ImageView mImageIV;
    TextView mNameTV;
    TextView mPriceTV;
    TextView mCountTV;
    ImageButton mDeleteBtn;
    Button mReduceBtn;
    Button mAddBtn;
  }
}
