/*
 * Serves as the Java object handed to server scripts: it carries one request's state (code,
 * session, URI, method, route, parameters and send buffer) and forwards database, encryption,
 * logging and reply calls to DBManager, LocalWebUtils and the HTTPSession. It also makes outgoing
 * POSTs. A plain POST goes through FileCommController to the builder's host and port. An SSL POST
 * is written by hand to port 443; the reply header is split from the body, parsed for
 * Content-Length and Set-Cookie, and the body is read to that length and turned into a JSONObject.
 * Each instance opens its own DBManager, so Destroy must run once the script is done, as
 * RestServer.TransDeal does.
 */
package com.obtavio.locweb;

import android.util.Log;

import com.obtavio.basic.BaseApplication;
import com.obtavio.basic.utils.DeviceUtil;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.locweb.db.DBManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class RestJsUtils {
	private String TAG = "RestJsUtils";
	private LocalWebService.Builder mBuilder = null;
	/**
	 * Opened when the instance is built and closed by Destroy; after setDb, Destroy closes the
	 * replacement instead.
	 */
	private DBManager db = new DBManager();
	private String iCode;
	private HTTPSession Nh;
	private String uri;
	private String method;
	private String ServRoute;
	private String ClientParams;
	private byte[] SendBuf;
	private int Buflen;
	
	public RestJsUtils(LocalWebService.Builder builder) {
		this.mBuilder = builder;
	}
	
	public void Destroy() {
		db.closeDB();
	}
	
	/**
	 * If the SSL path throws, the exception is printed and null is returned. On the plain path
	 * targetURL is appended straight after the port, so it must begin with "/".
	 */
	public JSONObject post(String targetURL, boolean isSSL, String urlParameters) {
		if(isSSL) {
			JSONObject ret = null;
			try {
				ret = postSSL(targetURL, urlParameters);
			} catch (Exception e) {
				ret = null;
				e.printStackTrace();
			}
			return ret;
		} else {
			return FileCommController.JsonFromWebGet("http://" + mBuilder.getHost() + ":" + mBuilder.getPort() + targetURL, "POST", urlParameters);
		}
	}
	
	/**
	 * Returns the index just past the first CRLFCRLF, or 0 if none lies within rlen. For "HTTP/1.1
	 * 200 OK\r\n\r\n{}", the 15-character status line is followed by CRLF at 15 and 16 and another
	 * at 17 and 18, so 19 is returned, where "{}" starts. The loop bound keeps the four-byte
	 * compare inside rlen, so an rlen of 3 or less returns 0.
	 */
	private int findHeaderEnd(final byte[] buf, int rlen) {
		int splitbyte = 0;
		while (splitbyte + 3 < rlen) {
			if (buf[splitbyte] == '\r' && buf[splitbyte + 1] == '\n'
					&& buf[splitbyte + 2] == '\r' && buf[splitbyte + 3] == '\n') {
				return splitbyte + 4;
			}
			splitbyte++;
		}
		return 0;
	}
	
	/**
	 * Turns '+' into a space, then UTF-8 percent-decodes, so "a+b%20c" becomes "a b c". On a
	 * decoding error it returns a message string instead of throwing.
	 */
	private String decodePercent(String str) throws InterruptedException {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<str.length(); i++) {
				char c = str.charAt(i);
				switch (c) {
					case '+':
						sb.append( ' ' );
						break;
					default:
						sb.append(c);
						break;
				}
			}
			return URLDecoder.decode(sb.toString(), "utf-8");
		} catch(Exception e) {
			e.printStackTrace();
			return "BAD REQUEST: Bad percent-encoding.";
		}
	}
	
	/**
	 * Puts the first line's first two tokens into pre as "method" and "uri". Header lines go into
	 * headers with lowercased names and trimmed values, up to the first blank line. Returns null
	 * on success, otherwise a message. For a reply status line "HTTP/1.1 200 OK", "method" gets
	 * "HTTP/1.1" and "uri" gets "200". Because "OK" is a third token, the headers are read, and
	 * postSSL relies on that.
	 */
	private String decodeHeader(BufferedReader in, Properties pre, Properties parms, Properties headers) throws Exception {
		try {
			String inLine = in.readLine();
			if(inLine == null)return "no body";

			StringTokenizer st = new StringTokenizer(inLine);
			if (!st.hasMoreTokens()) {
				return "BAD REQUEST: Syntax error. Usage: GET /example/file.html";
			}
	
			pre.put("method", st.nextToken());
	
			if (!st.hasMoreTokens()) {
				return "BAD REQUEST: Missing URI. Usage: GET /example/file.html";
			}
	
			// This local shadows the uri field, so only pre receives the decoded value.
			String uri = decodePercent(st.nextToken());
	
			if (st.hasMoreTokens()) {
				String line = in.readLine();
				while (line != null && line.trim().length() > 0) {
					// Splits at the first colon so that values holding colons, such as "12:00:00",
					// stay whole; lines with no colon are dropped.
					int p = line.indexOf(':');
					if (p >= 0)
						headers.put(line.substring(0, p).trim().toLowerCase(), line.substring(p + 1).trim());
					line = in.readLine();
				}
			}
	
			pre.put("uri", uri);
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			return "SERVER INTERNAL ERROR: IOException: " + e.getMessage();
		}
	}
	
	
	/**
	 * Content-Length counts bytes in the default encoding, which is the same encoding
	 * header.getBytes uses to send the body.
	 */
	public JSONObject postSSL(String targetURL, String urlParameters) throws Exception {
		Log.d(TAG, "enter postSSL");
		int ulen = urlParameters.getBytes().length;
		Log.d(TAG, "Buf:" + urlParameters.length() + " " + urlParameters);
		Log.d(TAG, "BufLength:" + urlParameters.getBytes().length);
		
		String header = "POST " + targetURL + " HTTP/1.1\r\n" +
				"Accept: application/json, text/plain, */*\r\n" +
				"Content-Length: " + ulen + "\r\n" +
				"Content-Type: application/json;charset=UTF-8\r\n" +
				"Origin: https://" + mBuilder.getHost() + "\r\n" +
				"Referer: https://" + mBuilder.getHost() + "/saas/login.html\r\n" +
				"Host: " + mBuilder.getHost() + "\r\n" +
				"User-Agent: Mozilla/5.0 (Linux; Android 4.4.4; MI PAD Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 Safari/537.36\r\n" +
				"X-Requested-With: XMLHttpRequest\r\n" +
				"\r\n" + 
				urlParameters;
		
		
		// The whole request, header block and body together, is staged in memory so it can be
		// written in 4096-byte pieces below.
		ByteArrayInputStream Tempis = new ByteArrayInputStream(header.getBytes(), 0, header.getBytes().length);

		
		// 创建SSLContext对象，并使用系统默认的信任管理器初始化
		SSLContext sslContext = SSLContext.getInstance("SSL");
		// Null arguments select the default key managers, trust managers and random source.
		sslContext.init(null, null, null);

		// 从上述SSLContext对象中得到SSLSocketFactory对象
		SSLSocketFactory ssf = sslContext.getSocketFactory();
		
		Log.d(TAG, mBuilder.getHost() + ":" + targetURL);
	    Socket socket = ssf.createSocket(mBuilder.getHost(), 443);
	    // On failure the socket is closed here, because the try/finally below has not yet been
	    // entered.
	    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mBuilder.getHost(), ((SSLSocket) socket).getSession())) {
	        socket.close();
	        throw new SSLPeerUnverifiedException("Hostname " + mBuilder.getHost() + " not verified");
	    }
	    
	    // Closed on every way out, a throw included.
	    try {
		    socket.setKeepAlive(true);
		    // A read that waits longer than 30 seconds throws out of postSSL, and post turns that
		    // into null.
		    socket.setSoTimeout(30000);
		    Log.d(TAG, socket.toString());
	    
		    PrintStream ps = new PrintStream(socket.getOutputStream());
	    
	        // A 5000-byte request is written as 4096 bytes, then 904.
	        int nIsLen = Tempis.available();// nIsLen剩余待发送的字节数
	        byte[] tempbytes = new byte[4096];
	        int byteread = 0;

	        while (nIsLen > 0)// 将请求写入服务器
	        {
	            byteread = Tempis.read(tempbytes, 0, (nIsLen > 4096 ? 4096 : nIsLen));
	            if (byteread > 0)
	                ps.write(tempbytes, 0, byteread);
	            else
	                break;

	            nIsLen -= byteread;
	        }
        
		    ps.print("\r\n");
		    ps.flush();
		    Tempis.close();
	    
		    Log.d(TAG, "开始接收服务器的数据：");

	    
		    InputStream instr = socket.getInputStream();
	    
		    // Sets a process-wide property read by later URL connections; it has no effect on this
		    // socket.
		    System.setProperty("http.keepAlive", "false");
	    
		    byte[] Buf = new byte[4096];

	        // Only this first read is searched for the header end. If the header is not complete
	        // within it, findHeaderEnd gives 0 and the method returns null.
	        int rlen = instr.read(Buf, 0, 4096);
			int splitbyte = findHeaderEnd(Buf, rlen);
			if (splitbyte > 0) {
				String Header = new String(Buf, 0, splitbyte);
			
				Log.d(TAG,"Get Header!" + Header);
				ByteArrayInputStream hbis = new ByteArrayInputStream(Buf, 0, splitbyte);
			
				BufferedReader hin = new BufferedReader( new InputStreamReader( hbis ));
			
		        Properties pre = new Properties();
		        Properties parms = new Properties();
		        Properties headers = new Properties();
			
				// The reply status line is parsed as if it were a request line; only the headers
				// map is used afterwards, and the return value is ignored.
				decodeHeader(hin, pre, parms, headers);
			
			
				String contentLength_hd = headers.getProperty("content-length");
				// Properties keeps one value per key, so if there are several Set-Cookie lines,
				// only the last one reaches setSession.
				if(headers.getProperty("set-cookie") != null) {
					setSession(headers.getProperty("set-cookie"));
				}
				Log.d(TAG, "-----------------Set-Cookie:" + (headers.getProperty("set-cookie") != null));
				if(contentLength_hd != null) {
					// A non-numeric value throws NumberFormatException out of postSSL. A reply
					// without Content-Length returns null.
					int len = Integer.parseInt(contentLength_hd);
				
					byte[] Body = new byte[len];
				
					// Body bytes that arrived with the header are copied first, up to len.
					// Example: rlen 500, splitbyte 200 and len 1000 copy 300 bytes, and the loop
					// then reads up to 700 more.
					ByteArrayInputStream bis = new ByteArrayInputStream(Buf, splitbyte, rlen - splitbyte);
			        int bodyAvail = bis.available();// 首次读取中已收到的正文长度
			        int bodyRead = 0;

			        bodyRead = bis.read(Body, 0, (bodyAvail > len ? len : bodyAvail));
			        if (bodyRead < 0) {
			        	bodyRead = 0;
			        }
				
					bis.close();
					Log.d(TAG, "Len info:" + len + " " + splitbyte + " " + rlen);
					// rlen never changes, so the condition stays true. The loop ends when read
					// returns -1 at end of stream, or 0 once bodyRead equals len and zero bytes
					// are requested.
					while(len + splitbyte > rlen){
						int blen = instr.read(Body, bodyRead, len - bodyRead);
						if(blen <= 0){
							break;
						} else {
							bodyRead += blen;
						}
					}
					// If the stream ended early, the unread tail of Body is zero bytes, and the
					// next line's pattern removes them.
					String result = new String(Body, 0, len);
				
					Log.d(TAG, "-----------------result:" + result);
					// Removes control characters except tab (0x09), LF (0x0a) and CR (0x0d) before
					// JSON parsing.
					JSONObject obj = new JSONObject(result.replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", ""));
					return obj;
				}
			}
			return null;
	    } finally {
	        socket.close();
	    }
	}
	
	public static int appearNumber(String srcText) {  
	    int count = 0;  
	    Pattern p = Pattern.compile("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]");  
	    Matcher m = p.matcher(srcText);  
	    while (m.find()) {  
	        count++;  
	    }  
	    return count;  
	}
	
	public String getiCode() {
		return iCode;
	}

	public void setiCode(String iCode) {
		this.iCode = iCode;
	}

	public HTTPSession getNh() {
		return Nh;
	}

	public void setNh(HTTPSession Nh) {
		this.Nh = Nh;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getServRoute() {
		return ServRoute;
	}

	public void setServRoute(String servRoute) {
		ServRoute = servRoute;
	}

	public String getClientParams() {
		return ClientParams;
	}

	public void setClientParams(String clientParams) {
		ClientParams = clientParams;
	}

	public byte[] getSendBuf() {
		return SendBuf;
	}

	public void setSendBuf(byte[] sendBuf) {
		SendBuf = sendBuf;
	}

	public int getBuflen() {
		return Buflen;
	}

	public void setBuflen(int buflen) {
		Buflen = buflen;
	}

	/**
	 * Nh must have been set through setNh first, otherwise this throws NullPointerException.
	 */
	public boolean BackJSONToLocal(String strJSON) {
		return Nh.BackJSONToLocal(strJSON);
	}
	
	public boolean BackToLocal(String strData) {
		return Nh.BackToLocal(strData);
	}
	
	public void Log(String Msg) {
		LocalWebUtils.Log(iCode + " : ",  Msg);
	}
	
	public void Log(String Msg, String Content) {
		LocalWebUtils.Log(iCode + " : " + Msg + "\n",  Content);
	}
	
	/**
	 * Sends the SendBuf and Buflen that TransDeal stored, through the session.
	 */
	public String TransTo() {
		return Nh.TransTo(SendBuf, Buflen, true);
	}
	
	
	/**
	 * These calls use this instance's DBManager, which is valid only until Destroy.
	 */
	public String DbExecQuery(String SQL) {
		return db.DbExecQuery(SQL);
	}
	
	public String DbExecQueryAll(String SQL) {
		return db.DbExecQueryAll(SQL);
	}
	
	public boolean DbExecUpdate(String SQL) {
		return db.DbExecUpdate(SQL);
	}
	
	public boolean DbExecBatchUpdate(String SQL) {
		return db.DbExecBatchUpdate(SQL);
	}
	
	public String AESEncryStr(String oriStr) {
		return LocalWebUtils.AESEncryStr(oriStr);
	}
	
	public String AESDecryStr(String oriStr) {
		return LocalWebUtils.AESDecryStr(oriStr);
	}

	public DBManager getDb() {
		return db;
	}

	public void setDb(DBManager db) {
		this.db = db;
	}
	
	public void savServerInfo(String serverArr, String cookieArr, String intName, String intArg, String headArg) {
		db.savServerInfo(serverArr, cookieArr, intName, intArg, headArg);
	}
	/**
	 * Stores html.toString() in the app preferences, so a null argument throws.
	 */
	public static void setLoginData(Object html) {
		PrefUtils.getInstance(BaseApplication.getInstance()).setUserInfo(html.toString());
	}
	public static String getClientId() {
    	return DeviceUtil.getIMEIDeviceId(BaseApplication.getInstance());
	}
	public static String getLoginInfo() {
    	return PrefUtils.getInstance(BaseApplication.getInstance()).getUserInfoString();
	}
	
	public static String getVersionName() {
    	return LocalWebUtils.getVersionName();
	}
	public static void setHomePath(String homePath) {
		PrefUtils.getInstance(BaseApplication.getInstance()).put("homePath", homePath);
	}
	public static void setServerUrl(String serverUrl) {
		PrefUtils.getInstance(BaseApplication.getInstance()).put("serverUrl", serverUrl);
	}
	
	/**
	 * setSession2 relies on RestServer's static builder and application, so RestServer.init must
	 * already have run.
	 */
	public void setSession(String html) {
		new RestServer().setSession2(html);
	}
	
	/**
	 * Fetches bytes from the session and sends them back through TransTo at their full length.
	 */
	public void changeHttpDirect() {
		byte[] ipBuf = Nh.changeHttpDirect();
		Nh.TransTo(ipBuf, ipBuf.length, true);
	}
}
