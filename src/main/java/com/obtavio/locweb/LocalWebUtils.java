/*
 * Static helpers that work through the Application captured by init: reading asset files,
 * extracting a zip into a directory while skipping entries that resolve outside it, deleting
 * files, probing connectivity and location providers, reading this package's version, AES
 * encrypting and decrypting strings with a key built in code, and downloading a URL to a local
 * file. init must run first with a non-null Activity, because the asset, network, location and
 * package helpers all read the shared static mApplication. UnZip checks each entry with
 * isWithinOutPath, and download uses createDir to prepare the target's parent directory. Several
 * helpers catch their own exceptions and return null, while download and isWithinOutPath let them
 * propagate.
 */
package com.obtavio.locweb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obtavio.basic.BaseApplication;
import com.obtavio.locweb.aes.AESKeyModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Common Functions Completed for LocalWeb
 */
public class LocalWebUtils {

    private static String TAG = "LocalWebUtils";
    /**
     * Set only by init and null until then, so every helper that dereferences it needs init to
     * have run first.
     */
    private static BaseApplication mApplication;

    /**
     * Keeps the Activity's Application, cast to BaseApplication, in the shared static field; a
     * null Activity leaves any earlier value in place.
     */
    public static void init(Activity context) {
        if (context != null) {
            mApplication = (BaseApplication) context.getApplication();
        } else {
            return;
        }
    }

