function ServFunc(Nh, uri, method, route, params, buf, len) {
    Packages.com.obtavio.locweb.RestServer.TransDeal("forward", Nh, uri, method, route, params, buf, len);
    return null;
}
