/*
 * Lists the member's favorite products and lets them be deleted. Each resume posts a paged list
 * request, deleteFavorite posts a delete, and requestSucceed tells the two replies apart by
 * msg.arg1. A delete reply triggers a new list request, so after every delete the favorites are
 * reloaded from the server.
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
import com.wd.wdmall.adapter.MyFavoriteListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.list.MyFavoritesList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyFavoriteListActivity extends BaseActivity{
    ListView mFavoritesLV;
    MyFavoritesList mFavoriteList;
    ImageButton mBackBtn;

    /**
     * Fixed in this class, so each list request asks for page 0 with 10 items, sent as string body
     * parameters.
     */
    int mPageNumber = 0;
    int mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_favorite_list);
        mFavoritesLV = (ListView)findViewById(R.id.myfavorite_list_lv);
        mBackBtn = (ImageButton)findViewById(R.id.myfavorite_list_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFavoriteListActivity.this.finish();
            }
        });
        mFavoriteList = new MyFavoritesList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        request(true);
    }

    @Override
    public void request(boolean isRequestingData){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/getProductFavorites");
        _params.addBodyParameter("pageNumber", ""+mPageNumber);
        _params.addBodyParameter("pageSize", ""+mPageSize);
        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_GET_MY_FAVORITE_LIST);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");

        int _requestType = msg.arg1;

        JSONObject _jsonObj = (JSONObject)msg.obj;

        switch (_requestType){
            case Constants.REQUEST_GET_MY_FAVORITE_LIST: {
                processGetMyFavoriteList(_jsonObj);
                break;
            }
            case Constants.REQUEST_DELETE_FAVORITE: {
                processDeleteFavorite(_jsonObj);
                break;
            }
        }
    }

    /**
     * Clearing before addAll makes each reload replace the rows. The parsed reply's list is copied
     * into the held list, and a new adapter is set over it.
     */
    void processGetMyFavoriteList(JSONObject json){
        mFavoriteList.getList().clear();
        mFavoriteList.getList().addAll(MyFavoritesList.parseJson(json).getList());
        mFavoritesLV.setAdapter(new MyFavoriteListAdapter(this, mFavoriteList.getList()));
    }

    /**
     * The reply body is not inspected. Whatever the outcome of the delete, the list is fetched
     * again, so the rows shown follow the server's current favorites.
     */
    void processDeleteFavorite(JSONObject json){
        request(true);
    }

    /**
     * Opens the product detail with only the id extra, without a fragment choice.
     */
    public void checkProduct(int productID){
        Intent _intent = new Intent(this, ProductDetailActivity.class);
        _intent.putExtra("id", productID);
        startActivity(_intent);
    }

    /**
     * Only posts the delete, with the favorite id as a string body parameter; the visible list
     * changes when processDeleteFavorite reloads it.
     */
    public void deleteFavorite(int id){
        RequestParams _params = new RequestParams("https://www.store.example/interfaces/app/member/deleteProductFavorites");
        _params.addBodyParameter("id", ""+id);
        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_DELETE_FAVORITE);
    }
}
