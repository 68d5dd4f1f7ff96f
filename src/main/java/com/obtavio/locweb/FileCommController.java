/*
 * Moves files and text between a remote server, the app's assets and the service's local folder.
 * The static init has to run first, because it stores the application for asset access and the
 * service builder for the local path that the asset and unzip methods rely on. Three request
 * helpers send GET or form POST requests with a 20 s connect timeout and a 30 min read timeout,
 * and return the body as a file, a string or a raw entity. JsonFromWebGet instead posts JSON with
 * short timeouts. Asset helpers copy files listed in a text asset into the local folder, then
 * unpack a bundled zip. JsFromLocService reads a local text file and decrypts it first when it
 * starts with a fixed marker.
 */
package com.obtavio.locweb;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.obtavio.basic.BaseApplication;
import com.obtavio.locweb.aes.AESKeyModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FileCommController {

    private static String TAG = "FileCommController";
    /**
     * Static and shared by all instances; FilesFromAssets and initResource read the local path
     * from it.
     */
    private static LocalWebService.Builder mBuilder;
    /**
     * Static; every copy from the widget/ asset folder goes through this application's assets.
     */
    private static BaseApplication mApplication;


    /**
     * Must run before any asset or unzip method, which otherwise see null static fields. The cast
     * requires the activity's application to be a BaseApplication.
     */
    public static void init(Activity activity, LocalWebService.Builder builder) {
        mApplication = (BaseApplication) activity.getApplication();
        mBuilder = builder;
    }

    /**
     * Only a type of POST, in any case, sends a request; any other type returns null without
     * touching the network. The json argument is parsed first, so text that is not a JSON object
     * returns null, and the response body must also parse as a JSON object.
     */
    public static JSONObject JsonFromWebGet(String URL, String type, String json) {
        JSONObject result = null;
        try {
            Log.d(TAG, "JsonFromWebGet strParams:" + json);
            JSONObject strParams = new JSONObject(json);
            HttpClient client = null;
            HttpPost post = null;
            if (type.equalsIgnoreCase("POST")) {
                client = new DefaultHttpClient();
                post = new HttpPost(URL);
                post.setHeader("Content-Type", "application/json; charset=utf-8");
                post.setHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.0.3) Gecko/2008092417 Firefox/3.0.3");
                StringEntity entity = new StringEntity(strParams.toString(), "UTF-8");
                //设置请求参数
                post.setEntity(entity);
                // 3000 ms to connect and 5000 ms per read, much shorter than the 20 s and 30 min
                // used by the form-based helpers.
                client.getParams().setParameter("http.connection.timeout", 3000);//设置连接超时
                client.getParams().setParameter("http.socket.timeout", 5000);//设置传输超时
                //执行请求并获取服务器的响应
                HttpResponse response = client.execute(post);
                //获得服务器响应的结果
                String res = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.d(TAG, "res: " + res);
                result = new JSONObject(res);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Sends no parameters, so a GET goes to URL followed by a bare "?". The result is
     * FileFromWebService's.
     */
    public boolean FileFromJSGet(String URL, String type, String filename) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        return FileFromWebService(URL, type, params, filename);
    }

    /**
     * Precondition: fileName contains "/", because the split below runs outside the try and throws
     * otherwise. Example: localPath + "tmp/maili.zip" splits into rDir = localPath + "tmp" and
     * mfileName = "/maili.zip", and widget/maili.zip is the asset used. The result is true only
     * when that asset exists, has been copied to fileName and UnZip returns a list.
     */
    public boolean initResource(String fileName) {
        boolean isok = false;
        String rDir = null;
        String mfileName = null;
        int idex = fileName.lastIndexOf("/");
        mfileName = fileName.substring(idex);
        rDir = fileName.substring(0, idex);

        Log.d(TAG, "FileGetByBrokenLoadDown: " + rDir + " " + mfileName);
        LocalWebUtils.createDir(new File(rDir + mfileName), true);
        try {
            Log.d(TAG, "local zip path: " + rDir + " " + mfileName);
            try {
                String assetName = mfileName;
                if (mfileName.indexOf("/") == 0) {
                    assetName = mfileName.substring(1);
                }
                // Opened only to test that the asset exists. A missing asset throws
                // FileNotFoundException, which is logged below, and the method returns false.
                InputStream in = mApplication.getAssets().open("widget/" + assetName);
                if (in != null) {
                    in.close();
                    // Raised for the span of the copy and unzip, and lowered after the copied zip
                    // is deleted.
                    LocalWebService.isUnzip = true;

                    // The zip must sit at fileName on disk before UnZip reads it from there.
                    OneFileFromAssets(assetName, fileName, true);
                    // Unpacks into the service's local path; a null list counts as failure.
                    ArrayList<String> unziplist = LocalWebUtils.UnZip(fileName, mBuilder.getLocalPath());

                    LocalWebUtils.DeleteFile(fileName);
                    LocalWebService.isUnzip = false;
                    if (unziplist != null) {
                        isok = true;
                    } else {
                        isok = false;
                    }

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "local zip is not exist!: " + rDir + " " + mfileName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isok;
    }

    /**
     * Returns false if any exception occurs and true otherwise, including the case where the
     * target could not be prepared and nothing was written.
     */
    public boolean FileFromWebService(String URL, String type, List<NameValuePair> params, String filename) {
        boolean isok = true;
        try {
            Log.w("HealthCareAPI", "toWebService: url = " + URL + " dfileName:" + filename);

            HttpClient client = null;
            HttpRequestBase httpMethod = null;
            // GET carries the form-encoded params in the query string and POST sends them as the
            // body; type matching ignores case.
            if (type.equalsIgnoreCase("GET")) {
                String URLGet = URL + "?" + URLEncodedUtils.format(params, "UTF-8");
                Log.w("HealthCareApiCore", URLGet);
                httpMethod = new HttpGet(URLGet);
            } else if (type.equalsIgnoreCase("POST")) {
                httpMethod = new HttpPost(URL);
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                httpMethod.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                ((HttpPost) httpMethod).setEntity(entity);
            }

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
            // 20 s to connect, and 60 * 60 * 1000 / 2 = 1,800,000 ms, that is 30 minutes, for each
            // blocking read.
            HttpConnectionParams.setSoTimeout(httpParams, 60 * 60 * 1000 / 2);

            client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httpMethod);
            HttpEntity httpEntity = response.getEntity();
            // -1 when the server sends no length.
            long contentLength = httpEntity.getContentLength();// 文件大小
            InputStream is = httpEntity.getContent();// 获取输入流

            // If the target cannot be prepared as it stands, the old file is deleted and
            // preparation is tried once more; the body is written only when the second try
            // succeeds.
            if (!LocalWebUtils.createDir(new File(filename), false)) {
                LocalWebUtils.DeleteFile(filename);
            }

            if (LocalWebUtils.createDir(new File(filename), false)) {
                OutputStream os = new FileOutputStream(filename);
                // 写入到文件中
                // 缓冲数据
                byte[] buffer = new byte[1024];
                int ch = 0;
                ch = is.read(buffer);
                // Copying stops when contentLength reaches zero or a read returns nothing. A
                // negative (unknown) length never reaches zero, so the body is read to its end.
                while (contentLength != 0 && ch > 0) {
                    os.write(buffer, 0, ch);
                    ch = is.read(buffer);
                    contentLength -= ch;
                }
                os.flush();
                is.close();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "romate geting file error:" + e.getMessage());
            isok = false;
        }
        return isok;
    }

    /**
     * Same request building and timeouts as FileFromWebService, but the whole body is decoded as
     * UTF-8 into one string; any exception yields null.
     */
    public String JsFromWebService(String URL, String type, List<NameValuePair> params) {
        try {
            String jString = "";
            Log.w("HealthCareAPI", "toWebService: url = " + URL);

            HttpClient client = null;
            HttpRequestBase httpMethod = null;
            if (type.equalsIgnoreCase("GET")) {
                String URLGet = URL + "?" + URLEncodedUtils.format(params, "UTF-8");
                Log.w("HealthCareApiCore", URLGet);
                httpMethod = new HttpGet(URLGet);
            } else if (type.equalsIgnoreCase("POST")) {
                httpMethod = new HttpPost(URL);
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                httpMethod.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                ((HttpPost) httpMethod).setEntity(entity);
            }

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 60 * 60 * 1000 / 2);

            client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httpMethod);
            HttpEntity entity = response.getEntity();
            jString = EntityUtils.toString(entity, "UTF-8");
            return jString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the response entity unread, so the caller must consume or close its content; any
     * exception yields null.
     */
    public HttpEntity ResponseFromWebService(String URL, String type, List<NameValuePair> params) {
        try {
            Log.w("HealthCareAPI", "toWebService: url = " + URL);

            HttpClient client = null;
            HttpRequestBase httpMethod = null;
            if (type.equalsIgnoreCase("GET")) {
                String URLGet = URL + "?" + URLEncodedUtils.format(params, "UTF-8");
                Log.w("HealthCareApiCore", URLGet);
                httpMethod = new HttpGet(URLGet);

            } else if (type.equalsIgnoreCase("POST")) {
                httpMethod = new HttpPost(URL);
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                httpMethod.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                ((HttpPost) httpMethod).setEntity(entity);
            }

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 60 * 60 * 1000 / 2);

            client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httpMethod);
            return response.getEntity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies widget/ plus mLocfilename from the assets to filenamefull in 1 KB chunks, only when
     * createDir accepts the target for the given replace flag. Exceptions are printed and not
     * rethrown, so the caller sees no failure.
     */
    public void OneFileFromAssets(String mLocfilename, String filenamefull, boolean replace) throws IOException {
        try {
            if (LocalWebUtils.createDir(new File(filenamefull), replace)) {
                OutputStream myOutput = new FileOutputStream(filenamefull);

                InputStream myInput = mApplication.getAssets().open("widget/" + mLocfilename);

                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }
                myOutput.flush();
                // Close the streams
                myInput.close();
                myOutput.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copy with replace fixed to true.
     */
    public void OneFileFromAssets(String mLocfilename, String filenamefull) throws IOException {
        try {
            if (LocalWebUtils.createDir(new File(filenamefull), true)) {
                OutputStream myOutput = new FileOutputStream(filenamefull);

                InputStream myInput = mApplication.getAssets().open("widget/" + mLocfilename);

                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }
                myOutput.flush();
                // Close the streams
                myInput.close();
                myOutput.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when sdcardexist is true and external storage reports MEDIA_MOUNTED. Each line of
     * widget/tempfiles.txt names an asset relative to widget/ and is copied to localPath + line
     * with replace false, so localPath must end with a separator. Afterwards the bundled
     * tmp/maili.zip is unpacked through initResource.
     */
    public void FilesFromAssets(boolean sdcardexist) throws IOException {
        try {
            if (sdcardexist) {
                Log.d(TAG, "可以复制文件到服务目录");
                String status = Environment.getExternalStorageState();

                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    String filePath = mBuilder.getLocalPath();
                    Log.d(TAG, "filePath:" + mBuilder.getLocalPath());
                    File file = new File(filePath);
                    // mkdirs also creates any missing parent folders.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Log.d(TAG, "create FilePath");

                    // If the list asset is missing this is null, and readLine below throws into
                    // the outer catch.
                    BufferedReader mReader = getFromAssets("widget/tempfiles.txt");
                    Log.d(TAG, "find tempfiles");
                    String mfileName = "";
                    while ((mfileName = mReader.readLine()) != null) {
                        Log.d(TAG, "FileFromAssets:" + mfileName);
                        OneFileFromAssets(mfileName, filePath + mfileName, false);
                    }
                    initResource(mBuilder.getLocalPath() + "tmp/maili.zip");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "OH no write SDcard faild");
        }
    }

    /**
     * Returns a reader over the asset in the default charset, or null if the asset cannot be
     * opened; the caller closes it.
     */
    public BufferedReader getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(mApplication.getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            return bufReader;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the file does not exist or on any error; otherwise returns the file's
     * text.
     */
    public static String JsFromLocService(final String fileName) throws IOException {
        try {
            InputStream myInput = null;
            Log.d(TAG, "JsfileName:" + fileName);
            File file = new File(fileName);
            if (!file.exists()) {
                Log.d(TAG, "JsfileName is not exist!");
                return null;
            }
            FileInputStream mfInputStream = new FileInputStream(file);
            byte[] MagicNumber = new byte[10];
            // The marker bytes are consumed from mfInputStream, so the decryptor starts just after
            // them, while a plain file is reopened from the start. A file shorter than 10 bytes
            // cannot match the marker.
            mfInputStream.read(MagicNumber, 0, MagicNumber.length); //读取前10个字符
            // The ten bytes are decoded with the default charset and compared with a fixed marker;
            // only an exact match switches to AES decryption with LocalWebService.getKey_AES().
            String magic = new String(MagicNumber);
            if (magic.equals("trcryptrue")) {
                myInput = new AESKeyModel().descryptionInputStream(LocalWebService.getKey_AES(), mfInputStream);
            } else {
                myInput = new FileInputStream(file);
            }
            BufferedReader mReader = new BufferedReader(new InputStreamReader(myInput));
            String mJson = "";
            String line = "";
            while ((line = mReader.readLine()) != null) {
                // readLine strips each line ending and one \n is appended to every line, so
                // "a\r\nb" becomes "a\nb\n".
                mJson += line + "\n";
            }

            mReader.close();
            myInput.close();
            // Closing mReader already closed myInput. mfInputStream needs its own close because in
            // the plain case myInput is a second stream on the same file.
            mfInputStream.close();

            return mJson;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
