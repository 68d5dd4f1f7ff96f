/*
 * Holds one HTTP request as mutable parts: three Properties tables (pre, parms and header), the
 * raw header as bytes and as a string, a body array with a separate length, and public fields for
 * method, uri and other request facts. The Properties fields start null, so setPre, setParms and
 * setHeader must supply tables before the property helpers or recombine methods run, and a
 * space-allocating call must precede each ranged body or header copy. RecombineHeader and
 * RecombineRequest rebuild sHeader and bHeader from the header table, the latter also producing
 * the full request bytes.
 */
package com.obtavio.locweb;

import android.util.Log;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * 用于处理HTTP的数据类型
 */
public class NanoHttpRequest {

    private String TAG = "NanoHttpRequest";

    private Properties pre = null;
    //GET the paramter of the interface
    private Properties parms = null;
    //Save the original message header and transfer it in JAVA format
    private Properties header = null;
    //Save the original message header and pass it in the form of bytes
    private byte[] bHeader = null;
    //Save the original message header and pass it in the form of a string
    private String sHeader = null;
    //Save the message body, suitable for POST requests
    private byte[] Body = null;
    //Length of the message body
    private int BodyLen = 0;


    public String hosts, uri, method, queryType, transType;
    public byte[] fbuf;
    public PrintStream backOut;

    public Properties getPre() {
        return pre;
    }

    public void setPre(Properties pre) {
        this.pre = pre;
    }

    public Properties getParms() {
        return parms;
    }

    public void setParms(Properties parms) {
        this.parms = parms;
    }
    public String getsHeader() {
        return sHeader;
    }

    public void setsHeader(String sHeader) {
        this.sHeader = sHeader;
    }


    public byte[] getBody() {
        return Body;
    }

    //Allocates Body; must be called before the ranged setBody
    public void setBodySpace(int Len) {
        this.BodyLen = Len;
        Body = new byte[Len];
    }

    /**
     * Copies the first Len bytes into a newly sized array, so Body.length equals BodyLen
     * afterwards; Len 0 gives an empty body and a negative Len is ignored. The logged text uses
     * the platform default charset.
     */
    public void setBody(byte[] Body, int Len) {
        if (Len < 0) return;
        this.BodyLen = Len;
        this.Body = new byte[Len];
        for (int i = 0; i < Len; i++) this.Body[i] = Body[i];
        Log.d(TAG, new String(this.Body));
    }

    //Copies the bytes from start to end of a larger buffer into Body
    public void setBody(byte[] Body, int start, int end) {
        // Writes into the existing Body from index 0 without reallocating, so Body must hold at
        // least end - start bytes; end is exclusive, so start 10 and end 25 copy 15 bytes and set
        // BodyLen to 15. Bytes past BodyLen in a larger Body stay, and getBody returns the whole
        // array.
        if (start < 0 || end < 0 || start >= end) return;
        this.BodyLen = end - start;
        for (int i = 0; i < BodyLen; i++) this.Body[i] = Body[i + start];
        Log.d(TAG, new String(this.Body));
    }



    public Properties getHeader() {
        return header;
    }
    public void setHeader(Properties header) {
        this.header = header;
    }
    public byte[] getbHeader() {
        return bHeader;
    }

    //用于设置被请求的报文Header的接收空间（大小）
    public void setbHeaderSpace(int Len) {
        this.bHeader = new byte[Len];
    }

    /**
     * Same copy rule as setBody with a length, but no length is stored separately: the header
     * length is always bHeader.length.
     */
    public void setbHeader(byte[] bHeader, int Len) {
        if (Len < 0) return;
        this.bHeader = new byte[Len];
        for (int i = 0; i < Len; i++) this.bHeader[i] = bHeader[i];
        Log.d(TAG, new String(this.bHeader));
    }

    public void setbHeader(byte[] bHeader, int start, int end) {
        // Needs setbHeaderSpace first; the copy fills bHeader from index 0 and keeps its length,
        // so a larger allocation keeps trailing zero or leftover bytes.
        if (start < 0 || end < 0 || start >= end) return;
        for (int i = 0; i < (end - start); i++) this.bHeader[i] = bHeader[i + start];
        Log.d(TAG, new String(this.bHeader));
    }


    //设置某个头属性
    public void setHeaderProperty(String key, String property) {
        header.setProperty(key, property);
    }

    public void setPreProperty(String key, String property) {
        pre.setProperty(key, property);
    }

    public void setParmsProperty(String key, String property) {
        parms.setProperty(key, property);
    }

    // 增添某个头属性，不管原来是否存在这样的属性
    public void addHeaderProperty(String key, String property) {
        // Properties extends Hashtable, so put and setProperty both replace any existing value for
        // the key, and a null key or value throws.
        header.put(key, property);
    }

    public void addPreProperty(String key, String property) {
        pre.put(key, property);
    }

    public void addParmsProperty(String key, String property) {
        parms.put(key, property);
    }

    // 删除相对应的头属性
    public void delHeaderProperty(String key) {
        header.remove(key);
    }

    public void delPreProperty(String key) {
        pre.remove(key);
    }

    public void delParmsProperty(String key) {
        parms.remove(key);
    }

    // 获取相对应的头属性
    public void getHeaderProperty(String key) {
        header.getProperty(key);
    }

    public void getPreProperty(String key) {
        pre.getProperty(key);
    }

    public void getParmsProperty(String key) {
        parms.getProperty(key);
    }

    /**
     * Writes each entry as "key: value\r\n" in the table's hash order, not insertion order, then
     * stores the text in both sHeader and bHeader; no request line is added. An empty table gives
     * an empty string.
     */
    public String RecombineHeader(){
        String headers="";
        Enumeration<?> ee = header.keys();
        while (ee.hasMoreElements()) {
            String header = (String) ee.nextElement();
            String value = this.header.getProperty(header);
            Log.d(TAG, "key:"+header+" value:"+value);
            headers += header + ": " + value+"\r\n";
        }
        sHeader=headers;
        bHeader=sHeader.getBytes();
        return sHeader;
    }

    public byte[] RecombineRequest() {
        String headers = "";
        Enumeration<?> ee = header.keys();
        while (ee.hasMoreElements()) {
            String header = (String) ee.nextElement();
            String value = this.header.getProperty(header);
            Log.d(TAG, "key:"+header+" value:"+value);
            headers += header + ": " + value+"\r\n";
        }
        // Prefixes the request line, for example "GET /index.html HTTP/1.1\r\n", before the header
        // lines; a null method or uri appears as the text "null".
        sHeader= method+" "+uri+" "+"HTTP/1.1\r\n"+headers;

        bHeader=sHeader.getBytes();
        // Room for the header bytes, the CRLF that closes the header block, and BodyLen body
        // bytes: a 40-byte header and 10-byte body give 52 bytes.
        byte[] cat_head_body=new byte[bHeader.length+2+BodyLen];
        //拼接请求头
        for (int i=0;i<bHeader.length;i++) cat_head_body[i]=bHeader[i];
        //拼接\r\n
        cat_head_body[bHeader.length]=(byte)0x0D;
        cat_head_body[bHeader.length+1]=(byte)0x0A;
        //拼接请求体
        for (int i=0;i<BodyLen;i++) cat_head_body[i+bHeader.length+2]=Body[i];
        return cat_head_body;
    }


}
