/*
 * Lists the member's balance changes. onCreate posts one page request. requestSucceed appends the
 * parsed entries to mBalanceLogList and rebuilds the ListView adapter from that list. A tap on a
 * row passes the matching BalanceLog to BalanceLogDetailActivity under the key "balanceLog".
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.BalanceLogAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.BalanceLog;
import com.wd.wdmall.model.list.BalanceLogList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class BalanceLogActivity extends BaseActivity {

    ImageButton mBackBtn;

    ListView mBalanceLogLV;

    BalanceLogList mBalanceLogList = new BalanceLogList();

    /**
     * Nothing in this class changes the page number, so every request asks for page 0 with up to
     * 100 entries.
     */
    int mPageNumber = 0;

    int mPageSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_log);

        mBalanceLogLV = (ListView)findViewById(R.id.balance_log_list_lv);
        mBackBtn = (ImageButton)findViewById(R.id.balance_log_back_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBalanceLogLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mBalanceLogList directly; this matches because the adapter is
                // built from that same list.
                BalanceLog _log = mBalanceLogList.getList().get(position);

                Intent _intent = new Intent(BalanceLogActivity.this, BalanceLogDetailActivity.class);
                _intent.putExtra("balanceLog", _log);
                startActivity(_intent);
            }
        });

        // The argument is not read by request.
        request(true);
    }


    @Override
    public void request(boolean isRequestingData) {
        RequestParams _params = new RequestParams("https://shop.example/interfaces/app/member/getDeposits");
        _params.addBodyParameter("pageNumber", mPageNumber + "");
        _params.addBodyParameter("pageSize", mPageSize + "");

        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_DEPOSITS);
    }


    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        int requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        // Entries are appended, so a second response adds rows after the existing ones rather than
        // replacing them.
        mBalanceLogList.getList().addAll(BalanceLogList.parseJson(_jsonObj).getList());

        // A new adapter is set after each response instead of notifying an existing one.
        mBalanceLogLV.setAdapter(new BalanceLogAdapter(this, mBalanceLogList.getList()));
    }

}
