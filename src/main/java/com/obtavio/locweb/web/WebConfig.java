/*
 * Constants shared by the web package: activity request and result codes, the names for
 * web-to-native bridge interfaces, and the host whose pages are rerouted to a local port.
 */
package com.obtavio.locweb.web;

public class WebConfig {

    public static final int IMAGE_REQUEST_CODE = 8005;
    public static final int IMAGE_RESULT_CODE = 8004;
    public static final int CONTACT_REQUEST_CODE = 8008;
    public static final int CONTACT_RESULT_CODE = 8009;
    public static final int CHANGE_IMAGE_REQUEST_CODE = 8006;
    /**
     * web与原生类通信接口名
     */
    public static final String JSNATIVE_INTERFACE_NAME_NATIVE = "native";
    public static final int Mail_REQUEST_CODE = 8003;
    public static final String JSNATIVE_INTERFACE_NAME_WXPAY = "uexWeiXin";

    /**
     * 该域名的页面会被改为从localhost加载
     */
    public static final String SERVER_HOST = "1m.baidu.com";
    /**
     * The port of the localhost URL that SERVER_HOST pages are rewritten to.
     */
    public static final int SERVER_PORT = 3309;
    public static final String SERVER_PATH = "";

    // Request codes for file choosing
    public static final int INPUT_FILE_REQUEST_CODE = 1002;
    /**
     * onShowFileChooser uses INPUT_FILE_REQUEST_CODE and the openFileChooser overloads use this
     * code, so the fragment can tell the two results apart.
     */
    public static final int FILECHOOSER_RESULTCODE = 1003;

}
