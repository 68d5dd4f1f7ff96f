var page = 0;
function rows(n) {
    var data = [];
    for (var i = 0; i < n; i++) {
        var k = page * 10 + i;
        data.push(k % 2 == 0 ? {"label": "row " + k} : {"itemPath": "1", "other": "odd " + k});
    }
    return data;
}
function InitData(param) {
    page = 0;
    native.setListDataById("list", JSON.stringify({"type": "refresh", "data": rows(10)}));
}
function OnRefreshDate() {
    native.setDataByKey("event", "refresh");
    InitData("");
}
function OnLoadMoreDate() {
    page++;
    native.setDataByKey("event", "more");
    native.setListDataById("list", JSON.stringify({"type": "more", "data": rows(page < 2 ? 10 : 3)}));
}
function OnItemClickListener(id, row) {
    native.setDataByKey("event", id + " " + row);
}
