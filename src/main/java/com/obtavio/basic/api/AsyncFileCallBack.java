/*
 * Downloads a response body into a file called name inside the app's external "pdf" files
 * directory and hands that File to CallBack as T. The constructor resolves the directory and
 * passes its path to FileUtils.createFile, so context must be non-null when the object is built.
 * onResponse streams the body to disk. Any exception while writing is reported as HTTP_IO_ERROR
 * through both EventBus and the callback, and the partly written file is then deleted. Codes and
 * messages are borrowed from AsyncCallBack.
 */
package com.obtavio.basic.api;

import android.content.Context;

import com.obtavio.basic.eventbus.ErrorRefreshEvent;
import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AsyncFileCallBack<T> implements Callback {
    private CallBack<T> callback;
    private Context context;
    private String tag;
    private Class<T> clazz;
    private String name;
    /**
     * Set when writing throws; once true it stays true for this instance and makes the finally
     * block delete the target file.
     */
    private boolean isCatch;
    private File mPdfPath ;

    public AsyncFileCallBack(Context context, String tag, String name, CallBack<T> callback, Class<T> clazz) {
        this.callback = callback;
        this.context=context;
        this.tag=tag;
        this.clazz=clazz;
        this.name = name;
        this.isCatch = false;
        // Directory resolved once per callback; every download through this instance lands in it.
        mPdfPath = context.getExternalFilesDir("pdf");
        FileUtils.createFile(mPdfPath.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            byte[] buf = new byte[2048];
            int len = 0;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                File file = new File(mPdfPath, name);
                fos = new FileOutputStream(file);
                // read returns -1 at end of stream, and only len bytes are written because the
                // last chunk may be short: a 5000-byte body is written as 2048, 2048 and 904.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                // Unchecked cast: T must be File for the caller to use the result.
                callback.sendSuccessMessage((T) file);
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new ErrorRefreshEvent(AsyncCallBack.HTTP_IO_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_IO_ERROR), tag));
                callback.sendFailMessage(AsyncCallBack.HTTP_IO_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_IO_ERROR));
                // Flagged after both failure notices are sent, so the cleanup below runs last.
                isCatch = true;
            } finally {
                // Each stream is closed separately and close errors are ignored, so one failing
                // close does not skip the other or the deletion.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                // Removes the partial file so a failed download does not leave a truncated file
                // under name.
                if (isCatch) {
                    File file = new File(mPdfPath, name);
                    file.delete();
                }
            }
        } else {
            //连接服务器失败
            response.close();
            // Any non-2xx status is reported the same way as an IO failure.
            EventBus.getDefault().post(new ErrorRefreshEvent(AsyncCallBack.HTTP_IO_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_IO_ERROR), tag));
            callback.sendFailMessage(AsyncCallBack.HTTP_IO_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_IO_ERROR));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A null context cancels silently with no callback.
        if (context==null){
            call.cancel();
            return;
        }
        LogUtils.e(e.toString());
        EventBus.getDefault().post(new ErrorRefreshEvent(AsyncCallBack.HTTP_IO_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_IO_ERROR), tag));
        callback.sendFailMessage(AsyncCallBack.HTTP_IO_ERROR, AsyncCallBack.initErrorCodes().get(AsyncCallBack.HTTP_IO_ERROR));
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    public CallBack<T> getCallback() {
        return callback;
    }

    public void setCallback(CallBack<T> callback) {
        this.callback = callback;
    }
}
