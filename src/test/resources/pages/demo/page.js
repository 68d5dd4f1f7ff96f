native.require("/demo/common.js")
// a comment line
function InitData(param) {
    native.setTextById("title", "init:" + param);
}
function onTap() {
    native.setTextById("title", "tapped " + twice("x"));
}
function onNameChange(text) {
    native.setTextById("echo", text);
}
function OnScrollListener(x, y) {
    native.setDataByKey("scrolled", "y=" + y);
}
