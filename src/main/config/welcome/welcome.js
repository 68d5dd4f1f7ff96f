// The welcome page: a logged-in user goes on to the main tabs, anyone else to the login page.
function InitData(param) {
    var user = native.getLoginData();
    native.setTimeDelay("1500", user ? "toMain" : "toLogin");
}
function toMain() {
    native.goToPageOrDialog("main", "", "1", "false");
}
function toLogin() {
    native.goToPageOrDialog("login", "", "1", "false");
}
