native.DbExecUpdate("delete from LocalStorage");
native.DbExecUpdate("insert into LocalStorage(key, value) values ('river', 'Li')");
native.DbExecBatchUpdate(JSON.stringify(["insert into LocalStorage(key, value) values ('lake', 'Tai')", "insert into LocalStorage(key, value) values ('sea', 'Bo')"]));
var one = JSON.parse(String(native.DbExecQuery("select value from LocalStorage where key = 'river'")));
var all = JSON.parse(String(native.DbExecQueryAll("select key from LocalStorage order by key")));
native.BackJSONToLocal(JSON.stringify({"river": one.value, "count": all.len, "first": all.set[0].key}));
