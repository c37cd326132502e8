/*
 * Shows the member's balance and a list of payment plugins. onCreate wires the buttons and posts
 * one request. The reply is routed back through requestSucceed by its request-type constant and
 * parsed into a MemberBalance, which fills the balance text and the list adapter. Cancel and the
 * back arrow both just finish the activity.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.PaymentPluginListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.MemberBalance;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MemberBalanceActivity extends BaseActivity{
    EditText mRechargeMoneyET;
    TextView mBalanceTV;
    ListView mPaymentPluginLV;
    Button mSubmitBtn;
    Button mCancelBtn;
    ImageButton mBackBtn;
    /**
     * Null until the first reply is parsed; nothing in this class reads it before
     * processGetMemberBalance sets it.
     */
    MemberBalance mMemberBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_balance);

        initComponents();

        // Loaded once in onCreate rather than in onResume, so the balance is not refreshed when
        // the user returns to this screen.
        request(true);
    }

    void initComponents(){
        mRechargeMoneyET = (EditText)findViewById(R.id.member_balance_money_et);
        mBalanceTV = (TextView)findViewById(R.id.member_balance_balance_tv);
        mPaymentPluginLV = (ListView)findViewById(R.id.member_balance_payment_plugin_lv);
        mSubmitBtn = (Button)findViewById(R.id.member_balance_submit_btn);
        mCancelBtn = (Button)findViewById(R.id.member_balance_cancel_btn);
        mBackBtn = (ImageButton)findViewById(R.id.member_balance_back_btn);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processSubmit();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBalanceActivity.this.finish();
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBalanceActivity.this.finish();
            }
        });
    }

    /**
     * Posts an empty-body request tagged REQUEST_GET_MY_MEMBER_BALANCE; the isRequestingData flag
     * is not read.
     */
    @Override
    public void request(boolean isRequestingData){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/myMemberBalance");
        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_GET_MY_MEMBER_BALANCE);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        int _requestType = msg.arg1;

        JSONObject _jsonObj = (JSONObject)msg.obj;

        // Only the balance reply is handled; any other request type falls through the switch
        // untouched.
        switch (_requestType){
            case Constants.REQUEST_GET_MY_MEMBER_BALANCE: {
                processGetMemberBalance(_jsonObj);
                break;
            }
        }

        try {
            String _result = _jsonObj.getString("result");
            String _desc = _jsonObj.getString("desc");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the whole reply without checking its result field. It then shows the balance as text
     * through string concatenation and sets a freshly built adapter over the parsed plugin list.
     */
    void processGetMemberBalance(JSONObject json){
        mMemberBalance = MemberBalance.parseJson(json);
        mBalanceTV.setText(""+ mMemberBalance.getMemberBalance());

        mPaymentPluginLV.setAdapter(new PaymentPluginListAdapter(this, mMemberBalance.getList()));
    }

    void processSubmit(){
        Toast.makeText(this, "支付功能正在建设中。", Toast.LENGTH_SHORT).show();
    }
}
