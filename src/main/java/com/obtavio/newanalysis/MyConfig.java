/*
 * Sets up BaseConfig in release mode with dev, debug and release hosts, each of which a named
 * system property can override, plus the menu and zip paths.
 */
package com.obtavio.newanalysis;

import com.obtavio.basic.BaseConfig;

public class MyConfig {

    public static void initConfig() {
        BaseConfig.newBuilder()
                .setPattern("release")
                .setHost(System.getProperty("analysis.host.dev", "http://203.0.113.10:7880"),
                        System.getProperty("analysis.host.debug", "http://203.0.113.20:7887"),
                        System.getProperty("analysis.host.release", "http://app.example"))
                .setMenuPath("/common/menu.json")
                .setZipPath("/Temp/config.zip");
    }
}
