function ServFunc(Nh, uri, method, route, params, buf, len) {
    return JSON.stringify({"method": String(method), "route": String(route), "params": String(params)});
}
