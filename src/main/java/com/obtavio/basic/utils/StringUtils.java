/*
 * Stateless static helpers for checking, parsing, formatting, highlighting and splitting strings
 * on Android. The methods share no state. The only internal links are that substring uses isEmpty
 * to decide whether its markers are absent, and getlistForJson turns each array element back into
 * text and parses it with getMapForJson.
 */
package com.obtavio.basic.utils;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文字处理工具类
 */
public class StringUtils {

    /**
     * Throwing here means even a reflective instantiation fails, so the class can only be used
     * through its static methods.
     */
    private StringUtils() {
        throw new Error("Do not need instantiate!");
    }


    /**
     * 判断字符串是否为空, 当text为null或""或"null"字符串,则返回true
     * @param text
     * @return
     */
    public static boolean isNull(String text) {
        // Only lowercase "null" counts here, unlike isEmpty, which ignores case. Whitespace-only
        // text returns false.
        if(TextUtils.isEmpty(text) || "null".equals(text)) {
            return true;
        }
        return false;
    }

    /**
     * 检查字符串是否为空或者为null
     * @param cs
     * @return
     */
    public static boolean isNoEmpty(@Nullable CharSequence cs) {
        // Unlike isNull and isEmpty, the literal text "null" counts as non-empty here.
        return cs != null && cs.length() != 0;

    }

    /**
     * 将字符串转化为int
     * @param defValue 转化失败时的默认值
     * @return
     */
    public static int toInt(String str, int defValue) {
        // Any exception maps to defValue, so null, "", "12a" and out-of-range values such as
        // "3000000000" all return the default.
        try{
            return Integer.parseInt(str);
        }catch(Exception e){
            return defValue;
        }
    }

    public static boolean isEmpty(String value) {
        // equalsIgnoreCase makes "NULL" and "Null" count as empty too.
        return value == null || value.length() == 0 || value.equalsIgnoreCase("null");
    }

    /**
     * 根据ms时间生成相应的min:sec字符串
     * @param msTime
     * @return
     */
    public static String generateMillisTime(int msTime){
        // Worked example with 65432: ms is 432, seconds are 65, sec is 5 and min is 1, giving
        // "01:05". With 5432 the result is "05''432", and with 432 it is "''432", because %02d
        // pads but never truncates.
        int ms = msTime%1000;
        msTime = msTime/1000;
        int sec = msTime % 60;
        // The modulo drops whole hours, so 3,600,000 ms gives min 0, sec 0, ms 0 and the output
        // "''00".
        int min = (msTime / 60) % 60;

        String strTime ;
        if(min>0){
            strTime = String.format("%02d:%02d" , min,sec);
        }else{
            if(sec>0){
                strTime = String.format("%02d\'\'%02d" ,sec,ms);
            }else{
                strTime = String.format("\'\'%02d", ms);
            }
        }
        return strTime;
    }

    /**
     * 根据起始和结束字符串进行截取
     * @param src 源字符串
     * @param start 开始字符串
     * @param end 结束字符串
     * @param defValue 默认值
     * @return
     */
    public static String substring(String src,String start, String end ,String defValue){
        int liChild, lastChild,startLen;
        startLen = start == null ? 0 : start.length();
        // A null or empty start makes the cut begin at index 0. A start that does not occur in src
        // returns defValue.
        liChild = isEmpty(start) ? 0 : src.indexOf(start);
        if (liChild > -1) {
            // The end marker is searched only after the start marker, so src "a]b[c]d" with "["
            // and "]" gives "c". A missing or empty end takes everything up to the end of src.
            lastChild =isEmpty(end) ? -1 : src.indexOf(end, (liChild + startLen));
            if (lastChild > -1) {
                return src.substring(liChild + startLen, lastChild);
            }
            return src.substring(liChild + startLen);
        }
        return defValue;
    }
    /**
     * 根据起始和结束字符串进行截取
     * @param src 源字符串
     * @param start 开始字符串
     * @param end 结束字符串
     * @return
     */
    public static String substring(String src,String start, String end){
        // Returns "" rather than null when start is not found.
        return substring(src,start,end, "");
    }




    /**
     * Returns the HEX encoded String representation of a byte array.
     *
     * @param bytes The byte array to get the HEX representation for.
     * @return asciiValue The HEX encoded value of the byte array.
     */
    public final static String byteArrayToHexString(byte[] bytes) {
        // Capacity is exactly two characters per byte. A null array throws NullPointerException
        // here.
        StringBuilder asciiValue
                = new StringBuilder(2 * bytes.length);

        for (int i = 0; i < bytes.length; i++) {

            // Masking with 0xff turns a signed byte such as -1 into 255. With the zero padding
            // below, {(byte) 0xFF, 0x0A} becomes "FF0A".
            int v = bytes[i] & 0xff;
            if (v < 0x10) {
                asciiValue.append('0');
            }
            asciiValue.append(Integer.toHexString(v));
        }

        return asciiValue.toString().toUpperCase(Locale.getDefault());
    }

    /**
    *  十六进制字符串到byte
    * @param s 字符串
    * @return byte数据
    */
    public static byte[] hexStringToByteArray(String s){
        // Each pair of characters becomes one byte, high nibble first, so "FF0A" gives {-1, 10}.
        // An odd length makes charAt(i + 1) throw StringIndexOutOfBoundsException. A non-hex
        // character makes Character.digit return -1, which is folded into the byte without any
        // exception.
        int len = s.length();
        byte[] data =new byte[len/2];
        for(int i =0;i < len ;i+=2){
            data[i/2] = (byte)((Character.digit(s.charAt(i),16)<<4)+
                    Character.digit(s.charAt(i+1),16));
        }
        return data;
    }

