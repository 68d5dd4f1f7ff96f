/*
 * A plain holder for four string settings, each read and written through its getter and setter
 * with no defaults or checks, so every field stays null until it is set.
 */
package com.obtavio.locweb.web;

/**
 * A web or PDF page to open: its URL, its title, whether the title bar shows ("1") and how back
 * behaves.
 */
public class WebBean {
    private String url;
    private String title;
    private String isNavbar;
    private String canback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsNavbar() {
        return isNavbar;
    }

    public void setIsNavbar(String isNavbar) {
        this.isNavbar = isNavbar;
    }

    public String getCanback() {
        return canback;
    }

    public void setCanback(String canback) {
        this.canback = canback;
    }
}
