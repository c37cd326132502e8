/*
 * Reads and writes single string values in app-private SharedPreferences files: the cached storage
 * root under "ParentFilePath", a date under "quickDate", and any key from a named file. Each
 * getter returns an empty string for a missing key, which FileUtils treats as "not chosen yet".
 * getInstance keeps one lazily created instance holding the first context it receives. The public
 * constructor makes separate instances that read the same files.
 */
package com.wd.wdmall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static final String USER_FILE_NAME = "UserMsg";
    private Context mContext;
    private static SharedPreferencesUtils mSharedPreferencesUtils;
    private String salt = "";

    public SharedPreferencesUtils(Context context){
        this.mContext = context;
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        // The context from the first call is kept for every later caller.
        if (mSharedPreferencesUtils == null)
            mSharedPreferencesUtils = new SharedPreferencesUtils(context);
        return mSharedPreferencesUtils;
    }

    public void saveParentFilePath(String _path) {
        SharedPreferences preferences = mContext.getSharedPreferences("ParentFilePath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("path", _path);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    public String getParentFilePath() {
        SharedPreferences preferences = mContext.getSharedPreferences("ParentFilePath", Context.MODE_PRIVATE);
        return preferences.getString("path", "");
    }


    public void saveChildDate(String date) {
        SharedPreferences preferences = mContext.getSharedPreferences("quickDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("date", date);
        editor.commit();
    }

    public String getChildDate() {
        SharedPreferences preferences = mContext.getSharedPreferences("quickDate", Context.MODE_PRIVATE);
        return preferences.getString("date", "");
    }

    /**
     * 获取指定Key对应的Value
     * @param key key值
     * @param fileName 获取对应value值的File
     * @return key对应的value，不存在时返回空字符串
     */
    public String getString(String key, String fileName) {
        String value = "";

        SharedPreferences preferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        value = preferences.getString(key, "");
        return value;
    }

}
