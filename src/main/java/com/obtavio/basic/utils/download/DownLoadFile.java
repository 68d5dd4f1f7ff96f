/*
 * Downloads one URL into a directory through three parallel HTTP Range requests and resumes after
 * an interruption. download() checks connectivity. A background thread then reads the length,
 * preallocates a temporary file and posts FILELENGTH. The handler checks storage space and calls
 * downloadStart, which launches three DownloadThreads. Each thread writes its block at its own
 * offset, saves its byte count in the info file and posts PROGRESS. The thread that brings
 * totalFinish to fileLength renames the file and posts DONE.
 */
package com.obtavio.basic.utils.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.NetUtils;
import com.obtavio.basic.utils.SDCardUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 断点下载文件
 */

public class DownLoadFile {
    /**
     * These constants serve both as Message.what codes and as the state passed to onloadState. The
     * second argument then carries the length, byte total, percent, 100 or -1.
     */
    public static final int FILELENGTH = 0;//文件大小
    public static final int PROGRESS = 1;//下载的大小
    public static final int PRECENT = 2;//完成的百分比
    public static final int DONE = 3;//完成
    public static final int SDCARD_ERROR = 4; //SDCard错误
    public static final int NET_ERROR = 5;//网络错误

    /**
     * The info file holds one 8-byte long per block, so changing this count also changes that
     * file's layout.
     */
    private static final int ThreadNum = 3;//将下载的文件分成几块
    private static final String SUFFIX = ".suffix";//下载时附加文件的后缀名
    private File file;//下载后生成的临时文件
    private File infoFile;//信息文件，保存下载的进度
    private int step = 2;//文件下载进度时，计算文件的下载百分比
    private int loadcount = 0;
    private int threadLength;//文件中每一块的大小（除最后一块外）

    private URL url;//url

    private int fileLength;//文件大小
    private int totalFinish;//下载文件的总和
    private OnDownloadFileListener listener;//下载进度的监听
    private File destFile;//下载完成后重命名的文件

    /**
     * Both flags are volatile because worker threads share them. noNetError is read and written
     * without a lock. notDone is checked inside the lock, so only one thread completes the file.
     */
    private volatile boolean notDone = true;//读取全部完成标志
    private volatile boolean noNetError = true;//网络异常标志

