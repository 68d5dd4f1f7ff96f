/*
 * Carries a list update: a type string and the rows as Gson JSON objects, both read only through
 * getters.
 */
package com.obtavio.configure.custom.listview;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Rows a script gives a list: type "refresh" replaces the rows, any other type appends them.
 */
public class ListDataBean {
    private String type;
    private ArrayList<JsonObject> data;

    public String getType() {
        return type;
    }

    public ArrayList<JsonObject> getData() {
        return data;
    }
}
