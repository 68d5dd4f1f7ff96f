/*
 * An ordered map of a request body, with typed access to its "header" entry.
 */
package com.obtavio.basic.entity;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * A request body whose header is replaced before it is sent on. It is a map of the body's fields,
 * in order, so the fields besides the header go on unchanged.
 */
public class ParamBean extends LinkedHashMap<String, Object> {

    public Header getHeader() {
        Gson gson = new Gson();
        Object header = get("header");
        // Converts through a Gson tree, so a stored Header or a map of its fields gives a new
        // copy; changes to it are stored only via setHeader.
        return header == null ? null : gson.fromJson(gson.toJsonTree(header), Header.class);
    }

    public void setHeader(Header header) {
        put("header", header);
    }
}
