/*
 * Holds a process-wide save path in a static field, "/temp" until setSavePath replaces it.
 */
package com.wd.wdmall.view.zoompicture.view.photoView.tools;

/**
 * 配置类
 */
public class Config {
    static String savePathString = "/temp";

    public static void setSavePath(String savePath) {
        Config.savePathString = savePath;
    }

    public static String getSavePath() {
        return savePathString;
    }
}