    /**
     * 将<font color=red>替换后的字符串</font>
     * @param text
     * @param key
     * @return
     */
    public static String keywordMadeRed(String text ,String key){
        // Null or blank text yields "". A null or blank key returns the text unchanged. Otherwise
        // every case-sensitive occurrence of key is wrapped in a red font tag.
        if (text != null && (!"".equals(text.trim()))) {
            if (key != null && (!"".equals(key.trim()))) {
                text = text.replace(key, "<font color=\"red\">" + key + "</font>");
            }
        }else {
            text ="";
        }
        return text;
    }

    /**
     * <font color=red> </font>
     * @param str
     * @return
     */
    public static String addHtmlRedFlag(String str){
        // str is concatenated as is, so null becomes the word "null" inside the tag.
        return "<font color=\"red\">" + str + "</font>";
    }

    /**
     * 获得一个类去掉包名后的类名
     * @param cls
     * @return
     */
    public static String getClassName(Class cls) {
        // Removing the "package." prefix from the canonical name keeps outer class names for
        // nested types, so Outer.Inner stays "Outer.Inner".
        return cls.getCanonicalName().replace(cls.getPackage().getName() + ".", "");
    }
    /**
     * 正则表达式中文汉字验证
     * @param str
     * @return true或者false
     */
    public static boolean  getPattern(String str){
        // The ^ and $ anchors around a single character class make this true only for a
        // one-character string in U+4E00 to U+9FA5. Longer strings always return false.
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]$");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }
    /**
     * 判断字符是否属于汉字或中文标点所在的Unicode区块
     * @param a
     * @return true或者false
     */
    public static boolean isChinese(char a) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(a);
        // Besides ideographs, general punctuation and half/full-width forms also count, so
        // fullwidth letters and an ellipsis pass as well.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
    /**
     * 验证中文名
     * @param name
     * @return
     */
    public static boolean checkNameChese(String name){
        // An empty name returns true because the loop never runs. A null name throws
        // NullPointerException at toCharArray.
        boolean res = true;
        char[] cTemp = name.toCharArray();
        for (int i = 0; i < name.length(); i++) {
            if(isChinese(cTemp[i])){
                continue;
            }else{
                res = false;
                break;
            }
        }
        return res;

    }


    /**
     * json to Map list
     * @param json
     * @return
     */
    public static List<Map<String, Object>> getlistForJson(String json) {
        // Returns null when json is not a valid array. If an element is not an object, the
        // ClassCastException is caught and the list built up to that point is returned.
        List<Map<String, Object>> listdata = null;
        try {
            JSONArray jsonarry;
            jsonarry = new JSONArray(json);
            listdata = new ArrayList<Map<String, Object>>();
            try {
                for (int i = 0; i < jsonarry.length(); i++) {
                    JSONObject o2 = (JSONObject) jsonarry.get(i);

                    // Each element goes through getMapForJson, so nested objects and arrays inside
                    // it stay as org.json values rather than becoming maps.
                    listdata.add(getMapForJson(o2.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listdata;
    }

    /**
     * json to Map
     *
     * @param json
     * @return
     */
    public static Map<String, Object> getMapForJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                // Values are the raw org.json objects: nested JSONObject and JSONArray values are
                // not converted, and JSON null is stored as JSONObject.NULL.
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invalid JSON, or input that is not a JSON object, returns null.
        return null;
    }


    /**
     * 使用正则表达式对html的img标签内的图片地址进行截取
     * @param htmlStr
     * @return
     */
    public static List<String> cutStringByImgTag(String htmlStr) {
        List<String> textList = new ArrayList<>();
        // The lazy quantifiers keep each match inside one lowercase img tag whose src is in double
        // quotes. Tags with single quotes or written in upper case stay inside the text pieces.
        String regular = "<img.*?src=\\\"(.*?)\\\".*?>";
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(htmlStr);
        int index = 0;
        // Text before each tag and the tag itself are added in order, so "a<img src=\"x\">b"
        // splits into "a", the whole tag and "b". Empty input gives an empty list.
        while (matcher.find()) {
            if (matcher.start() > index) {
                textList.add(htmlStr.substring(index, matcher.start()));
            }
            textList.add(htmlStr.substring(matcher.start(), matcher.end()));
            index = matcher.end();
        }

        if (index != htmlStr.length()) {
            textList.add(htmlStr.substring(index, htmlStr.length()));
        }
        return textList;
    }

    /**
     * 获取字符串中最后一个img标签的src地址，没有则返回null
     * @param str
     * @return
     */
    public static String getImgSrc(String str) {
        String img = null;
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<(img|IMG)(.*?)(/>|></img>|>)";
        p_image = Pattern.compile(regEx_img);
        m_image = p_image.matcher(str);
        boolean result = m_image.find();
        // Every tag is inspected, and img is overwritten on each src found, so the last tag with a
        // src wins. group(2) is the attribute text between the tag name and its closing.
        while (result) {
            Matcher m = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')").matcher(m_image.group(2));
            if (m.find()) {
                img = m.group(3);
            }
            result = m_image.find();
        }
        return img;
    }

    /**
     * 对文本指定字段添加样式 
     * @param text
     * @param matchText
     * @return
     */
    public static SpannableStringBuilder highlight(String text, String matchText) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // LITERAL makes characters such as . or ( in matchText match themselves. Every occurrence
        // gets its own colour span.
        Pattern pattern = Pattern.compile(matchText, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            spanBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#EE5C42")),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spanBuilder;
    }

    /**
     *  手机号中间部分屏蔽
     */
    public static String mobileHide(String mobile){
        // Masks the middle four digits of an eleven-digit run, so "12345678901" becomes
        // "123****8901". Inside a longer run of digits, matching starts at the run's first digit.
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
