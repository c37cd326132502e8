/*
 * Shows the product category list with a bottom navigation bar. onCreate binds the list view,
 * wires the footer buttons and then posts the category request once. requestSucceed matches
 * msg.arg1 against the request constant and hands the reply's JSON to processProductCategory. That
 * method parses the JSON into mCategoryList and sets a new adapter on the list. The footer marks
 * the category button as selected, and the other buttons start the main, cart or member screens.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.ProductCategoryAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.CategoryList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CategoryActivity extends BaseActivity {

    Button mMainBtn,mCategoryBtn,mCartBtn,mMemberBtn;

    CategoryList mCategoryList;
    ListView mCategoryLV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Views are bound before the request is sent, because processProductCategory writes to
        // mCategoryLV when the reply is handled.
        init();
        initFooter();

        request(true);
    }

    void init(){
        mCategoryLV = (ListView)findViewById(R.id.category_lv);
    }

    /**
     * 初始化底部菜单
     */
    public void initFooter(){
        mMainBtn    = (Button)findViewById(R.id.category_main_btn);
        mCategoryBtn = (Button)findViewById(R.id.category_sort_btn);
        // The category button gets no click listener; it is only marked selected to show which tab
        // is current.
        mCategoryBtn.setSelected(true);
        mCartBtn    = (Button)findViewById(R.id.category_cart_btn);
        mMemberBtn  = (Button)findViewById(R.id.category_member_btn);

        mMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(CategoryActivity.this,MainActivity.class);
                startActivity(_intent);
            }
        });
        mCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(CategoryActivity.this,CartActivity.class);
                startActivity(_intent);
            }
        });
        mMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(CategoryActivity.this,MemberActivity.class);
                startActivity(_intent);
            }
        });

    }

    /**
     * 请求数据
     * 151 获取分类数据
     */
    @Override
    public void request(boolean isRequestingData){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/getProductCategory");
        // The constant passed here comes back to requestSucceed, which compares it with msg.arg1
        // to route the reply.
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_GET_PRODUCT_CATEGORY);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("BaseActivity","Request Succeed");

        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject)msg.obj;

        switch(_requestType){
            case Constants.REQUEST_GET_PRODUCT_CATEGORY:
                processProductCategory(_jsonObj);
                break;
            default:
                break;
        }
        // These reads run after the switch for every request type; if result or desc is missing,
        // getString throws and the exception is only printed.
        try{
            String _result = _jsonObj.getString("result");
            String _desc   = _jsonObj.getString("desc");
        }
        catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * 处理返回的分类结果
     */
    public void processProductCategory(JSONObject json){
        mCategoryList = CategoryList.parseJson(json);
        // A new adapter is built on each reply instead of refilling an existing one, so the list
        // shows only the latest parse.
        mCategoryLV.setAdapter(new ProductCategoryAdapter(CategoryActivity.this,mCategoryList.getList()));
    }

}
