function importCacheInfo(config) {
    return config;
}