    /**
     * Opens an asset by name and wraps it in a reader using the platform default charset. Any
     * failure, including a missing asset or init not yet run, is printed and yields null, so
     * callers must check the result; the caller owns the returned reader and closes it.
     */
    public static BufferedReader getFromAssets(String fileName) {
        BufferedReader bf = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    mApplication.getAssets().open(fileName));
            bf = new BufferedReader(inputReader);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bf;
    }

    /**
     * 功能：解压缩到指定目录中，列出生成的文件名清单
     **/
    public static ArrayList<String> UnZip(String zipFileString, String outPathString) {
        // Each entry name is appended straight onto outPathString, so the output path needs a
        // trailing separator to land inside that directory: "/sd/web/" with entry "css/a.css"
        // gives "/sd/web/css/a.css". The returned list holds absolute paths of written files only,
        // not directories, and any exception returns null instead of a partial list.
        try {
            //建一个列表
            ArrayList<String> fileList = new ArrayList<String>();
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFileString));
            ZipEntry zipEntry;
            String szName = "";
            // Entry data is copied 256 bytes at a time through this one reused buffer.
            byte[] buffer = new byte[256];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                //两种情况，目录和文件，分别处理
                File file = new File(outPathString + szName);
                // Rejects entries whose canonical path leaves the output directory, for example a
                // name starting with "../"; closeEntry moves the stream past the skipped entry's
                // data.
                if (!isWithinOutPath(outPathString, file)) {
                    Log.d(TAG, "跳过目录外的条目:" + szName);
                    zipInputStream.closeEntry();
                    continue;
                }
                // Computed for every entry but used only in the file branch, so a nested file can
                // be written even when no directory entry for its folder came before it.
                File parent = new File(file.getParentFile().getPath());
                //1,如果是文件夹
                if (zipEntry.isDirectory()) {
                    if (!file.exists()) file.mkdirs();
                    Log.d(TAG, "解压到目录:" + zipEntry.getName());
                    zipInputStream.closeEntry();
                } //2,如果是文件
                else {
                    //创建文件的父目录，以防找不到文件
                    if (!parent.exists()) parent.mkdirs();
                    // FileOutputStream truncates an existing file, so extracting again overwrites
                    // earlier contents.
                    FileOutputStream fos = new FileOutputStream(file);
                    Log.d(TAG, "解压到文件:" + zipEntry.getName());
                    fileList.add(file.getAbsolutePath());
                    int len = 0;
                    while ((len = zipInputStream.read(buffer)) != -1) fos.write(buffer, 0, len);
                    zipInputStream.closeEntry();
                    fos.close();
                }
            }
            zipInputStream.close();
            return fileList;
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("解压报错:" + e.getMessage());
            return null;
        }
    }

    /**
     * Finds the directory that the string outPathString + name resolves under by appending a dummy
     * "x" and taking its parent, then compares canonical paths so ".." and symlinks are resolved.
     * Example: "/data/out/" gives base "/data/out"; entry "../evil" becomes "/data/evil" and
     * fails. Without a trailing separator, "/data/out" gives base "/data", matching how UnZip
     * joins the strings.
     */
    public static boolean isWithinOutPath(String outPathString, File file) throws IOException {
        File dir = new File(outPathString + "x").getParentFile();
        // An outPathString with no parent, such as a bare name, falls back to the current working
        // directory.
        String base = (dir == null ? new File(".") : dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        // Appending the separator stops a sibling such as "/data/outside" from matching base
        // "/data/out"; the equals test accepts the directory itself.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    public static void Log(String name, String content) {
        Log.d(TAG, "File " + name + ": " + content);
    }

    /**
     * Returns true only when the path named an existing regular file and a delete was attempted;
     * directories and missing paths give false. The result of File.delete is not checked.
     */
    public static boolean DeleteFile(String path) {
        boolean flag = false;
        Log.d(TAG, "Delete File " + path);
        File file = new File(path);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }


    /**
     * 获取到本地Ip
     */
    public String getLocalIpAddress() {
        // Unlike the other helpers this is an instance method. It walks interfaces and their
        // addresses in enumeration order and returns the first non-loopback IPv4 address, or null
        // when none is found or the interfaces cannot be listed.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 判断当前网络状态
     *
     * @return :0表示无网络连接、2表示有已连接的网络
     */
    public static short isNetworkAvailable() {
        // Returns 2 as soon as any known network reports CONNECTED, otherwise 0; no other values
        // are produced.
        ConnectivityManager connectivity = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            //网络不可用
            return 0;
        } else {
            // 获取网络类型，如果为空，返回无网络
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null) {
                //网络不可用
                return 0;
            }
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return 2;
                }
            }
            return 0;
        }
    }

    /**
     * 判断是否有已开启的定位提供者（GPS或网络定位）
     */
    public static boolean isGpsEnabled() {
        // getProviders(true) lists only enabled providers; removing the passive one means it alone
        // never counts, so true needs GPS, network or another active provider.
        LocationManager lm = (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers != null && providers.size() > 0)
            return true;

        return false;
    }

    /**
     * 判断当前是否有已连接的活动网络，或移动网络类型为UMTS
     *
     * @return 满足其一返回true，反之返回false
     */
    public static boolean isWifiEnabled() {
        ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
        // True when the active network is connected, or when the telephony network type is UMTS
        // even with no active connection; Wi-Fi specifically is not required.
        if ((networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断所连接网络是否是Wifi
     *
     * @return 当前连接网络时Wifi，返回true，反之返回false
     */
    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // A null active network, meaning no connection, yields false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 得到包信息
     */
    private static PackageInfo getPackageInfo() {
        try {
            // Looks up this app's own package; any failure is printed and returns null.
            PackageInfo info = mApplication.getPackageManager().
                    getPackageInfo(mApplication.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 得到版本名
     */
    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * 得到版本号
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * 功能：
     * 使用内置密钥进行AES加密
     * 入参：待加密的字符串
     * 出参：返回加密后的字符串
     */
    public static String AESEncryStr(String inputStr) {
        // The key starts as the array from aes.initSecretKey(), whose first 16 bytes are then
        // overwritten with the first 16 characters of static_skey, each narrowed to a byte; the
        // seventeenth character is never copied, and the array must hold at least 16 entries. The
        // input is converted with the platform default charset, and any error, including a null
        // input, returns null.
        AESKeyModel aes = new AESKeyModel();
        String outStr = null;
        byte[] skey = aes.initSecretKey();
        char[] static_skey = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '_', '0'};

        for (int i = 0; i < 16; i++) {
            skey[i] = (byte) static_skey[i];
        }
        try {
            outStr = aes.AESEncryStr(new SecretKeySpec(skey, "AES"), inputStr.getBytes());
            Log.d(TAG, "Output:" + outStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outStr;
    }

    /**
     * 功能：
     * 使用内置密钥进行AES解密
     * 入参：加密后的字符串
     * 出参：返回STRING
     */
    public static String AESDecryStr(String inputStr) {
        // Builds the same key as AESEncryStr, so it is the matching inverse for strings produced
        // there; any error returns null.
        AESKeyModel aes = new AESKeyModel();
        String outStr = null;
        byte[] skey = aes.initSecretKey();
        char[] static_skey = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '_', '0'};
        for (int i = 0; i < 16; i++) {
            skey[i] = (byte) static_skey[i];
        }
        try {
            outStr = aes.AESDecryStr(new SecretKeySpec(skey, "AES"), inputStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outStr;
    }

    /**
     * 功能：
     * 为目标文件创建所在目录；目标文件已存在且不强制覆盖时跳过
     * 入参：saveFile 目标文件，Juggle：是否强制覆盖写入文件
     * 出参：返回真假，表示可以写入或者失败
     */
    public static boolean createDir(File saveFile, boolean Juggle) {
        //目标文件已存在
        if (saveFile.exists() && !Juggle) {
            // With Juggle false an existing file is left alone and false tells the caller not to
            // write; with Juggle true it falls through so the caller may overwrite.
            Log.d(TAG, "目标文件已存在，跳过！");
            return false;
        } else {
            //目标文件所在目录不存在，准备创建它
            if (!saveFile.getParentFile().exists()) {
                Log.d(TAG, "目标文件所在目录不存在，准备创建它！");
                // Only the parent directory is created, never the file itself; true means the
                // parent already existed or was made.
                if (!saveFile.getParentFile().mkdirs()) {
                    Log.d(TAG, "创建目标文件所在目录失败！");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 功能：
     * 用来下载文件并写入到本地
     * 入参：String url,String dir  远程网络地址   写入本地文件的命名
     * 出参：文件的下载及写入
     */
    public static void download(String url, String dir) throws Exception {
        // Fetches url with a desktop browser User-Agent, a 3000 ms connect timeout and a 5000 ms
        // read timeout, and streams the body to the path in dir in 1024-byte chunks. Network and
        // file errors propagate to the caller, and a response with no entity writes nothing.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        // 设置请求头部
        httpGet.setHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.0.3) Gecko/2008092417 Firefox/3.0.3");
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);

        HttpResponse response = httpClient.execute(httpGet);
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            InputStream is = entity.getContent();
            byte buf[] = new byte[1024];
            int readLength = 0;
            // Forcing overwrite mode means only the parent directory is prepared; FileOutputStream
            // then truncates any existing file at dir.
            LocalWebUtils.createDir(new File(dir), true);
            OutputStream outputStream = new FileOutputStream(dir);

            while ((readLength = is.read(buf)) != -1) {
                outputStream.write(buf, 0, readLength);
            }
            outputStream.close();
            is.close();
        }
    }
}
