/*
 * Configures and runs a small HTTP server over a local folder. newBuilder creates a service and
 * stores its builder in a static field, which start and the static getters read, so the latest
 * builder wins. start first initialises the database, file, REST and update helpers with the
 * current activity and feeds the API config into a cached script. Only after that does it bind a
 * server socket and accept connections on a daemon thread, handing each socket and the builder to
 * HTTPSession. getKey_AES supplies the AES key that FileCommController uses for encrypted files.
 */
package com.obtavio.locweb;

import android.app.Activity;
import android.text.TextUtils;

import com.obtavio.basic.AppManager;
import com.obtavio.locweb.db.DBManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.crypto.spec.SecretKeySpec;

public class LocalWebService {
    private static Builder mBuilder;

    /**
     * Runs the accept loop; it ends at the first accept error.
     */
    private Thread mDownLoadThread;
    private ServerSocket mServerSocket;
    private static SecretKeySpec key_AES;
    private static byte[] mKey = new byte[16];
    /**
     * Set by FileCommController.initResource while it copies and unpacks the bundled zip.
     */
    public static boolean isUnzip;

    public static Builder newBuilder() {
        mBuilder = new Builder(new LocalWebService());
        return mBuilder;
    }

    /**
     * Returns without serving when the local path is empty, when any setup step throws, or when
     * cache.js cannot be read.
     */
    public void start() {
        String localpath = mBuilder.getLocalPath();
        String strAPIIniJson;
        if (TextUtils.isEmpty(localpath)){
            return ;
        }
        //先检查更新，再加载http服务的配置，配置不存在则不启动服务
        try {
            // The database, file and script helpers work for the activity that starts the service.
            Activity activity = AppManager.getInstance().currentActivity();
            DBManager.init(activity);
            LocalWebUtils.init(activity);
            FileCommController.init(activity, mBuilder);
            RestServer.init(activity, mBuilder);
            //需要检查是否有更新
            UpdateVersionUtils.init(mBuilder);
            //更新完毕加载http服务的配置
            strAPIIniJson = FileCommController.JsFromLocService(localpath+"nativeJs/server/cache.js");
            if (null == strAPIIniJson) {
                return ;
            } else {
                // Calls importCacheInfo in cache.js with the text of apiConfig.json as its only
                // argument; a missing config passes null.
                RestServer.RunJs(strAPIIniJson,"importCacheInfo",new Object[]{FileCommController.JsFromLocService(localpath+"nativeJs/apiConfig.json")});
            }

        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }

        try {
            // A backlog of 0 lets ServerSocket choose its default, an unset port of 0 asks for any
            // free port, and a null host resolves to the loopback address. If binding fails,
            // mServerSocket stays null and the accept loop ends at its first call.
            mServerSocket = new ServerSocket(mBuilder.getPort(), 0, InetAddress.getByName(mBuilder.getHost()));
            mServerSocket.setReuseAddress(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDownLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Each accepted socket goes, with the shared builder, to a new HTTPSession
                        // before the loop waits for the next connection.
                        new HTTPSession(mServerSocket.accept(), mBuilder);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, including a closed server socket, ends the loop and the
                        // thread.
                        return;
                    }
                }
            }
        });

        // A daemon thread does not keep the JVM from exiting.
        mDownLoadThread.setDaemon(true);
        mDownLoadThread.start();
    }

    /**
     * The folder the service serves, or "" before it is configured.
     */
    public static String getLocalPath() {
        return mBuilder == null ? "" : mBuilder.getLocalPath();
    }

    public static SecretKeySpec getKey_AES() {
        // Built on the first call and cached in the static field afterwards.
        if (key_AES == null) {
            // 占位密钥，需替换为实际密钥；只取前16个字符
            char keys[] = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', '0'};
            // Stops one short of the 17-character array, so exactly the 16 bytes of mKey are
            // filled, which gives a 128-bit AES key.
            for (int index = 0; index < keys.length - 1; ++index) {
                char key = keys[index];
                mKey[index] = (byte) key;
            }
            key_AES = new SecretKeySpec(mKey, "AES");
        }
        return key_AES;
    }

    /**
     * Each setter returns this same builder, and build returns the service that newBuilder created
     * with it.
     */
    public static class Builder {
        private String localPath;
        private String host;
        private int port;
        private LocalWebService mLocalWebService;

        /**
         * Package-private, so outside callers get a builder only through newBuilder, which also
         * makes it the static one.
         */
        Builder(LocalWebService localWebService) {
            mLocalWebService = localWebService;
        }

        public Builder setLocalPath(String path) {
            localPath = path;

            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getLocalPath() {
            return localPath;
        }

        public LocalWebService build() {
            return mLocalWebService;
        }
    }

    public void stop() {

    }
}
