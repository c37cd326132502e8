/*
 * Subclasses WebChromeClient without overriding anything, so it behaves exactly like the default
 * client.
 */
package com.wd.wdmall.util;

import android.webkit.WebChromeClient;

public class WDWebChromeClient extends WebChromeClient {

}
