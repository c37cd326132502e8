/*
 * Collects a real name and an ID card number and submits them for verification. The submit button
 * goes through check before calling submit, which posts the trimmed field values under the keys
 * name and cardNo. requestSucceed shows the reply's desc as a toast and closes the screen only
 * when result is the string "1". request is empty, so nothing is loaded when the screen opens.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CertificationActivity extends BaseActivity {

    public static final String TAG = "CertificationActivity";


    EditText mRealNameET;
    EditText mIDNumberET;
    Button mSubmitButton;
    ImageButton mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);

        initComponents();
    }

    public void initComponents(){
        mSubmitButton = (Button)findViewById(R.id.certification_submit_btn);
        mBackBtn      = (ImageButton)findViewById(R.id.certification_back_btn);
        mRealNameET = (EditText)findViewById(R.id.certification_real_name_et);
        mIDNumberET = (EditText)findViewById(R.id.certification_idNumber_et);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(check()){
                    submit();
                }
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes the screen; typed values are not sent or kept.
                CertificationActivity.this.finish();
            }
        });
    }

    @Override
    public void request(boolean isRequestingData) {

    }

    //175
    public void submit(){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/verifyCardNoAndName");
        // Values are trimmed, so spaces at either end of what the user typed are not sent.
        _params.addBodyParameter("name",mRealNameET.getText().toString().trim());
        _params.addBodyParameter("cardNo",mIDNumberET.getText().toString().trim());
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_VERIFY_CARDNO_AND_NAME);
    }

    public boolean check(){

        return true;
    }


    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i(TAG,"Request Succeed");

        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject)msg.obj;
        try{
            // Both keys are read before the switch, so a reply missing either one throws
            // JSONException and no toast is shown.
            String _result = _jsonObj.getString("result");
            String _desc   = _jsonObj.getString("desc");
            switch(_requestType){
                case Constants.REQUEST_VERIFY_CARDNO_AND_NAME:
                    // A result of "1" shows desc and closes the screen; any other value shows desc
                    // and leaves the fields in place so the user can correct them.
                    if(_result.equals("1")) {
                        Toast.makeText(this,_desc,Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                    else{
                        Toast.makeText(this,_desc,Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:

                    break;
            }

        }
        catch(JSONException e){
            e.printStackTrace();
        }


    }
}
