/*
 * Provides a device identifier and a check on mobile number format.
 */
package com.wd.wdmall.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneUtil {

    /**
     * 设备标识：IMEI，取不到时用ANDROID_ID
     */
    public static String getIMEI(Context context) {
        String _imei = null;
        try {
            _imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Falls back to ANDROID_ID when the device id is missing, empty or denied; if that is null
        // too, the result is an empty string, never null.
        if (_imei == null || _imei.equals("")) {
            _imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return _imei == null ? "" : _imei;
    }

    /**
     * 手机号码格式校验
     */
    public static boolean checkPhoneNumber(String phone) {
        // Requires exactly 11 digits: a 1, then a 3 to 9, then nine more digits. Spaces, dashes or
        // a country prefix fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
