package com.obtavio.basic.entity;

/**
 * A request body whose header is replaced before it is sent on.
 */
public class ParamBean {
    private Header header;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
