/*
 * Runs the same network queries as NetWork, with identical type codes, Wi-Fi address decoding and
 * external-address fallback. It does no logging, and its MAC lookup skips the emulator check and
 * error handling. Each call reads fresh state through the Context and nothing is cached.
 */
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

public class NetWorkUtils {

	public static int netWorkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		int netType=0;
		/**网络类型：0:无网络，1:wifi，2:移动数据，其余为系统网络类型值*/
		if (activeNetInfo == null) {
			netType = 0;
		} else {
			// TYPE_MOBILE is 0 on Android, so it maps to 2 and 0 stays reserved for no active
			// network; other types pass through unchanged.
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

			// Bytes are taken low-order first because that is how the int stores the address;
			// masking with 0xFF after the 24-bit shift drops sign extension for octets above 127.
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
		HttpPost httpPost = new HttpPost(url);
		String ip = "";

		try {

			// Blocks until the server answers, so call this off the UI thread; any failure returns
			// 127.0.0.1.
			HttpResponse response = httpClient.execute(httpPost);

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
		// There is no try block here, so a null WifiManager or null connection info throws
		// NullPointerException to the caller.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		return macAddress;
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
