function ServFunc(Nh, uri, method, route, params, buf, len) {
    Packages.com.obtavio.locweb.RestServer.TransDeal("store", Nh, uri, method, route, params, buf, len);
    return null;
}
