/*
 * Submits a card deposit. When Submit is tapped, the card value, card number and card password are
 * trimmed and posted. The value field is prefilled from the intent extra "value" and can still be
 * edited. Cancel and the back button both just finish the screen. requestSucceed handles every
 * reply the same way: it shows desc as a toast and finishes only when result is "1", so a failed
 * deposit leaves the entered fields in place for another try.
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

public class DepositActivity extends BaseActivity {

    public static final String TAG = "DepositActivity";


    Button mSubmitButton;
    Button mCancelButton;
    EditText mValueET;
    EditText mCardNoET;
    EditText mCardPasswordET;
    ImageButton mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        initComponents();
    }

    public void initComponents(){
        mSubmitButton = (Button)findViewById(R.id.deposit_submit_btn);
        mCancelButton = (Button)findViewById(R.id.deposit_cancel_btn);
        mValueET         = (EditText)findViewById(R.id.deposit_value_et);
        mCardNoET        = (EditText)findViewById(R.id.deposit_card_no_et);
        mCardPasswordET  = (EditText)findViewById(R.id.deposit_card_password_et);
        mBackBtn         = (ImageButton)findViewById(R.id.deposit_back_btn);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit posts at once, with no local check of the fields.
                submit();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositActivity.this.finish();
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositActivity.this.finish();
            }
        });

        // If the extra is absent, getStringExtra returns null and the field shows empty.
        mValueET.setText(getIntent().getStringExtra("value"));
    }

    @Override
    public void request(boolean isRequestingData) {

    }

    //292
    public void submit(){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/deposit");
        String _value     = mValueET.getText().toString().trim();
        String _cardNo  = mCardNoET.getText().toString().trim();
        // The password is trimmed like the other fields, so spaces at either end are not sent.
        String _cardPassword  = mCardPasswordET.getText().toString().trim();

        _params.addBodyParameter("cardValue",_value);
        _params.addBodyParameter("cardNo",_cardNo);
        _params.addBodyParameter("cardPassword",_cardPassword);
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_DEPOSIT);
    }



    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i(TAG,"Request Succeed");
        // There is no switch on msg.arg1 because REQUEST_DEPOSIT is the only request this screen
        // sends.
        JSONObject _jsonObj = (JSONObject)msg.obj;
        try{
            // A reply missing result or desc throws before the toast, so the user sees nothing and
            // the screen stays open.
            String _result = _jsonObj.getString("result");
            String _desc   = _jsonObj.getString("desc");
            Toast.makeText(this,_desc,Toast.LENGTH_SHORT).show();

            if(_result.equals("1")){
                this.finish();
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }

    }
}
