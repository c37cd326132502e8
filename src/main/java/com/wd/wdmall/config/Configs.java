/*
 * A fixed storefront address plus edition and device-type codes, kept as strings.
 */
package com.wd.wdmall.config;

public class Configs {

    public static final String HOME_URL = "https://www.storefront.example/";
    public static final String DEVICE_EDITION = "1000";
    public static final String DEVICE_TYPE = "A01";  //Android

}
