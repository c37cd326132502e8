/*
 * Lists the member's coupon codes from a single page request. The request is sent from onResume,
 * so the list reloads each time the screen comes back to the foreground. Each reply empties
 * mCouponCodeList, copies in the newly parsed entries and sets a new adapter, so repeated loads
 * replace entries instead of adding duplicates.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.CouponCodeListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.CouponCodeList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CouponCodeListActivity extends BaseActivity {

    ImageButton mBackBtn;
    CouponCodeList mCouponCodeList;
    ListView mCouponCodeLV;

    /**
     * Neither field is changed in this class, so each request asks for page 0 with a page size of
     * 100.
     */
    int mPageNumber = 0, mPageSize = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_code_list);

        mCouponCodeLV = (ListView)findViewById(R.id.coupon_code_list_lv);
        mBackBtn = (ImageButton)findViewById(R.id.coupon_code_list_back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponCodeListActivity.this.finish();
            }
        });
        // Created once here, so processGetCouponCodes can clear and refill the same list object on
        // every reply.
        mCouponCodeList = new CouponCodeList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requesting in onResume rather than onCreate refreshes the list after returning from any
        // other screen.
        request(true);
    }

    @Override
    public void request(boolean isRequestingData){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/getCouponCodes");
        // Body parameters take strings, so the int fields are converted before they are added.
        _params.addBodyParameter("pageNumber", "" + mPageNumber);
        _params.addBodyParameter("pageSize", "" + mPageSize);
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_GET_COUPON_CODES);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("BaseActivity","Request Succeed");

        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject)msg.obj;
        switch(_requestType){
            case Constants.REQUEST_GET_COUPON_CODES:
                processGetCouponCodes(_jsonObj);
                break;
            default:
                break;
        }
    }

    //229
    void processGetCouponCodes(JSONObject json){
        // Clearing first matters because the list persists across onResume reloads; without it
        // each reload would append a second copy.
        mCouponCodeList.getList().clear();
        mCouponCodeList.getList().addAll(CouponCodeList.parseJson(json).getList());

        mCouponCodeLV.setAdapter(new CouponCodeListAdapter(this,mCouponCodeList.getList()));
    }

}
