function InitData(param) {
    native.postHttp("/v1/rows", "{}", "onRows", "rows", "false");
}
function onRows(taskId, data) {
    native.setListDataById("list", data);
}
