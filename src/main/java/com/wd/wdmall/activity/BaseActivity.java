/*
 * Receives request-state messages on the main thread and sends each one to an overridable hook,
 * keeping isRequestingData and the pull-to-refresh spinner in step with the request. A message's
 * what picks the hook, and arg1 carries the request type, which subclasses read in their
 * overrides. Start sets the flag. Finished, cancelled, error and succeed all clear it through
 * stopRequesting. Subclasses supply request(), which the refresh listener calls with true.
 */
package com.wd.wdmall.activity;

import android.support.v4.app.FragmentActivity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.wd.wdmall.config.Constants;

/**
 * 所有界面的基类：接收HttpUtil发来的消息，并按消息类型分发
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 是否正在请求数据
     */
    public boolean isRequestingData = false;

    /**
     * 下拉刷新
     */
    public SwipeRefreshLayout mSwipeRL;

    /**
     * 请求消息处理：what为请求状态，arg1为请求类型
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so the hooks may touch views even when a
        // message is sent from another thread; a what matching none of the six states is dropped.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.REQUEST_STATE_START:
                    requestStart(msg);
                    break;
                case Constants.REQUEST_STATE_FINISHED:
                    requestFinished(msg);
                    break;
                case Constants.REQUEST_STATE_CANCELLED:
                    requestCancelled(msg);
                    break;
                case Constants.REQUEST_STATE_ERROR:
                    requestError(msg);
                    break;
                case Constants.REQUEST_STATE_SUCCEED:
                    requestSucceed(msg);
                    break;
                case Constants.REQUEST_STATE_EXTEND:
                    requestExtend(msg);
                    break;
            }
        }
    };

    /**
     * 下拉刷新时重新请求数据
     */
    public void initSwipeRL(View container) {
        // The listener is attached only if a subclass has assigned mSwipeRL before calling this;
        // otherwise a pull does nothing.
        if (mSwipeRL != null) {
            mSwipeRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    request(true);
                }
            });
        }
    }

    public abstract void request(boolean isRequestingData);

    /**
     * Shared cleanup for every end state; it also stops the spinner, so a pull-to-refresh stops
     * spinning once any reply or failure arrives.
     */
    void stopRequesting() {
        isRequestingData = false;
        if (mSwipeRL != null) {
            mSwipeRL.setRefreshing(false);
        }
    }

    public void requestStart(Message msg) {
        isRequestingData = true;
    }

    public void requestFinished(Message msg) {
        stopRequesting();
    }

    public void requestCancelled(Message msg) {
        stopRequesting();
    }

    /**
     * The generic network toast is shown after cleanup, so the spinner is already stopped when it
     * appears.
     */
    public void requestError(Message msg) {
        stopRequesting();
        Toast.makeText(this, "无法访问服务器，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Subclasses that override this should call super first, as CartActivity and PointLogActivity
     * do, or the flag and spinner stay set.
     */
    public void requestSucceed(Message msg) {
        stopRequesting();
    }

    /**
     * No-op by default; subclasses override it to handle REQUEST_STATE_EXTEND messages.
     */
    public void requestExtend(Message msg) {
    }
}
