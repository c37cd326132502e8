/*
 * Sends form POST requests through xUtils and reports each request's lifecycle to a Handler. Each
 * message's what is a request state and its arg1 is the caller's request type. POST adds an origin
 * and an encrypted extend parameter once, starts the request and sends a start message. On error
 * it calls itself again with the same parameters, up to mMaxRetry times. Parsed JSON travels in
 * the success message's obj. download saves a URL to a file while DownloadCallback shows progress.
 */
package com.wd.wdmall.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {
    public static final String TAG = "HttpUtil";
    public RequestParams mParams;

    public Handler mHandler;
    public Integer mRequestType;

    /**
     * Shared by every call on this instance and not reset in POST, so the retry budget belongs to
     * the instance, not to one request.
     */
    public int mRetryCount = 0;
    public int mMaxRetry = 3;

    public HttpUtil()
    {}

    public void POST(RequestParams params, Handler handler,Integer requestType) {

        mRequestType = requestType;
        mParams = params;
        mHandler = handler;
        try {
            // Checking the parameters' string form stops a retried call, which passes the same
            // params, from adding origin and extend a second time.
            if(!mParams.toString().contains("extend")) {
                mParams.addBodyParameter("origin", "A011000");
                mParams.addBodyParameter("extend", AESUtil.encrypt(AuthInfo.getInstance().getExtend()));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, mParams.toString());
        //连接超时时间
        mParams.setConnectTimeout(5000);
        //读取超时时间
        mParams.setReadTimeout(5000);

        x.http().post(mParams, new Callback.CommonCallback<String>() {
            // 本次请求失败后已重试：结束消息由重试的请求发送
            boolean mRetried = false;

            @Override
            public void onSuccess(String result) {


                try {
                    JSONObject _obj = new JSONObject(result);
                    Log.i(TAG, "request:"+mRequestType+":"+_obj.toString());
                    sendMessage(mHandler, mRequestType, Constants.REQUEST_STATE_SUCCEED,_obj);

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMessage(mHandler, mRequestType, Constants.REQUEST_STATE_ERROR,null);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (mRetryCount < mMaxRetry) {
                    mRetryCount++;
                    mRetried = true;
                    Log.i(TAG, "Request Error, Request: "+mRequestType+"  Retry:" + mRetryCount+"/"+mMaxRetry);
                    // The retry goes through POST again, so the caller also receives a new start
                    // message for each retry.
                    POST(mParams, mHandler,mRequestType);
                } else {
                    sendMessage(mHandler, mRequestType, Constants.REQUEST_STATE_ERROR,null);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                sendMessage(mHandler, mRequestType, Constants.REQUEST_STATE_CANCELLED,null);
            }

            @Override
            public void onFinished() {
                if (!mRetried)
                    sendMessage(mHandler, mRequestType, Constants.REQUEST_STATE_FINISHED,null);
            }
        });

        requestStart(mHandler, mRequestType);
    }

    public void sendMessage(Handler handler,int  type,int what,Object obj)
    {
        Message _msg = handler.obtainMessage(what);
        _msg.arg1 = type;
        // obj stays null for every state except a successfully parsed response.
        if(obj!=null)
            _msg.obj =obj;
        handler.sendMessage(_msg);
    }

    public void requestStart(Handler handler,int requestType)
    {
        sendMessage(handler,requestType,Constants.REQUEST_STATE_START,null);
    }



    public void download(String url, Context context, String filePath)
    {
        FileUtils _fileUtils = new FileUtils(context);
        // Any old file at filePath is removed first so the download writes a new file.
        _fileUtils.createFileParent(filePath);
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(filePath);
        httpDownloadFile(params,new DownloadCallback(context));
    }


    public void httpDownloadFile(RequestParams params, DownloadCallback callback ) {
        x.http().get(params, callback);
    }


}
