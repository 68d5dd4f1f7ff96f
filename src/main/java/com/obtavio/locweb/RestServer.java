/*
 * Routes requests from the local web server to JavaScript handlers run in Rhino, and keeps the
 * WebView cookie and login state. init must run first, because the activity, application and
 * builder it stores are static and used by most other methods. ExecServ checks the URI extension
 * to decide whether a route is a service, gathers GET or POST parameters, loads the route's script
 * from the nativeJs/server tree and calls its ServFunc. TransDeal instead wraps the request in a
 * RestJsUtils and runs a script file chosen by code. RunJs(path) inlines the scripts named by
 * leading native.require lines and wraps the rest in a function that receives the caller's object
 * as native.
 */
package com.obtavio.locweb;

import android.app.Activity;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obtavio.basic.BaseApplication;
import com.obtavio.basic.entity.Header;
import com.obtavio.basic.entity.ParamBean;
import com.obtavio.locweb.db.DBManager;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class RestServer {
	private static Activity mActivity = null;
	private static BaseApplication mApplication = null;
	
	private static LocalWebService.Builder mBuilder = null;
	/**
	 * setSession sets this to 1 when it restores a stored cookie and to 0 when none is stored; it
	 * is shared process-wide.
	 */
	public static int loginState = 0;
	private static String TAG = "RestServer";
	
	/**
	 * A null activity leaves the earlier values unchanged.
	 */
	public static void init(Activity activity, LocalWebService.Builder builder) {
		if (activity == null) {
			return;
		}
		mActivity = activity;
		mApplication = (BaseApplication)mActivity.getApplication();
		mBuilder = builder;
	}
	
	/**
	 * Element 1 of the stored server info is AES-decrypted into a cookie. All existing cookies are
	 * removed before it is set for webURL, so only this cookie remains. The database is closed on
	 * both branches.
	 */
	public void setSession(String webURL) {
		DBManager db    = new DBManager();
		
		Object[] serverInfo = db.getServerInfo("/mailiapi", "I170101", "{}", null);
		if(serverInfo == null){
			setLoginState(0);
		}
		else{
			String Cookie = LocalWebUtils.AESDecryStr((String)serverInfo[1]);
			
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);  // 允许使用cookies
			cookieManager.removeSessionCookie();  // 删除当前的cookies
			cookieManager.removeAllCookie();
			CookieSyncManager.createInstance(mApplication).startSync();  // 保存同步管理器
			cookieManager.setCookie(webURL, Cookie);
			CookieSyncManager.getInstance().sync();
			
			setLoginState(1);
		}
		db.closeDB();
	}
	
	public void setSession2(String webURL) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);  // 允许使用cookies
		cookieManager.removeSessionCookie();  // 删除当前的cookies
		cookieManager.removeAllCookie();
		CookieSyncManager.createInstance(mApplication).startSync();  // 保存同步管理器
		cookieManager.setCookie("http://localhost:" + mBuilder.getPort(), webURL);
		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Takes the text after the last dot, or "SERV" if there is none. "/a/b.html" gives "html",
	 * "/api/login" gives "SERV", and "/v1.2/x" gives "2/x".
	 */
	public static String getPageType(String route) {
		int fen = route.lastIndexOf(".");
		String fileType = "SERV";
		if(fen >= 0) {
			fileType = route.substring(fen + 1, route.length());
		} else {
			fileType = "SERV";
		}
		
		return fileType;
	}
	
	/**
	 * Returns the route unchanged when its extension is html, servlet or action in any case, or
	 * when it has no dot. Any other route, such as "/app.js", returns null. method is not
	 * consulted.
	 */
	public static String getServRoute(String route, String method) {
		int fen = route.lastIndexOf(".");
		String fileType = "SERV";
		if(fen >= 0) {
			fileType = route.substring(fen + 1, route.length());
		} else {
			fileType = "SERV";
		}
		
		if(fileType.equalsIgnoreCase("HTML") || fileType.equalsIgnoreCase("SERVLET") || fileType.equalsIgnoreCase("ACTION") || fileType.equalsIgnoreCase("SERV")) {
			return route;
		}
		
		return null;
	}
	
	/**
	 * Returns null when the route is not a service, when its script is empty or missing, or when
	 * the script returns an empty or "null" result.
	 */
	public static String ExecServ(HTTPSession Nh, String uri, String method, Properties pre, Properties parms, byte[] ContenBuf, byte[] ContenSendBuf, int Buflen) {
		String ServRoute = getServRoute(uri, method);
		if(ServRoute == null || ServRoute.equalsIgnoreCase("null")) return null;

		try {
			//得到要处理的参数
			String ClientParams = "";
			
			//处理GET提交的参数
			if(method.equalsIgnoreCase("GET")){
				Enumeration<?> paramNames=parms.propertyNames();
				while(paramNames.hasMoreElements()){
					try{
						Object paramName=paramNames.nextElement();
						Object paramValue=parms.getProperty(paramName.toString());
						if(paramName != null && paramValue != null){
							// The '&' is added only when more names follow, so {a=1, b=2} becomes
							// "a=1&b=2", in Properties enumeration order. A null name or value
							// ends the loop.
							if(paramNames.hasMoreElements()){
								ClientParams += paramName.toString() + "=" + paramValue.toString() + "&";
							}
							else{
								ClientParams += paramName.toString() + "=" + paramValue.toString();
							}
						} else{
							
							break;
						}
					}catch (Exception e2){
						e2.printStackTrace();
						break;
					}
				}
			}//处理POST提供的参数
			else if(method.equalsIgnoreCase("POST")){
				int ContentLength_PS = 0;
				// content-length is read from pre. If it is missing, the length is 0 and any body
				// is cut to "". The cut counts characters: with 120 characters and content-length
				// 100, the first 100 remain.
				String contentLength = pre.getProperty("content-length");
				if(contentLength != null){
					ContentLength_PS = Integer.parseInt(contentLength);
				}
				ClientParams = new String(ContenBuf);

				if(ContentLength_PS < ClientParams.length()){
					ClientParams = ClientParams.substring(0, ContentLength_PS);
				}
			}
			else {
				ClientParams = null;
			}
			
			// Re-serialising through ParamBean drops JSON fields ParamBean does not declare. If
			// parsing fails, or the input is null and Bean is null, the exception is printed and
			// ClientParams keeps its earlier value.
			try {
				Gson gson = new Gson();
				ParamBean Bean = gson.fromJson(ClientParams, ParamBean.class);
				Header head = Bean.getHeader();
				getNewHeader(mApplication, head);
				Bean.setHeader(head);
				
				ClientParams = gson.toJson(Bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Log.d(TAG, "ExecServQ POST ClientParams:" + ClientParams);
			String ApiCode = getApiCode(ServRoute);
			
			if(ApiCode == null || ApiCode.equalsIgnoreCase("null") || ApiCode == "" || ApiCode.equals("")) return null;
			Object[] parameters = new Object[] { 
					Nh, uri, method, ServRoute, ClientParams, ContenSendBuf, Buflen
			};
			
			// ServFunc receives these seven values positionally, in this order.
			String result = RunJs(ApiCode, "ServFunc", parameters);
			if(result == null || result.equalsIgnoreCase("null") || result == "" || result.equals(""))return null;
			else return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static void setLoginState(int state) {
		loginState = state;
	}
	
	public static int getLoginState() {
		return loginState;
	}
	
	/**
	 * Deletes the same stored entry that setSession reads, so the next setSession sets the state
	 * to 0.
	 */
	public static void clearLoginState() {
		Log.d(TAG, "enter clearLoginState!");
		loginState = 0;
		DBManager db = new DBManager();
		db.delServerInfoWithParams("/mailiapi", "I170101", "{}");
		db.closeDB();
	}
	
	/**
	 * The script path is localPath + "nativeJs/server" + route + ".js". The local path must
	 * therefore end with a separator, and the route must begin with "/".
	 */
	public static String getApiCode(String ServRoute) throws IOException {
		if(ServRoute == null) return null;
		String ApiCode = FileCommController.JsFromLocService(mBuilder.getLocalPath()+"nativeJs/server" + ServRoute + ".js");
		
		return ApiCode;
	}
	
	/**
	 * A new RestJsUtils is made per call. Exceptions from the script are printed, and Destroy then
	 * closes its database.
	 */
	public static void TransDeal(String iCode, HTTPSession Nh, String uri, String method, String ServRoute, String ClientParams, byte[] ContenSendBuf, int Buflen) {
		Log.d(TAG, "enter TransDeal iCode:" + iCode);
		
		RestJsUtils jsUtils = new RestJsUtils(mBuilder);
		
		jsUtils.setiCode(iCode);
		jsUtils.setNh(Nh);
		jsUtils.setUri(uri);
		jsUtils.setMethod(method);
		jsUtils.setServRoute(ServRoute);
		jsUtils.setClientParams(ClientParams);
		jsUtils.setSendBuf(ContenSendBuf);
		jsUtils.setBuflen(Buflen);
		
		Object[] parameters = new Object[] { 
				jsUtils
		};
		
		try {
			RunJs(mBuilder.getLocalPath() + "nativeJs/server/mailiapi/" + iCode + ".js", parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		jsUtils.Destroy();
	}
	
	/**JSONObject转换成Map*/
    public static Map<String,Object> getMapForJson(String jsonStr){
        // Copies only the top-level keys; nested values stay JSONObject, JSONArray or
        // JSONObject.NULL. Returns null if the text does not parse.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIter= jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while(keyIter.hasNext()){
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }
	
	public static String getCacheCode() throws IOException {
		String ApiCode = FileCommController.JsFromLocService(mBuilder.getLocalPath()+"nativeJs/server/cache.js");
		if(ApiCode == null) return null;
		
		return ApiCode;
	}
	
	/**
	 * Lines are joined with no newline, so "//" comments must be removed or one would swallow all
	 * later code. A comment at column 0 skips the line, and a later comment is cut off. Lines
	 * containing native.require are skipped, so required scripts are not inlined recursively.
	 */
	private static String getRequireJsCode(String jsName) throws Exception {
		String line = "";
		String code = "";
		
		String path = mBuilder.getLocalPath() + "nativeJs/server/mailiapi/" + jsName + ".js";
		File f = new File(path);
		
		FileInputStream fis = new FileInputStream(f);
		BufferedReader reader = new BufferedReader( new InputStreamReader( fis ));
		
		while((line = reader.readLine()) != null) {
			// 去掉行注释，整行注释直接跳过
			int zsIndex = line.indexOf("//");
			if(line.contains("//")) {
				if(zsIndex > 0) {
					line = line.substring(0, zsIndex);
				} else if(zsIndex == 0) continue;
			}
			if(line.contains("native.require"))continue;
			
			code = code + line;
		}
		reader.close();
		fis.close();
		
		return code;
	}
	
	/**
	 * Only the leading run of native.require lines is inlined. For native.require("util"), the key
	 * "util" is the text between ("  and "). Required code stays top-level and is evaluated before
	 * the call, while the rest of the file becomes the body of a098q0er, which assigns its
	 * argument to the global native.
	 */
	public static void RunJs(String path, Object[] parameters) throws Exception {
		String line = "";
		String code = "var native;";
		
		File f = new File(path);
		
		FileInputStream fis = new FileInputStream(f);
		BufferedReader reader = new BufferedReader( new InputStreamReader( fis ));
		
		// 开头的native.require行替换为所引用脚本的代码
		while((line = reader.readLine()) != null) {
			if(line.contains("native.require")) {
				int keyStart = line.indexOf("(\"") + 2;
				int keyEnd = line.indexOf("\")");
				String key = line.substring(keyStart, keyEnd);
				
				String requireCode = getRequireJsCode(key);
				
				code = code + requireCode + "\n";
			} else {
				break;
			}
		}
		code = code + "function a098q0er(bpei12sdi){";
		code = code + "native = bpei12sdi;";
		// line holds the first non-require line, already consumed by the loop above. If the file
		// has only require lines, it is null and the text "null" is appended.
		code = code + line + "\n";
			
		while((line = reader.readLine()) != null) {
			code = code + line + "\n";
		}
		code = code + "}";
		reader.close();
		fis.close();
		
		RunJs(code, "a098q0er", parameters);
	}
	
	/**
	 * Each call evaluates the source in a fresh standard scope, then calls the global named
	 * methodName with parameters. Returns null if that global is not a function. Context.toString
	 * makes a JS undefined "undefined" and null "null". Interpreted mode (-1) avoids generating
	 * JVM bytecode. Context.exit in finally pairs with enter.
	 */
	public static String RunJs(String sourceCode, String methodName,Object[] parameters) {
		String result = "";
		
		if(null == parameters){
			Log.d(TAG, "RunJs' params is null");
			parameters = new Object[]{""};
		}
		Context cx = Context.enter();
		
		cx.setOptimizationLevel(-1);	// 使用解释模式运行
		
		try {
			//初始化JS对象
			Scriptable scope = cx.initStandardObjects();
			
			//执行JS代码
			cx.evaluateString(scope, sourceCode, "JavaScript", 1, null);
			
			//取得要调用的JS函数
			Object fo = scope.get(methodName, scope);
			
			if (!(fo instanceof Function))
				return null;
			
			//调用JS函数
			Function f = (Function) fo;
			result =  Context.toString(f.call(cx, scope, scope, parameters));
			
			if(result != null) {
				Log.d(TAG, "js result:" + result);
			}
		
		} finally{
			Context.exit();
		}

		return result;
	}
	
	/**
	 * Returns head unchanged; context is not read.
	 */
	public static Header getNewHeader(android.content.Context context, Header head) {
		return head;
	}
}
