package com.welmebex.up.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetWork {

	private static final String TAG = NetWork.class.getName().toUpperCase();

	public static int netWorkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		int netType=0;
		/**网络类型：0:无网络，1:wifi，2:移动数据，其余为系统网络类型值*/
		if (activeNetInfo == null) {
			netType = 0;
		} else {
			// Android's TYPE_MOBILE is 0, so it is remapped to 2 to keep 0 free for no active
			// network.
			switch (activeNetInfo.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					netType = 2;
					break;
				case ConnectivityManager.TYPE_WIFI:
					netType = 1;
					break;
				default:
					netType = activeNetInfo.getType();
					break;
			}
		}
		return netType;
	}
	/**
	 * 获取wifi的IP地址
	 */
	public static String getWifiIp(Context context) {

		String deviceIP = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();

			if (ipAddress != 0)
				deviceIP = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
			else
				deviceIP = "127.0.0.1";
		}
		return deviceIP;
	}
	/**
	 * get the external Net ip of android
	 */
	public static String getExternalIP() {

		HttpClient httpClient = new DefaultHttpClient();
		String url = "http://ip.service.example/tools/php/ip/ip.php";
		// The whole response body is returned as the
		// IP, and it is an empty string on a non-200 status.
		HttpPost httpPost = new HttpPost(url);
		String ip = "";

		try {

			HttpResponse response = httpClient.execute(httpPost);

			Logger.i(TAG, "GET:" + url);

			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				ip = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			ip = "127.0.0.1";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return ip;
	}
	/**获取MAC地址*/
	public static String getMacAddr(Context context) {
		// Returns unKnowMac unless isEmulator is false and the Wi-Fi lookup succeeds; an exception
		// from a missing service or missing connection info keeps that default.
		String MACADDR = "unKnowMac";
		boolean flag = isEmulator(context);
		if (flag == true) {
			// 模拟器上不读取MAC地址
		} else {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				MACADDR = wifiInfo.getMacAddress();
			} catch (Exception exception) {
				// 读取失败时保留默认值
			}
		}
		return MACADDR;
	}
	/**
	 * 是否为模拟器，当前固定返回true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isEmulator(Context context) {
		boolean flag=true;
		return flag;
	}

	/**
	 * 获取局域网Ip地址
	 * @param context
	 * @return
	 */
	public static List<String> getLocalAddress(Context context) {
		return null;
	}
}
