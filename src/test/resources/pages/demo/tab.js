function InitData(param) {
    native.setTextById("tabtext", "tab page ready");
}
