/*
 * Lets a member post a question about one product, guarded by an image verification code. The
 * product name, price, image and id come from the extras of the launching intent. onCreate fetches
 * a code at once, and tapping the code image fetches a new one. The submit button first posts
 * checkVerifyCode, and submit posts the question only when that check returns "1". requestSucceed
 * routes each reply by msg.arg1 to the matching process method. Both a failed check and a failed
 * post fetch a fresh code, so the user retries against a new image.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.util.CodeUtil;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.PhoneUtil;
import com.wd.wdmall.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ConsultationEditActivity extends BaseActivity {

    public static final String TAG = "ConsultationEdit";


    EditText mContentET;
    EditText mCodeET;
    Button mSubmitButton;
    ImageButton mBackBtn;
    ImageView mCodeIV;

    TextView mNameTV,mPriceTV;
    ImageView mImageIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_edit);

        initComponents();
        getVerifyCode();
    }

    public void initComponents(){
        mSubmitButton = (Button)findViewById(R.id.consult_edit_submit_btn);
        mBackBtn      = (ImageButton)findViewById(R.id.consult_edit_back_btn);
        mContentET = (EditText)findViewById(R.id.consult_edit_content_et);
        mCodeET = (EditText)findViewById(R.id.consult_edit_code_et);
        mCodeIV = (ImageView)findViewById(R.id.consult_edit_code_iv);
        mNameTV  = (TextView)findViewById(R.id.consult_edit_name_tv);
        mPriceTV = (TextView)findViewById(R.id.consult_edit_price_tv);
        mImageIV = (ImageView)findViewById(R.id.consult_edit_image_iv);

        mNameTV.setText(getIntent().getStringExtra("productName"));
        // The price extra gets a currency sign in front; if the extra is missing, getStringExtra
        // returns null and the concatenation shows the sign followed by "null".
        mPriceTV.setText("￥" + getIntent().getStringExtra("productPrice"));
        // The product image is scaled with FIT_CENTER, and default_product_image is shown if
        // loading fails.
        x.image().bind(mImageIV,getIntent().getStringExtra("productImage"),new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).setFailureDrawableId(R.drawable.default_product_image).build());



        mCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit does not post the question directly: it checks the code first, and
                // processCheckVerifyCode calls submit on success.
                checkVerifyCode();
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultationEditActivity.this.finish();
            }
        });
    }

    @Override
    public void request(boolean isRequestingData) {

    }

    //224
    public void submit(){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/addConsultation");
        // productId is read from the launching intent, the same source as the name, price and
        // image shown on screen.
        _params.addBodyParameter("productId",getIntent().getStringExtra("productId"));
        _params.addBodyParameter("content",mContentET.getText().toString().trim());
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_ADD_CONSULTATION);
    }


    public void getVerifyCode(){
        // The input is cleared before each fetch, so text typed for the previous image is not
        // checked against the new one.
        mCodeET.setText("");
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/getVerifyCode");
        // The type and imei values here match those sent by checkVerifyCode.
        _params.addBodyParameter("type","2");
        _params.addBodyParameter("imei", PhoneUtil.getIMEI(this));
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_GET_VERIFY_CODE);
    }

    public void checkVerifyCode(){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/checkVerifyCode");
        _params.addBodyParameter("type","2");
        _params.addBodyParameter("imei", PhoneUtil.getIMEI(this));
        // The code is sent as typed, without the trimming applied to the content in submit.
        _params.addBodyParameter("verifyCode", mCodeET.getText().toString());
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_CHECK_VERIFY_CODE);
    }


    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i(TAG,"Request Succeed");

        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject)msg.obj;
        switch(_requestType){
            case Constants.REQUEST_ADD_CONSULTATION:
                processAddConsultation(_jsonObj);
                break;
            case Constants.REQUEST_GET_VERIFY_CODE:
                processGetVerifyCode(_jsonObj);
                break;
            case Constants.REQUEST_CHECK_VERIFY_CODE:
                processCheckVerifyCode(_jsonObj);
                break;
            default:

                break;
        }
    }

    //224
    public void processAddConsultation(JSONObject json){
        try{
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            // desc is shown for both outcomes; on failure a new code is fetched and the input
            // cleared, so the next submit goes through the check again.
            Toast.makeText(this,_desc,Toast.LENGTH_SHORT).show();
            if(_result.equals("1")){
                this.finish();
            }
            else{
                getVerifyCode();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    //161
    public void processGetVerifyCode(JSONObject json){
        try {

            String _result = json.getString("result");
            String _desc = json.getString("desc");

            if (_result.equals("1")) {
                // The reply carries the code as text, and CodeUtil turns it into a bitmap for the
                // code image view.
                mCodeIV.setImageBitmap(CodeUtil.getInstance().createBitmap(json.getString("verifyCode")));
            } else {
                ToastUtils.showToast(this, _desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //162
    public void processCheckVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");

            if (_result.equals("1")) {
                // Only a passing check leads to the consultation being posted.
                submit();
            } else {
                ToastUtils.showToast(this, _desc);
                getVerifyCode();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

}
