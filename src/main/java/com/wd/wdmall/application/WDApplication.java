/*
 * When the process starts, initialises the xUtils library and points AuthInfo at the private user
 * preferences file, then tracks the activity in front through lifecycle callbacks. Login state is
 * worked out each time from the stored access token, and clearAuth hands off to AuthInfo.
 */
package com.wd.wdmall.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.util.SharedPreferencesUtils;

import org.xutils.x;

public class WDApplication extends Application {

    /**
     * 当前显示的界面
     */
    private Activity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // This runs in Application.onCreate, before any activity, so AuthInfo has its preferences
        // before any screen reads the token.
        AuthInfo.getInstance().setSharedPreferences(getSharedPreferences(SharedPreferencesUtils.USER_FILE_NAME, Context.MODE_PRIVATE));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set when an activity is created and again when it is resumed, so it follows
                // whichever screen came to the front last.
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is still the one held, so destroying an
                // older screen after a newer one has resumed leaves the newer one in place.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public boolean isLoggedIn() {
        String _token = AuthInfo.getInstance().getAccessToken();
        // A null or empty token both count as logged out.
        return _token != null && !_token.equals("");
    }

    public void clearAuth() {
        AuthInfo.getInstance().clearAuth();
    }
}
