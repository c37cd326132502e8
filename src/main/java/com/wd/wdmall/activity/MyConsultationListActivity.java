/*
 * Lists the member's product consultations. Every resume posts a paged request, and the reply,
 * matched in requestSucceed by its request-type constant, replaces the held list and rebuilds the
 * ListView adapter. checkProduct opens the product detail screen with a consultation fragment
 * extra.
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
import com.wd.wdmall.adapter.MyConsultationListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.MyConsultationList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyConsultationListActivity extends BaseActivity{
    ListView mConsultationLV;
    MyConsultationList mConsultationList;
    ImageButton mBackBtn;

    /**
     * Neither value changes in this class, so every request asks for page 0 with 10 items; both
     * are sent as strings in the POST body.
     */
    int mPageNumber = 0;
    int mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_consultation_list);
        mConsultationLV = (ListView)findViewById(R.id.myconsultation_list_lv);
        mBackBtn = (ImageButton)findViewById(R.id.myconsultation_list_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyConsultationListActivity.this.finish();
            }
        });
        mConsultationList= new MyConsultationList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the list each time the user comes
        // back, e.g. from a product opened through checkProduct.
        request(true);
    }

    @Override
    public void request(boolean isRequestingData){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/getConsultationList");
        _params.addBodyParameter("pageNumber", ""+mPageNumber);
        _params.addBodyParameter("pageSize", ""+mPageSize);
        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_GET_MY_CONSULTATION_LIST);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        int _requestType = msg.arg1;

        JSONObject _jsonObj = (JSONObject)msg.obj;

        switch (_requestType){
            case Constants.REQUEST_GET_MY_CONSULTATION_LIST: {
                processGetMyConsultationList(_jsonObj);
                break;
            }
        }
    }

    /**
     * Clears and then refills the same list object, so repeated loads replace the rows rather than
     * appending them; a new adapter is set over that list each time.
     */
    void processGetMyConsultationList(JSONObject json){
        mConsultationList.getList().clear();
        mConsultationList.getList().addAll(MyConsultationList.parseJson(json).getList());
        mConsultationLV.setAdapter(new MyConsultationListAdapter(this, mConsultationList.getList()));
    }

    /**
     * Passes the product id plus PRODUCT_FRAGMENT_TYPE_CONSULTATION under "fragment", an extra
     * that the favorite list's checkProduct does not send.
     */
    public void checkProduct(int productID){
        Intent _intent = new Intent(this, ProductDetailActivity.class);
        _intent.putExtra("id", productID);
        _intent.putExtra("fragment", Constants.PRODUCT_FRAGMENT_TYPE_CONSULTATION);
        startActivity(_intent);
    }
}