    private Activity activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * listener callbacks and downloadStart run on that thread, not on the workers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FILELENGTH://获取文件长度
                    fileLength = msg.arg1;
                    // Workers start only when SDCardUtils accepts the length. Otherwise the
                    // listener gets SDCARD_ERROR and nothing is downloaded.
                    if (SDCardUtils.isCanWrite(fileLength)) {

                        if (listener != null) {
                            listener.onloadState(FILELENGTH, fileLength);
                        }
                        downloadStart();
                    } else {
                        if (listener != null) {
                            listener.onloadState(SDCARD_ERROR, -1);
                        }
                    }
                    break;
                case PROGRESS:
                    // arg1 is the cumulative total, so percent is whole-file progress: 500 of 2000
                    // bytes gives 25.
                    double d = msg.arg1 / (double) fileLength;
                    int percent = (int) (d * 100);
                    // Reports are throttled. The first positive percent is always reported and
                    // loadcount becomes 2. After that a report needs percent >= loadcount + step,
                    // that is 4, then 6, because loadcount grows by step per report rather than
                    // jumping to percent.
                    if (loadcount == 0 || !(percent - step < loadcount)) {

                        if (percent <= 0) {
                            return;
                        }
                        if (listener != null) {
                            listener.onloadState(PROGRESS, msg.arg1);
                            listener.onloadState(PRECENT, percent);
                        }
                        loadcount += step;
                    }
                    break;
                case DONE://完成，返回生成的文件对象
                    // This case also receives an existing destFile posted by download(). APKs
                    // launch the installer, ZIPs go to onloadZIPFile, and other file types get
                    // only the DONE state.
                    listener.onloadState(DONE, 100);
                    File file = (File) msg.obj;
                    if (FileUtils.isAPK(file.getName())) {
                        installAPK(file);//后缀名为.apk时调用安装
                    } else if (FileUtils.isZIP(file.getName())) {

                        if (listener != null) {
                            listener.onloadZIPFile(file);
                        }
                    }
                    break;
                case NET_ERROR://网络错误
                    if (listener != null) {
                        listener.onloadState(NET_ERROR, -1);
                    }
            }
        }
    };


    /**
     * @param urlStr 文件的地址
     * @param filePath 要保存的路径
     * @param listener
     */
    public DownLoadFile(Activity activity, String urlStr, String filePath, OnDownloadFileListener listener) {
        this.activity = activity;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        this.listener = listener;

        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();// filePath创建一个存储文件夹
        }
        // Names come from the text after the last "/". For ".../app.apk" this gives destFile
        // app.apk, the temporary file app.apk.suffix and the info file app.apk.suffix.info, all in
        // the same directory.
        String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        destFile = new File(dir, fileName);//下载完成后重命名的文件
        fileName += SUFFIX;
        file = new File(filePath, fileName);
        infoFile = new File(filePath, file.getName() + ".info");
    }


    private void installAPK(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 开始下载文件，先获取文件长度
     */
    public void download() {

        // This check runs on the calling thread before any work starts, and reports to listener
        // directly rather than through the handler.
        if (NetUtils.getNetStatus(activity) == NetUtils.NET_NONE) {
            listener.onloadState(NET_ERROR, -1);
            return;
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // A finished file from an earlier run skips the download and is delivered as
                    // DONE.
                    if (destFile.exists()) {
                        Message message = handler.obtainMessage();
                        message.what = DONE;
                        message.obj = destFile;
                        handler.sendMessage(message);
                    } else {
                        //第一次下载，创建保存完成标志的文件
                        if (!infoFile.exists()) {
                            // The info file is created only on the first attempt, with three zero
                            // longs (24 bytes). When it already exists, its saved counts let the
                            // workers resume.
                            RandomAccessFile infoRaf = new RandomAccessFile(infoFile, "rwd");
                            for (int index = 0; index < ThreadNum; index++) {
                                infoRaf.writeLong(0);
                            }
                            infoRaf.close();
                        }

                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        //只是为了获取文件长度，并不需要流
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(8000);// 设置读取超时
                        if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                            fileLength = conn.getContentLength();
                            // This is the ceiling of fileLength / 3. For 10 bytes, threadLength is
                            // 4, giving blocks 0-3, 4-7 and 8-9 once the last end is clamped.
                            threadLength = (fileLength + 2) / ThreadNum;//每块的大小（3为总共分成3块）
                            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                            raf.setLength(fileLength);
                            raf.close();
                            //发送文件长度到主线程通知更新主线程UI
                            Message message = handler.obtainMessage();
                            message.what = FILELENGTH;
                            message.arg1 = fileLength;
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = NET_ERROR;
                            message.arg1 = totalFinish;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.i("异常l");
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = NET_ERROR;
                    message.arg1 = totalFinish;
                    handler.sendMessage(message);
                }
            }
        };
        new Thread(runnable).start();
    }

    public void downloadStart() {
        // totalFinish is reset because every worker adds its saved count back from the info file.
        // noNetError is reset so a new attempt can write and report again.
        totalFinish = 0;
        noNetError = true;
        for (int id = 0; id < ThreadNum; id++) {
            new DownloadThread(id).start();
        }
    }

    /**
     * 实现文件的下载，为了减少内存损耗，使用RandomAccessFile不断追加内容
     */
    private class DownloadThread extends Thread {
        private int currentPosition;//当前线程的的id

        public DownloadThread(int id) {
            this.currentPosition = id;
        }

        @Override
        public void run() {
            try {
                RandomAccessFile infoRaf = new RandomAccessFile(infoFile, "rwd");
                int hasFinished = 0;//该线程已完成的字节数
                // Block n's count is the long at byte 8 * n, the same slot the read loop rewrites
                // after every buffer.
                infoRaf.seek(currentPosition * 8);//每个线程读完后会写入完成数（8个字节的数）
                hasFinished += infoRaf.readLong();
                //当强制退出时，重新进入会接着前面已经下载完的部分
                synchronized (DownLoadFile.this) {
                    totalFinish += hasFinished;
                }
                int startPosition = currentPosition * threadLength;//该线程下载的开始位置
                int endPosition = startPosition + threadLength - 1;//该线程的结束位置
                //开始下载的起始位置要在开始位置的基础上加已完成的
                startPosition += hasFinished;
                if (endPosition > fileLength - 1) {
                    endPosition = fileLength - 1;
                }
                //上次已下载完的部分不再请求，按读到一个空流处理
                boolean finished = startPosition > endPosition;

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //允许读取输入流
                conn.setDoInput(true);

                conn.setUseCaches(false);

                conn.setChunkedStreamingMode(50 * 1024);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(8000);// 设置读取超时
                //设置获取流的开始位置
                conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                //使用206来处理断点续传
                if (finished || HttpURLConnection.HTTP_PARTIAL == conn.getResponseCode()) {
                    InputStream stream = finished ? new ByteArrayInputStream(new byte[0]) : conn.getInputStream();
                    RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                    raf.seek(startPosition);

                    byte[] buffer = new byte[10 * 1024];
                    int len;
                    while ((len = stream.read(buffer)) != -1) {
                        // After any thread's failure clears noNetError, the remaining threads keep
                        // draining their streams but stop writing and reporting.
                        if (noNetError) {
                            raf.write(buffer, 0, len);

                            //将当前进度写入到infoFile文件
                            infoRaf.seek(currentPosition * 8);
                            hasFinished += len;
                            // The count is saved after every buffer, and the "rwd" mode writes it
                            // to storage synchronously. This is what lets a later run resume from
                            // the last written byte.
                            infoRaf.writeLong(hasFinished);

                            synchronized (DownLoadFile.this) {
                                totalFinish += len;
                                //发送当前百分比数据到主线程
                                Message message = handler.obtainMessage();

                                message.what = PROGRESS;
                                message.arg1 = totalFinish;
                                handler.sendMessage(message);
                            }
                        }
                    }
                    raf.close();
                    infoRaf.close();

                    //当下载进度与总的长度一致时，下载完毕
                    synchronized (DownLoadFile.this) {
                        // Only the thread whose data completes the total finalises the file, and
                        // notDone makes this happen once. Threads that finish earlier simply exit.
                        if (fileLength == totalFinish && notDone) {
                            notDone = false;
                            file.renameTo(destFile);
                            infoFile.delete();
                            file.delete();
                            Message message = handler.obtainMessage();
                            message.what = DONE;
                            message.obj = destFile;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
            } catch (Exception e) {
                LogUtils.i("异常");
                e.printStackTrace();
                // Only the first failure posts NET_ERROR. Calling download() again leads through
                // FILELENGTH to downloadStart, which resets the flag.
                if (noNetError) {
                    noNetError = false;
                    Message message = handler.obtainMessage();
                    message.what = NET_ERROR;
                    message.arg1 = totalFinish;
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 用于读取文件的侦听
     */
    public interface OnDownloadFileListener {
        /**下载完成的ZIP文件回调
         * file 生成好的文件对象
         * */
        void onloadZIPFile(File file);

        /**
         * 根据状态值作出相关处理
         */
        void onloadState(int state, int percent);
    }
}
