function InitData(param) {
    native.setBannerDataById("banner", JSON.stringify([{"imagePath": "configure_refresh_bg"}, {"imagePath": "basic_icon_loading_bg"}]));
    native.setCollectionDataById("coll", JSON.stringify({"data": [{"name": "cell A", "itemPath": 0}, {"name": "cell B"}]}));
}
function OnItemClickListener(id, item) {
    native.setDataByKey("event", id + " " + item);
}
function OnBannerScrollListener(index, size) {
    native.setDataByKey("banner", index + "/" + size);
}
