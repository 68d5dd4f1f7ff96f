/*
 * Turns XML from a string or a UTF-8 stream into JSON text by pull-parsing it and appending to a
 * buffer by hand. readStrings recurses once per element and writes each element as an object: its
 * name, its attributes as string fields and a "child" array, with text ignored. format then
 * repairs the separators and strips the top-level wrapper, so the result is a JSON array of root
 * elements. linkPath attributes are collected in mLinkPath, and an empty Link element is swapped
 * for JSON loaded through ParseTool from the first collected path. getJsonString returns null
 * whenever parsing fails.
 */
package com.obtavio.configure.xtoj;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.obtavio.configure.ParseTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml转json工具类
 * <p>
 * 可根据xml输入流或xml字符串生成json字符串
 */
public class XmlToJson {
    private static final String TAG = "XmlToJson";
    private static final String DEFAULT_ENCODING = "utf-8";
    /**
     * Applies only to stream input; a string source is already characters.
     */
    private String mInputEncoding = DEFAULT_ENCODING;
    private StringReader mStringSource;
    private InputStream mInputStreamSource;
    private Context mContext;
    // 临时保存路径
    public ArrayList<String> mLinkPath;

    public XmlToJson(Context context, @NonNull InputStream inputStream) {
        mInputStreamSource = inputStream;
        mContext = context;
        mLinkPath = new ArrayList<>();
    }

    // Set when reading stops on an error, so that no partial JSON is returned.
    private boolean mBroken;

    /**
     * The reader is closed at the end of the first getJsonString, so a string-backed instance can
     * be converted only once.
     */
    public XmlToJson(Context context, String xmlStr) {
        mStringSource = new StringReader(xmlStr);
        mContext = context;
        mLinkPath = new ArrayList<>();
    }


    /**
     *
     * 根据该方法的输出判断xml读取是否正常，如果为空则异常
     * @return
     */
    public String getJsonString() {
        // Stays null if any step throws or the read broke, which callers take as a failed read.
        String data = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            StringBuffer jsonString = new StringBuffer();
            int event = 0;
            setInput(parser);
            parser.getNamespace();
            // Under the XmlPull contract a freshly set parser reports START_DOCUMENT, so the loop
            // below normally does not advance.
            event = parser.getEventType();
            // 定位到文档开始
            while (event != XmlPullParser.START_DOCUMENT) {
                event = parser.next();
            }
            // Example: <a x="1"><b/></a> builds
            // ,"child":[,{"name":"a","x":"1","child":[,{"name":"b","child":[]}]}] and format turns
            // it into [{"name":"a","x":"1","child":[{"name":"b","child":[]}]}].
            readStrings(jsonString, parser);
            // 格式化
            data = mBroken ? null : format(jsonString.toString());
            // Only the string reader is closed; a stream source stays open and remains the
            // caller's to close.
            unsetInput();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Chooses the string source when one was given, otherwise the stream decoded with
     * mInputEncoding; input errors are printed, not thrown.
     */
    private void setInput(XmlPullParser parser) {
        if (mStringSource != null) {
            try {
                parser.setInput(mStringSource);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } else {
            try {
                parser.setInput(mInputStreamSource, mInputEncoding);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
    }

    private void unsetInput(){
        if (mStringSource != null) {
            mStringSource.close();
        }
    }

    /**
     * Writes one level of children: it opens a child array, appends one object per START_TAG while
     * recursing for that element's own children, and closes the array on the matching END_TAG or
     * at END_DOCUMENT. Every object starts with a comma, which format later removes after "[".
     */
    private void readStrings(StringBuffer jsonString, XmlPullParser parser) {
        try {
            jsonString.append(",\"child\":[");
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    String nodeName = parser.getName();
                    jsonString.append(",{");
                    jsonString.append("\"name\":\"" + nodeName + "\"");
                    int attributeNums = parser.getAttributeCount();
                    for (int i = 0; i < attributeNums; i++) {
                        String attributeName = parser.getAttributeName(i);
                        String attributeValue = parser.getAttributeValue(i);
                        // linkPath is left out of the JSON and queued instead. The list is shared
                        // across recursion levels; the first queued path is used once an empty
                        // Link node has been read, and the whole list is then cleared.
                        if ("linkPath".equals(attributeName)) {
                            mLinkPath.add(attributeValue);
                        } else {
                            jsonString.append(",\"" + attributeName + "\":\"" + attributeValue + "\"");
                        }
                    }
                    // The recursive call consumes everything up to and including this element's
                    // END_TAG, so the closing brace lands after its child array.
                    readStrings(jsonString, parser);
                    jsonString.append("}");
                    // 存在linkPath时，用第一个路径对应的内容替换空的Link节点
                    if (mLinkPath.size() > 0 && jsonString.indexOf(",{\"name\":\"Link\",\"child\":[]}") >= 0) {
                        String data = jsonString.toString();
                        // A null result from ParseTool makes startsWith throw, and the catch below
                        // turns that into mBroken.
                        String linkData = ParseTool.getJsonFromPath(mContext, mLinkPath.get(0));
                        // An array result such as [{...},{...}] is unwrapped to {...},{...} so its
                        // objects sit directly in the parent's child array.
                        if (linkData.startsWith("[") && linkData.endsWith("]")) {
                            linkData = linkData.substring(1, linkData.length()-1);
                        }
                        // replace swaps every matching Link in the buffer. The inserted text has
                        // no leading comma, which is why format also turns }{ into },{.
                        data = data.contains(",{\"name\":\"Link\",\"child\":[]}")
                                ? data.replace(",{\"name\":\"Link\",\"child\":[]}", linkData) : data;
                        // 结果不为空则保存，随后清除路径
                        if (!TextUtils.isEmpty(data)) {
                            jsonString.setLength(0);
                            jsonString.append(data);
                        }
                        mLinkPath.clear();
                    }
                } else if (event == XmlPullParser.TEXT) {
                    // The text is fetched but discarded, so character content and whitespace never
                    // reach the JSON.
                    parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    jsonString.append("]");
                    return;
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    // Closes the top-level array that the first call opened.
                    jsonString.append("]");
                    return;
                } else {
                    Log.i(TAG, "unknown xml eventType " + event);
                }
            }
        } catch (XmlPullParserException | IOException | NullPointerException e) {
            // Stops this level only; outer recursion levels keep reading, but the flag makes
            // getJsonString drop the partial buffer.
            e.printStackTrace();
            mBroken = true;
        }
    }


    // 由于XML以树状结构，故在子节点的映射中子的属性元素里面存在类似：{}{}{}的格式，没有，的替换
    // 因此统一先生成，而后再进行替换处理
    private String format(String str){
        // Every child array starts as "[,{" and becomes "[{", and a "}{" left by a Link
        // substitution becomes "},{".
        str = str.replace("[,{", "[{").replace("}{", "},{");
        // Only the top-level buffer starts with a comma; dropping its ,"child": prefix leaves the
        // bare array of root elements.
        return str.startsWith(",") ? str.replaceFirst(",\"child\":", "") : str;
    }
}
