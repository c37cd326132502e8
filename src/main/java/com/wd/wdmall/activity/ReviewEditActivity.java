/*
 * Lets a member rate and review a product, guarded by an image captcha. On start it loads the
 * product named by the "productId" intent extra and fetches a captcha, and the two replies are
 * handled in whatever order they arrive. Submitting first asks the server to check the typed
 * captcha, and only a passing check posts the review. Failed checks or failed submissions fetch a
 * new captcha, and a failed product load closes the screen. All requests go through HttpUtil with
 * mHandler, and requestSucceed routes each reply by its request-type constant.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.ProductDetail;
import com.wd.wdmall.util.CodeUtil;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.PhoneUtil;
import com.wd.wdmall.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ReviewEditActivity extends BaseActivity {
    public static final String TAG = "ReviewEditActivity";

    Button mSubmitButton;
    ImageButton mBackBtn;
    EditText mContentET;
    EditText mCodeET;
    ImageView mCodeIV;
    RatingBar mRatingBar;
    TextView mNameTV;
    TextView mPriceTV;
    ImageView mImageIV;
    /**
     * Filled only by processProductDetail on a successful reply, and used here only to fill the
     * header views.
     */
    ProductDetail mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_edit);
        initComponents();
        // The detail and captcha requests are sent back to back, so the two replies may arrive in
        // either order.
        requestDetail(true);
        getVerifyCode();
    }

    public void initComponents(){
        mSubmitButton = (Button) findViewById(R.id.review_edit_submit_btn);
        mBackBtn = (ImageButton) findViewById(R.id.review_edit_back_btn);
        mContentET = (EditText) findViewById(R.id.review_edit_content_et);
        mCodeET = (EditText) findViewById(R.id.review_edit_code_et);
        mCodeIV = (ImageView) findViewById(R.id.review_edit_code_iv);
        mRatingBar = (RatingBar) findViewById(R.id.review_edit_rating_bar);
        mNameTV = (TextView) findViewById(R.id.review_edit_name_tv);
        mPriceTV = (TextView) findViewById(R.id.review_edit_price_tv);
        mImageIV = (ImageView) findViewById(R.id.review_edit_image_iv);

        mCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVerifyCode();
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //提交评论请求
    public void submit(){
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/member/addReview");
        // The same "productId" extra used to load the detail, so the review goes to the product
        // shown.
        _params.addBodyParameter("productId", getIntent().getStringExtra("productId"));
        // The rating is cut to a whole number and turned into a string, e.g. 3.5 stars sends "3".
        _params.addBodyParameter("score", "" + (int)mRatingBar.getRating());
        _params.addBodyParameter("content", mContentET.getText().toString().trim());
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_ADD_REVIEW);
    }

    @Override
    public void request(boolean isRequestingData) {

    }

    //请求商品详情
    public void requestDetail(boolean isRequestingData){
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/getProductDetail");
        _params.addBodyParameter("id", getIntent().getStringExtra("productId"));
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_PRODUCT_DETAIL);
    }

    //请求验证码
    public void getVerifyCode(){
        // The old input is cleared so a stale answer is never checked against the new captcha.
        mCodeET.setText("");
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/getVerifyCode");
        _params.addBodyParameter("type", "2");  //type==2:评论验证码
        _params.addBodyParameter("imei", PhoneUtil.getIMEI(this));
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GET_VERIFY_CODE);
    }

    //验证验证码请求
    public void checkVerifyCode(){
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/checkVerifyCode");
        _params.addBodyParameter("type", "2");  //type==2:评论验证码
        _params.addBodyParameter("imei", PhoneUtil.getIMEI(this));
        // Sent as typed, without trimming, and paired with the same type and IMEI used when the
        // captcha was fetched.
        _params.addBodyParameter("verifyCode", mCodeET.getText().toString());
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_CHECK_VERIFY_CODE);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i(TAG, "Request Succeed");
        int _requestType = msg.arg1;
        // msg.arg1 holds the constant given to HttpUtil.POST, and msg.obj holds the parsed reply;
        // other types are ignored.
        JSONObject _jsonObj = (JSONObject) msg.obj;
        switch (_requestType) {
            case Constants.REQUEST_GET_VERIFY_CODE:
                processGetVerifyCode(_jsonObj);
                break;
            case Constants.REQUEST_CHECK_VERIFY_CODE:
                processCheckVerifyCode(_jsonObj);
                break;
            case Constants.REQUEST_GET_PRODUCT_DETAIL:
                processProductDetail(_jsonObj);
                break;
            case Constants.REQUEST_ADD_REVIEW:
                processAddReview(_jsonObj);
                break;
        }
    }

    //处理增加评论请求返回JSON
    public void processAddReview(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
            // On failure a new captcha is fetched and the input cleared, so the user must solve it
            // again before resubmitting.
            if(_result.equals("1")){
                finish();
            } else {
                getVerifyCode();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理获取验证码返回JSON
    public void processGetVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            if(_result.equals("1")){
                // The server returns the captcha text, and CodeUtil draws it as a bitmap; tapping
                // the image requests a new one.
                mCodeIV.setImageBitmap(CodeUtil.getInstance().createBitmap(json.getString("verifyCode")));
            } else {
                ToastUtils.showToast(this,_desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理验证验证码请求返回JSON
    public void processCheckVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            // Submission depends on this reply, so the review is posted only after the server
            // accepts the captcha.
            if(_result.equals("1")){
                //验证成功后提交评论
                submit();
            } else {
                ToastUtils.showToast(this,_desc);
                getVerifyCode();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理商品详情请求返回JSON
    public void processProductDetail(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            if(_result.equals("1")){
                // The product fields are read from the nested "detail" object; a missing key
                // throws JSONException, leaving the header empty.
                mDetail = ProductDetail.parseJson(json.getJSONObject("detail"));
                mNameTV.setText(mDetail.getName());
                mPriceTV.setText("￥"+mDetail.getPrice());
                // xUtils loads the image into mImageIV, scaled to fit, and shows
                // default_product_image if loading fails.
                x.image().bind(mImageIV, mDetail.getImage(), new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setFailureDrawableId(R.drawable.default_product_image)
                        .build());
            } else {
                ToastUtils.showToast(this,"请求商品信息失败，请稍后重试：" + _desc);
                // Without product data the screen closes, since a review needs a known product.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
