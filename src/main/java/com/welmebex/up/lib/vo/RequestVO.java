/*
 * Bundles what one request needs into a plain value object with public fields: a URL, an Android
 * Context, string key-value data and a BaseXMLParser. The no-argument constructor leaves all four
 * null.
 */
package com.welmebex.up.lib.vo;

import android.content.Context;

import com.welmebex.up.lib.parser.BaseXMLParser;

import java.util.HashMap;

public class RequestVO {

    public String requestUrl;

    public Context context;

    public HashMap<String, String> requestDataMap;

    public BaseXMLParser< ? > xmlParser;

    public RequestVO() {

    }

    public RequestVO(String requestUrl, Context context, HashMap<String, String> requestDataMap, BaseXMLParser< ? > xmlParser) {
        this.requestUrl = requestUrl;
        this.context = context;
        this.requestDataMap = requestDataMap;
        this.xmlParser = xmlParser;
    }

}
