/*
 * Shows one cart of a given type as a list with its total price, and offers clearing and checkout.
 * CartActivity supplies the data through setCartList, which may run before or after onCreateView;
 * whichever runs second attaches the adapter to the list view. Clearing and checkout are handed
 * back to that activity, except for cart types other than BS and ZY, whose checkout opens a
 * WebViewActivity page instead.
 */
package com.wd.wdmall.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.CartActivity;
import com.wd.wdmall.activity.WebViewActivity;
import com.wd.wdmall.adapter.CartListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.CartList;

import java.math.BigDecimal;

/**
 * Description: 购物车列表
 */
public class CartListFragment extends BaseFragment {

    View mView;

    ListView mCartListLV;
    CartListAdapter mCartListAdapter;
    CartList mCartList;

    TextView mTotalPriceTV;

    Button mClearBtn;
    Button mCheckoutBtn;

    CartActivity mCartActivity;
    /**
     * Stays BS until setCartList supplies the real type.
     */
    int mCartListType = Constants.CART_LIST_TYPE_BS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused, so the list, buttons and listeners survive
        // the fragment being shown again after a replace or back-stack pop.
        if (mView != null) {
            return mView;
        }

        mView = inflater.inflate(R.layout.fragment_cart_list, container, false);

        mCartListLV = (ListView) mView.findViewById(R.id.fragment_cart_list_lv);
        mClearBtn = (Button) mView.findViewById(R.id.fragment_cart_clear_btn);
        mCheckoutBtn = (Button) mView.findViewById(R.id.fragment_cart_order_checkout_btn);
        mTotalPriceTV = (TextView) mView.findViewById(R.id.fragment_cart_total_price_tv);

        // Covers setCartList having run before the view existed.
        if (mCartListAdapter != null)
            mCartListLV.setAdapter(mCartListAdapter);

        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mCartActivity comes from setCartList, so this dialog relies on that call having
                // happened; confirming asks the activity to clear only the cart of this fragment's
                // type.
                new android.app.AlertDialog.Builder(mCartActivity).setMessage("您确定要清空该购物车吗？")

                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                mCartActivity.requestClearCart(mCartListType);

                            }
                        })

                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })

                        .show();

            }
        });

        mCheckoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // BS and ZY carts check out in the app, starting with a request for the user's
                // info; every other type goes to a web checkout page that is told which product
                // type to use.
                if (mCartListType == Constants.CART_LIST_TYPE_BS || mCartListType == Constants.CART_LIST_TYPE_ZY) {
                    mCartActivity.requestGetMyInfo();
                } else {
                    Intent _intent = new Intent(getActivity(), WebViewActivity.class);
                    _intent.putExtra("urlType", Constants.URL_TYPE_CHECKOUT);
                    _intent.putExtra("productType", mCartListType);

                    startActivity(_intent);

                }

            }
        });

        // Does nothing until both the cart list and this view exist.
        setTotalPrice();

        return mView;

    }

    public ListView getCartListView() {
        return mCartListLV;
    }

    public void setCartList(CartActivity activity, CartList list, int cartListType) {
        mCartActivity = activity;
        mCartListType = cartListType;
        mCartList = list;

        // A null list leaves the previous adapter and its data in place; an existing adapter is
        // refreshed rather than rebuilt.
        if (list != null) {
            if (mCartListAdapter != null) {
                mCartListAdapter.setCartList(mCartList);
            } else {
                mCartListAdapter = new CartListAdapter(mCartActivity, this, mCartList, mCartListType);
            }

        }

        // Null while the view has not been created; onCreateView then attaches the adapter itself.
        if (mCartListLV != null)
            mCartListLV.setAdapter(mCartListAdapter);

    }

    public int getCartListType() {
        return mCartListType;
    }

    public CartListAdapter getAdapter() {
        return mCartListAdapter;
    }

    public void setTotalPrice() {

        if (mCartList == null || mTotalPriceTV == null)
            return;

        // Sums price times quantity over every item; an empty list gives 0.0, and a price that is
        // not a number makes parseDouble throw NumberFormatException.
        Double _totalPrice = 0.0;
        for (int i = 0; i < mCartList.getList().size(); i++) {

            _totalPrice += Double.parseDouble(mCartList.getList().get(i).getPrice()) * mCartList.getList().get(i).getQuantity();
        }

        // Rounds half-up to two places: prices "12.50"×2 and "3.333"×3 sum to 34.999, which
        // becomes 35.0 and is shown as "35.0", since a double prints without trailing zeros.
        BigDecimal b = new BigDecimal(_totalPrice);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        mTotalPriceTV.setText(f1 + "");

    }
}
