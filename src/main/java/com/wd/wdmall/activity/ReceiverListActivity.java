/*
 * Lists the member's saved delivery addresses and offers add, edit and delete. The list is fetched
 * in onResume, so it reloads each time the screen comes back, including after AddReceiverActivity
 * closes. Replies reach requestSucceed and are routed on msg.arg1; a successful delete triggers
 * another fetch.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.ReceiverListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.Receiver;
import com.wd.wdmall.model.list.ReceiverList;
import com.wd.wdmall.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ReceiverListActivity extends BaseActivity {

    ListView mReceiverLV;
    Button mAddReceiverBtn;
    ImageButton mBackBtn;

    /**
     * Created once in onCreate; each fetch replaces its contents.
     */
    ReceiverList mReceiverList;

    /**
     * Fixed paging values: page 0 with 10 entries. Nothing here changes them.
     */
    int mPageNumber = 0;
    int mPageSize = 10;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_receiver_list );

        mReceiverLV = (ListView) findViewById( R.id.receiver_list_lv );
        mAddReceiverBtn = (Button) findViewById( R.id.receiver_list_add_btn );
        mBackBtn = (ImageButton) findViewById( R.id.receiver_list_back_btn );

        mAddReceiverBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                Intent _intent = new Intent( ReceiverListActivity.this, AddReceiverActivity.class );
                startActivity( _intent );
            }
        } );

        mBackBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        mReceiverList = new ReceiverList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching on every resume shows entries that were added or edited on the screens this one
        // opens.
        request( true );
    }

    @Override
    public void request( boolean isRequestingData ) {
        // The argument is ignored; every call fetches the same first page.
        RequestParams _params = new RequestParams( "https://www.mall.example/interfaces/app/member/getRreceivers" );
        _params.addBodyParameter( "pageNumber", mPageNumber + "" );
        _params.addBodyParameter( "pageSize", mPageSize + "" );

        HttpUtil _hu = new HttpUtil();
        _hu.POST( _params, mHandler, Constants.REQUEST_GET_RECEIVERS );
    }

    /**
     * The reply comes back tagged REQUEST_DELETE_RECEIVER and is handled by processDeleteReceiver.
     */
    public void requestDeleteReceiver( String id ) {
        RequestParams _params = new RequestParams( "https://www.mall.example/interfaces/app/member/deleteRreceiver" );
        _params.addBodyParameter( "id", id );

        HttpUtil _hu = new HttpUtil();
        _hu.POST( _params, mHandler, Constants.REQUEST_DELETE_RECEIVER );
    }

    public void processEditReceiver( Receiver receiver ) {
        Intent _intent = new Intent( ReceiverListActivity.this, AddReceiverActivity.class );
        // Opens the add screen in update mode and passes it the receiver to edit.
        _intent.putExtra( "requestType", Constants.REQUEST_UPDATE_RECEIVER );
        _intent.putExtra( "receiver", receiver );
        startActivity( _intent );
    }

    @Override
    public void requestSucceed( Message msg ) {
        super.requestSucceed( msg );
        Log.i( "BaseActivity", "Request Succeed" );

        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        switch ( _requestType ) {
            case Constants.REQUEST_GET_RECEIVERS:
                processGetReceivers( _jsonObj );
                break;
            case Constants.REQUEST_DELETE_RECEIVER:
                processDeleteReceiver( _jsonObj );
                break;
        }
    }

    void processDeleteReceiver( JSONObject json ) {
        try {
            String _result = json.getString( "result" );
            String _desc = json.getString( "desc" );

            // A result of "1" means success, and the list is fetched again so the deleted entry
            // disappears. Any other result shows the server's desc text.
            if ( _result.equals( "1" ) ) {
                Toast.makeText( ReceiverListActivity.this, "收货地址删除成功。", Toast.LENGTH_SHORT ).show();
                request( true );
            } else {
                Toast.makeText( ReceiverListActivity.this, _desc, Toast.LENGTH_SHORT ).show();
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    void processGetReceivers( JSONObject json ) {
        mReceiverList.getList().clear();
        mReceiverList.getList().addAll( ReceiverList.parseJson( json ).getList() );

        // A new adapter is set on each fetch instead of notifying the previous one.
        mReceiverLV.setAdapter( new ReceiverListAdapter( ReceiverListActivity.this, mReceiverList.getList() ) );
    }
}
