/*
 * Sends one form-encoded POST and wraps the reply in an Apache HttpResponse. The request URL is
 * read from the ACCESS_NETWORK entry and every other entry becomes a field, so callers pass the
 * address and the fields in one map. The returned entity streams straight from the open
 * connection.
 */
package com.welmebex.up.lib.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * 向支付网关发 POST：map 中 ACCESS_NETWORK 为请求地址，其余各项为表单字段（UTF-8），
 * 应答（状态码、Content-Type 与报文）以 HttpResponse 交回。代理与证书信任沿用系统设置。
 */
public class HttpsUtils {

	public static HttpResponse getPostHttpsResponse(Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Skipping the address entry keeps the URL out of the body; fields follow the map's
			// iteration order, e.g. {a="x y", b=null} gives "a=x+y&b=".
			if (!"ACCESS_NETWORK".equals(e.getKey())) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				if (e.getValue() != null) {
					form.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(params.get("ACCESS_NETWORK")).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		int code = conn.getResponseCode();
		// Codes of 400 and up read the error stream, because getInputStream throws for those
		// codes.
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(in);
		entity.setContentType(conn.getContentType());
		// This is -1 when the server sends no length.
		entity.setContentLength(conn.getContentLength());
		response.setEntity(entity);
		return response;
	}
}
