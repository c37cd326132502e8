/*
 * Shows the member's own reviews and reloads them each time the screen resumes. request posts a
 * fixed page number and page size. requestSucceed hands the matching reply to
 * processGetMyReviewList, which replaces the list contents and attaches a new adapter.
 * checkProduct opens the reviewed product's detail screen on its review tab.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.MyReviewListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.MyReviewList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyReviewListActivity extends BaseActivity {

    ListView mReviewLV;

    MyReviewList mReviewList;

    /**
     * Never changed here, so only the first 10 reviews are ever requested.
     */
    int mPageNumber = 0;
    int mPageSize = 10;

    ImageButton mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_review_list);

        mReviewLV = (ListView) findViewById(R.id.myreview_list_lv);
        mBackBtn = (ImageButton) findViewById(R.id.myreview_list_back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mReviewList = new MyReviewList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is current after the user comes
        // back from a product screen.
        request(true);
    }

    @Override
    public void request(boolean isRequestingData) {
        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/member/getReviewList");
        _params.addBodyParameter("pageNumber", "" + mPageNumber);
        _params.addBodyParameter("pageSize", "" + mPageSize);

        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_GET_MY_REVIEW_LIST);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);

        Log.i("BaseActivity", "Request Succeed");
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        // Only the review-list reply is handled; a reply with any other request type is ignored.
        switch (_requestType) {
            case Constants.REQUEST_GET_MY_REVIEW_LIST:
                processGetMyReviewList(_jsonObj);
                break;
        }

    }

    //我的评论列表
    void processGetMyReviewList(JSONObject json) {

        // Clearing first keeps repeated loads from duplicating reviews.
        mReviewList.getList().clear();

        mReviewList.getList().addAll(MyReviewList.parseJson(json).getList());

        mReviewLV.setAdapter(new MyReviewListAdapter(this, mReviewList.getList()));
    }

    public void checkProduct(int productID) {
        Intent _intent = new Intent(this, ProductDetailActivity.class);
        _intent.putExtra("id", productID);
        // 打开商品详情的评论页
        _intent.putExtra("fragment", Constants.PRODUCT_FRAGMENT_TYPE_REVIEW);
        startActivity(_intent);
    }

}
