/*
 * Shows the member's product arrival notifications in a list and reloads them every time the
 * screen resumes. request asks for page mPageNumber with mPageSize entries. requestSucceed sends
 * the reply either to processGetMyProductNotifyList, which rebuilds the list, or to
 * processDeleteNotify, which reports the deletion and reloads. checkProduct opens a product's
 * detail screen, and deleteNotify asks the server to remove one notification by its id.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.MyProductNotifyListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.MyProductNotifyList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyProductNotifyListActivity extends BaseActivity {

    ListView mNotifyLV;

    MyProductNotifyList mNotifyList;

    /**
     * Neither value changes in this class, so only the first page, of up to 20 entries, is
     * requested.
     */
    int mPageNumber = 0;
    int mPageSize = 20;

    ImageButton mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product_notify_list);

        mNotifyLV = (ListView) findViewById(R.id.myproductnotify_list_lv);
        mBackBtn = (ImageButton) findViewById(R.id.myproductnotify_list_back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created once here and refilled in place on each load, so the same list object serves
        // every reload.
        mNotifyList = new MyProductNotifyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the reload happens in onResume, the list is also refreshed after the user
        // returns from a product detail screen.
        request(true);
    }

    @Override
    public void request(boolean isRequestingData) {
        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/member/getProductNotify");
        _params.addBodyParameter("pageNumber", "" + mPageNumber);
        _params.addBodyParameter("pageSize", "" + mPageSize);

        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_GET_PRODUCT_NOTIFY);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);

        Log.i("BaseActivity", "Request Succeed");
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        switch (_requestType) {
            case Constants.REQUEST_GET_PRODUCT_NOTIFY:
                processGetMyProductNotifyList(_jsonObj);
                break;
            case Constants.REQUEST_DELETE_PRODUCT_NOTIFY:
                processDeleteNotify(_jsonObj);
                break;
        }
    }

    //商品到货通知
    void processGetMyProductNotifyList(JSONObject json) {

        // The old entries are dropped before the new ones are added, so repeated loads never
        // duplicate rows. A fresh adapter is then attached over the same list.
        mNotifyList.getList().clear();

        mNotifyList.getList().addAll(MyProductNotifyList.parseJson(json).getList());

        mNotifyLV.setAdapter(new MyProductNotifyListAdapter(this, mNotifyList.getList()));
    }

    //删除商品到货通知
    void processDeleteNotify(JSONObject json) {
        try {
            json.getString("result");
            String desc = json.getString("desc");

            // The server's desc is shown whatever the result.
            Toast.makeText(this, "删除到货通知：" + desc, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reload sits after the try block, so the list is refreshed even when the reply could
        // not be read.
        request(true);
    }

    public void checkProduct(int productID) {
        Intent _intent = new Intent(this, ProductDetailActivity.class);
        _intent.putExtra("id", productID);
        startActivity(_intent);
    }

    public void deleteNotify(int id) {
        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/member/deleteProductNotify");
        _params.addBodyParameter("id", "" + id);

        HttpUtil _httpUtil = new HttpUtil();
        // The reply carries REQUEST_DELETE_PRODUCT_NOTIFY, which routes it to processDeleteNotify
        // and from there to a full reload.
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_DELETE_PRODUCT_NOTIFY);
    }
}
