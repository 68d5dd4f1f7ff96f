package com.obtavio.newanalysis;

import com.obtavio.basic.BaseConfig;

public class MyConfig {

    public static void initConfig() {
        BaseConfig.newBuilder()
                .setPattern("release")
                .setHost("http://203.0.113.10:7880",
                        "http://203.0.113.20:7887",
                        "http://app.example")
                .setMenuPath("/common/menu.json")
                .setZipPath("/Temp/config.zip");
    }
}
