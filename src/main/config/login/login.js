// The login page: the phone number is posted to the login route, and the user the server returns
// is stored before the main tabs open.
function InitData(param) {
}
function login() {
    var phone = String(native.getTextById("phone"));
    if (phone.length == 0) {
        native.showToast("请输入手机号", "warning");
        return;
    }
    native.postHttp("/v1/user/login", JSON.stringify({"phoneNumber": phone}), "onLogin", "login", "true");
}
function onLogin(taskId, data) {
    var reply = JSON.parse(String(data));
    if (reply.code == "200") {
        native.setLoginData(JSON.stringify(reply.data));
        native.goToPageOrDialog("main", "", "1", "false");
    } else {
        native.showToast(String(reply.message || reply.resultMsg), "warning");
    }
}
