function InitData(param) {
    native.setDataByKey("param", param);
}
function go(tag, dialog) {
    native.goToPageOrDialog(tag, "from nav", "0", dialog);
}
function send() {
    native.postHttp("/v1/echo", JSON.stringify({"river": "Li"}), "onReply", "t1", "true");
}
function onReply(taskId, data) {
    native.setTextById("out", taskId + ":" + data);
}
function later() {
    native.setTimeDelay("1000", "onLater");
}
function onLater() {
    native.setTextById("out", "later");
}
function viaFormatCall() {
    native.formatCall(JSON.stringify({"funName": "setDataByKey", "data": ["fc", "done"], "callBack": "onFc"}));
}
function viaFormatCallInherited() {
    native.formatCall(JSON.stringify({"funName": "setTextById", "data": ["out", "inherited"], "callBack": "onFc"}));
}
function onFc(result) {
    native.setTextById("out", "fc:" + native.getDataByKey("fc") + ":" + result);
}
function store() {
    native.setLoginData("{\"userid\":\"9\"}");
    native.log("stored");
    native.showToast("saved", "success");
    native.setTextById("pwd", native.getLoginData());
    native.setSecureTextEntryById("pwd", "true");
    native.setSelectStateById("sel", "true");
    native.setAlphaById("out", "0.5");
    native.setViewHideById("sel", "true");
    native.setViewHeightById("out", "216");
}
function back() {
    native.goBack();
}
function closeIt() {
    native.jsCloseNative();
}
function refuse() {
    native.showToast("no river", "error");
}
