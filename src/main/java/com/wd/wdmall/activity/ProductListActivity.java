/*
 * Shows a paged, sortable grid of products fetched either by search keyword or by category
 * filters. The activity's own launch Intent holds the query state. Buttons, the search box and the
 * sift popup write extras such as orderType, keyword and productCategoryId into it, then call
 * request. request picks the category or keyword endpoint and posts through HttpUtil with
 * mHandler. Replies reach requestSucceed, which routes on msg.arg1 to processKeyword or
 * processCategory; these merge the page into mProductList and refresh the adapter. Scrolling to
 * the bottom fetches the next page until an empty page lowers mMaxPageNum.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.ProductListAdapter;
import com.wd.wdmall.adapter.ProductListSiftAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.Category;
import com.wd.wdmall.model.Product;
import com.wd.wdmall.model.list.ProductList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ProductListActivity extends BaseActivity {

    /**
     * Copy of the requestType extra, taken on each request; it decides which of the two request
     * builders runs.
     */
    int mRequestType = 0;

    GridView mProductListGV, mSiftGV;
    ImageButton mGotoBtn, mBackBtn, mSearchBtn;
    EditText mSearchKeywordET;
    Button mOrderTypeComplexBtn,
            mOrderTypeSalesBtn,
            mOrderTypeMarkBtn,
            mOrderTypeSiftBtn;

    /**
     * Backing list handed to the grid's ProductListAdapter once; pages are appended to it and it
     * is cleared on reload, and changes are shown through notifyDataSetChanged.
     */
    ProductList mProductList = new ProductList();

    /**
     * Page to fetch next, counted from 1 as the server's paging is.
     */
    int mPageNum = 1;
    /**
     * Page cap, starting high; it is lowered to a page that came back empty, which stops further
     * loading on scroll.
     */
    int mMaxPageNum = 1000;

    PopupWindow mSiftPW;
    /**
     * Category whose child categories fill the sift popup; it is set from the category extra in
     * requestWithCategory and cleared by keyword results.
     */
    Category mCategory;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_product_list );

        mProductListGV = (GridView) findViewById( R.id.product_list_gv );

        mSearchBtn = (ImageButton) findViewById( R.id.product_list_search_btn );
        mSearchKeywordET = (EditText) findViewById( R.id.product_list_search_et );

        mOrderTypeComplexBtn = (Button) findViewById( R.id.product_list_orderby_complex );
        mOrderTypeSalesBtn = (Button) findViewById( R.id.product_list_orderby_sales );
        mOrderTypeMarkBtn = (Button) findViewById( R.id.product_list_orderby_mark );
        mOrderTypeSiftBtn = (Button) findViewById( R.id.product_list_orderby_sift );

        // Back Button Click
        mBackBtn = (ImageButton) findViewById( R.id.product_list_back_btn );
        mBackBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        // Goto Button Click
        mGotoBtn = (ImageButton) findViewById( R.id.product_list_goto_btn );
        mGotoBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Menu anchored to the button; each item starts the chosen screen without
                // finishing this one.
                PopupMenu popup = new PopupMenu( ProductListActivity.this, mGotoBtn );
                popup.getMenuInflater().inflate( R.menu.popup_menu_product_list_goto, popup.getMenu() );
                popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick( MenuItem item ) {
                        Intent _intent;

                        if ( item.getItemId() == R.id.popup_menu_product_list_goto_main ) {
                            _intent = new Intent( ProductListActivity.this, MainActivity.class );
                            startActivity( _intent );
                        } else if ( item.getItemId() == R.id.popup_menu_product_list_goto_cart ) {
                            _intent = new Intent( ProductListActivity.this, CartActivity.class );
                            startActivity( _intent );
                        } else if ( item.getItemId() == R.id.popup_menu_product_list_goto_member ) {
                            _intent = new Intent( ProductListActivity.this, MemberActivity.class );
                            startActivity( _intent );
                        }

                        return true;
                    }
                } );
                popup.show();
            }
        } );

        // Orderby
        mOrderTypeComplexBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                PopupMenu popup = new PopupMenu( ProductListActivity.this, mOrderTypeComplexBtn );
                popup.getMenuInflater().inflate( R.menu.popup_menu_product_list_orderby, popup.getMenu() );
                popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick( MenuItem item ) {
                        // The highlight is set before the item check, so it moves to this button
                        // whichever item was picked.
                        changeButtonTextColor( mOrderTypeComplexBtn );

                        if ( item.getItemId() == R.id.popup_menu_product_list_orderby_complex ) {
                            // orderType codes used here are 0 complex, 1 price ascending and 2
                            // price descending; sales is 3 and mark is 4 below. The value stays in
                            // the Intent, so later scroll pages keep this order.
                            getIntent().putExtra( "orderType", 0 );
                            request( true );
                        } else if ( item.getItemId() == R.id.popup_menu_product_list_orderby_price_desc ) {
                            getIntent().putExtra( "orderType", 2 );
                            request( true );
                        } else if ( item.getItemId() == R.id.popup_menu_product_list_orderby_price_asc ) {
                            getIntent().putExtra( "orderType", 1 );
                            request( true );
                        }

                        return true;
                    }
                } );
                popup.show();
            }
        } );

        // Orderby:by Sales
        mOrderTypeSalesBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                changeButtonTextColor( mOrderTypeSalesBtn );
                getIntent().putExtra( "orderType", 3 );
                request( true );
            }
        } );

        // Orderby:by Mark
        mOrderTypeMarkBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                changeButtonTextColor( mOrderTypeMarkBtn );
                getIntent().putExtra( "orderType", 4 );
                request( true );
            }
        } );

        // Orderby:by Sift
        mOrderTypeSiftBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Only recolours; processCategory installs a listener in place of this one, and
                // that listener opens the popup.
                changeButtonTextColor( mOrderTypeSiftBtn );
            }
        } );

        // Searching production
        mSearchBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Setting requestType here moves later requests, including scroll paging, onto the
                // keyword endpoint until requestType is changed again.
                getIntent().putExtra( "requestType", 0 );
                getIntent().putExtra( "keyword", mSearchKeywordET.getText().toString().trim() );
                request( true );
            }
        } );

        // Go to product detail in ProductDetailActivity
        mProductListGV.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView< ? > adapterView, View view, int position, long id ) {
                Intent _intent = new Intent( ProductListActivity.this, ProductDetailActivity.class );
                // The item is a Product taken from the adapter's list, so its id is the one sent
                // to the detail screen.
                Product _product = (Product) adapterView.getItemAtPosition( position );
                _intent.putExtra( "productId", _product.getId() );
                startActivity( _intent );
            }
        } );

        // 实现GridView滚动监听方法
        mProductListGV.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( AbsListView absListView, int scrollState ) {
            }

            @Override
            public void onScroll( AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount ) {
                // isRequestingData is inherited state; skipping while a request is in flight keeps
                // repeated scroll callbacks from raising mPageNum again for the same bottom.
                if ( !isRequestingData ) {
                    // With no items, the last visible position is -1 and count-1 is -1, which
                    // would pass the bottom check below; this return prevents that.
                    if ( mProductListGV.getCount() == 0 ) {
                        return;
                    }

                    // 判断是否滚动到底部
                    if ( mProductListGV.getLastVisiblePosition() >= (
                            mProductListGV.getCount() - 1 ) ) {
                        // 当前页码自增,业务接口页码从1起
                        mPageNum++;

                        // 判断是否超出总页数
                        if ( mPageNum < mMaxPageNum ) {
                            // Example: with 20 items, last visible position 19 reaches 19,
                            // mPageNum becomes 2 and page 2 is appended. If the page 3 reply is
                            // empty, mMaxPageNum becomes 3. The next bottom scroll makes mPageNum
                            // 4, and since 4 < 3 fails nothing more is fetched.
                            request( false );
                        }
                    }
                }
            }
        } );

        // mSwipeRL and initSwipeRL are inherited; the refresh layout is bound to the grid here.
        mSwipeRL = (SwipeRefreshLayout) findViewById( R.id.product_list_swipe_refresh_layout );
        initSwipeRL( mProductListGV );

        // 当前页码，从1起
        getIntent().putExtra( "pageNumber", 1 );
        // 每页分页数
        getIntent().putExtra( "pageSize", 20 );

        // First load uses whatever requestType, keyword or category the launching screen supplied,
        // plus the paging extras just written.
        request( true );
    }

    @Override
    public void request( boolean isReloadData ) {
        // Calls made while a request is in flight are dropped, not queued. A sort or search tap
        // during loading still stores its extras, but it triggers no fetch.
        if ( isRequestingData ) {

        } else {
            if ( isReloadData ) {
                // A reload starts again at page 1, lifts the page cap and empties the grid at
                // once, so old results are not shown while the new ones load.
                mPageNum = 1;
                mMaxPageNum = 1000;
                mProductList.getList().clear();
                if ( mProductListGV.getAdapter() != null ) {
                    ( (ProductListAdapter) mProductListGV.getAdapter() ).notifyDataSetChanged();
                }
            }

            // Both request builders read only the Intent extras, so the current page number is
            // written there first.
            getIntent().putExtra( "pageNumber", mPageNum );

            Intent _intent = getIntent();
            mRequestType = _intent.getIntExtra( "requestType", 0 );

            // Category requests go to requestWithCategory; any other requestType, including a
            // missing one read as 0, goes to the keyword search.
            if ( mRequestType == Constants.REQUEST_PRODUCT_LIST_CATEGORY ) {
                requestWithCategory( _intent.getExtras() );
            } else {
                requestWithKeyword( _intent.getExtras() );
            }
        }
    }

    /**
     * Posts the search query with defaults of order 0, page 1 and 20 per page where extras are
     * absent; the reply is tagged REQUEST_GOODS_SEARCH.
     */
    void requestWithKeyword( Bundle bundle ) {
        String _keyword = bundle.getString( "keyword" );
        int _orderType = bundle.getInt( "orderType", 0 );
        int _pageNumber = bundle.getInt( "pageNumber", 1 );
        int _pageSize = bundle.getInt( "pageSize", 20 );

        RequestParams _params = new RequestParams( "https://www.mall.example/interfaces/app/search" );
        _params.addBodyParameter( "keyword", _keyword );
        _params.addBodyParameter( "orderType", _orderType + "" );
        _params.addBodyParameter( "pageNumber", _pageNumber + "" );
        _params.addBodyParameter( "pageSize", _pageSize + "" );

        new HttpUtil().POST( _params, mHandler, Constants.REQUEST_GOODS_SEARCH );
    }

    /**
     * Builds the category query from whichever filter extras are present; absent keys are not
     * sent. The category extra is read only when productCategoryId is present, and it replaces
     * mCategory, which later fills the sift popup.
     */
    void requestWithCategory( Bundle bundle ) {
        RequestParams _params = new RequestParams( "https://www.mall.example/interfaces/app/getProductList" );

        if ( bundle.containsKey( "productCategoryId" ) ) {
            int _category = bundle.getInt( "productCategoryId" );
            _params.addBodyParameter( "productCategoryId", _category + "" );

            if ( bundle.containsKey( "category" ) ) {
                mCategory = (Category) bundle.getSerializable( "category" );
            }
        }

        if ( bundle.containsKey( "type" ) ) {
            int _type = bundle.getInt( "type", 0 );
            _params.addBodyParameter( "type", _type + "" );
        }

        if ( bundle.containsKey( "startPrice" ) ) {
            String _startPrice = bundle.getString( "startPrice" );
            _params.addBodyParameter( "startPrice", _startPrice + "" );
        }

        if ( bundle.containsKey( "endPrice" ) ) {
            String _endPrice = bundle.getString( "endPrice" );
            _params.addBodyParameter( "endPrice", _endPrice + "" );
        }

        if ( bundle.containsKey( "productType" ) ) {
            String _productType = bundle.getString( "productType" );
            _params.addBodyParameter( "productType", _productType + "" );
        }

        if ( bundle.containsKey( "productTagId" ) ) {
            String _productTagId = bundle.getString( "productTagId" );
            _params.addBodyParameter( "productTagId", _productTagId + "" );
        }

        int _orderType = bundle.getInt( "orderType", 0 );
        int _pageNumber = bundle.getInt( "pageNumber", 1 );
        // The default of 8 applies only if pageSize was never set; onCreate sets it to 20.
        int _pageSize = bundle.getInt( "pageSize", 8 );

        _params.addBodyParameter( "orderType", _orderType + "" );
        _params.addBodyParameter( "pageNumber", _pageNumber + "" );
        _params.addBodyParameter( "pageSize", _pageSize + "" );

        // A supplier listing drops the category, sort and page-size parameters and asks for 10000
        // items in one page. pageSize is removed first so the new value is not sent alongside the
        // old one.
        if ( bundle.containsKey( "productSupplierId" ) ) {
            int _productSupplierId = bundle.getInt( "productSupplierId", 0 );
            _params.addBodyParameter( "productSupplierId", _productSupplierId + "" );

            _params.removeParameter( "productCategoryId" );
            _params.removeParameter( "orderType" );
            _params.removeParameter( "pageSize" );

            _params.addBodyParameter( "pageSize", "10000" );
        }

        new HttpUtil().POST( _params, mHandler, Constants.REQUEST_GET_PRODUCT_LIST );
    }

    @Override
    public void requestSucceed( Message msg ) {
        super.requestSucceed( msg );
        Log.i( "BaseActivity", "Request Succeed" );

        // Stops the pull-to-refresh indicator for every reply, whichever request it answers.
        mSwipeRL.setRefreshing( false );

        // arg1 is read as the request tag and obj as the JSON reply.
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        switch ( _requestType ) {
            case Constants.REQUEST_GOODS_SEARCH:
                processKeyword( _jsonObj );
                break;
            case Constants.REQUEST_GET_PRODUCT_LIST:
                processCategory( _jsonObj );
                break;
        }

        String _result = null;
        String _desc = null;

        // A reply missing result or desc only logs a stack trace; the list has already been
        // updated above.
        try {
            _result = _jsonObj.getString( "result" );
            _desc = _jsonObj.getString( "desc" );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    void processKeyword( JSONObject json ) {
        // Keyword results have no category, so the sift source is cleared and its button turned
        // off.
        mCategory = null;
        mOrderTypeSiftBtn.setEnabled( false );

        // Page 1 replaces the list; later pages append to it.
        if ( mPageNum <= 1 ) {
            mProductList.getList().clear();
        }

        ProductList _productList = ProductList.parseJson( json );

        // An empty page caps paging at the current page number; see the scroll listener.
        if ( _productList.getList().size() == 0 ) {
            mMaxPageNum = mPageNum;
        }

        mProductList.getList().addAll( _productList.getList() );

        if ( mProductListGV.getAdapter() == null ) {
            mProductListGV.setAdapter( new ProductListAdapter( ProductListActivity.this, mProductList.getList() ) );
        } else {
            ( (ProductListAdapter) mProductListGV.getAdapter() ).notifyDataSetChanged();
        }
    }

    void processCategory( JSONObject json ) {
        if ( mPageNum <= 1 ) {
            mProductList.getList().clear();
        }

        ProductList _productList = ProductList.parseJson( json );

        if ( _productList.getList().size() == 0 ) {
            mMaxPageNum = mPageNum;
        }

        mProductList.getList().addAll( _productList.getList() );

        if ( mProductListGV.getAdapter() == null ) {
            mProductListGV.setAdapter( new ProductListAdapter( ProductListActivity.this, mProductList.getList() ) );
        } else {
            ( (ProductListAdapter) mProductListGV.getAdapter() ).notifyDataSetChanged();
        }

        // Sift is offered only when the current category has child categories. The listener is
        // replaced on each reply, and it rebuilds the popup on every tap so the popup reflects
        // mCategory as it is then.
        if ( mCategory != null && mCategory.getChildList() != null && mCategory.getChildList().size() > 0 ) {
            mOrderTypeSiftBtn.setEnabled( true );
            mOrderTypeSiftBtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    String _temp = "";

                    for ( int i = 0; i < mCategory.getChildList().size(); i++ ) {
                        _temp += "__" + mCategory.getChildList().get( i ).getName();
                    }

                    initSiftPopup();
                    showSiftPopup();
                }
            } );
        } else {
            mOrderTypeSiftBtn.setEnabled( false );
        }
    }

    void initSiftPopup() {
        View contentView = LayoutInflater.from( this ).inflate( R.layout.popupwindow_product_list_sift, null );

        // Width wraps the grid and height fills the window; the last argument makes the popup
        // focusable.
        mSiftPW = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true );
        mSiftPW.setContentView( contentView );

        mSiftGV = (GridView) contentView.findViewById( R.id.popup_product_list_sift_gv );
        mSiftGV.setAdapter( new ProductListSiftAdapter( this, mCategory.getChildList() ) );

        mSiftGV.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView< ? > adapterView, View view, int position, long id ) {
                // The chosen child becomes the category filter and, through the category extra,
                // the next mCategory. The sift then offers that child's own children, or it is
                // disabled if the child has none.
                getIntent().putExtra( "productCategoryId", mCategory.getChildList().get( position ).getId() );
                getIntent().putExtra( "category", mCategory.getChildList().get( position ) );

                mSiftPW.dismiss();

                request( true );
            }
        } );
    }

    void showSiftPopup() {
        // 筛选窗口从右侧弹出
        View rootview = mOrderTypeSiftBtn.getRootView();
        // Placed against the root view with right gravity, so the panel appears at the screen's
        // right edge.
        mSiftPW.showAtLocation( rootview, Gravity.RIGHT, 0, 0 );
    }

    /**
     * Exactly one of the sort buttons ends up blue; a disabled sift button keeps its current
     * colour.
     */
    public void changeButtonTextColor( Button button ) {
        mOrderTypeComplexBtn.setTextColor( Color.BLACK );
        mOrderTypeSalesBtn.setTextColor( Color.BLACK );
        mOrderTypeMarkBtn.setTextColor( Color.BLACK );

        if ( mOrderTypeSiftBtn.isEnabled() ) {
            mOrderTypeSiftBtn.setTextColor( Color.BLACK );
        }

        button.setTextColor( Color.BLUE );
    }
}
