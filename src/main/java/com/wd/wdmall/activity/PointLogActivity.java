/*
 * Loads the member's point log on creation and shows it in a list. It asks for page 0 with a page
 * size of 100. The reply comes back through the base handler. requestSucceed parses the JSON and
 * sets a new PointLogAdapter on the list.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.PointLogAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.config.URLs;
import com.wd.wdmall.model.list.PointLogList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class PointLogActivity extends BaseActivity {

    ImageButton mBackBtn;

    ListView mPointLogLV;

    /**
     * Neither paging value changes in this class, so every request asks for the same first page of
     * up to 100 entries.
     */
    int mPageNumber = 0;

    int mPageSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_log);

        mPointLogLV = (ListView)findViewById(R.id.point_log_list_lv);
        mBackBtn = (ImageButton)findViewById(R.id.point_log_back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        request(true);
    }


    @Override
    public void request(boolean isRequestingData) {
        // The argument is not used; each call sends the same page fields.
        RequestParams _params = new RequestParams(URLs.GET_POINT_LOG);
        _params.addBodyParameter("pageNumber", mPageNumber + "");
        _params.addBodyParameter("pageSize", mPageSize + "");

        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_POINT_LOG);
    }


    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        JSONObject _jsonObj = (JSONObject) msg.obj;

        // Only point-log replies are handled. Unlike CartActivity, there is no result check here,
        // and the whole JSON goes to PointLogList.parseJson. A new adapter replaces any earlier
        // one.
        if (msg.arg1 == Constants.REQUEST_GET_POINT_LOG) {
            mPointLogLV.setAdapter(new PointLogAdapter(this, PointLogList.parseJson(_jsonObj).getList()));
        }
    }

}
