/*
 * Unpacks a zip bundled in the app's assets into BaseConfig.DIR_PATH once per app version, driving
 * each stage through one Handler. start() either reports completion at once (dev pattern or a
 * saved "UnZip_" plus version code flag) or posts FIRST_DELETE_FILE_START. The handler then runs
 * deleteUnzipFile, then unZipFromAssets on a worker thread, and after FIRST_COPY_COMPLETED runs
 * unZipFileWithProgress, whose poll thread posts HANDLING percentages and a final COMPLETED or
 * ERROR. COMPLETED saves the flag so later starts skip the work. The handler calls the listener
 * without a null check, so setUnZipListener must come before start.
 */
package com.obtavio.newanalysis.fileunzip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.AppUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public class UnZipManager {

    /**
     * Applied only when zip4j reports the archive as encrypted.
     */
    private static final String password = "YOUR_ZIP_PASSWORD";
    private Context mContext;
    @SuppressLint("StaticFieldLeak")
    private static UnZipManager mUnZipManager;
    private OnUnZipListener mOnUnZipListener;

    /**
     * Builds a new manager on each call and overwrites the static reference, so an older instance
     * keeps its own context and listener.
     */
    public static UnZipManager getInstance(Context context) {
        mUnZipManager = new UnZipManager();
        mUnZipManager.mContext = context;
        return mUnZipManager;
    }

    public UnZipManager setUnZipListener(OnUnZipListener listener) {
        this.mOnUnZipListener = listener;
        // Returns the static reference, which is this object only when this is the instance most
        // recently built by getInstance.
        return mUnZipManager;
    }

    public void start() {
        // In the dev pattern nothing is unpacked; COMPLETED still goes through the handler, so the
        // done flag for this version is saved too.
        if (BaseConfig.PATTERN == "dev") {
            handler.sendEmptyMessage(CompressStatus.COMPLETED);
        } else {
            // The flag key holds the version code, so each new version unpacks again; versionCode
            // 12, for example, checks "UnZip_12".
            if (!PrefUtils.getInstance(mContext).getBoolean("UnZip_" + AppUtils.getVersionCode(mContext), false)) {
                // Starts the chain on the handler: delete old output, copy the zip from assets,
                // then unzip.
                handler.sendEmptyMessage(CompressStatus.FIRST_DELETE_FILE_START);
            } else {
                handler.sendEmptyMessage(CompressStatus.COMPLETED);
            }
        }
    }


    /**
     * <pre>
     *     desc   :删除zip解析的文件
     * </pre>
     */
    public void deleteUnzipFile() {
        File file = new File(BaseConfig.DIR_PATH);
        if (file.exists()) {
            // The recursive delete runs on a new single-thread executor so a large tree does not
            // hold the handler's thread; the result comes back as a message.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //删除之前生成的文件
                    try {
                        // Any exception from the recursive delete is posted as
                        // FIRST_DELETE_FILE_ERROR, which the handler also follows with the copy.
                        deleteFile(file);
                        handler.sendEmptyMessage(CompressStatus.FIRST_DELETE_FILE_COMPLETED);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(CompressStatus.FIRST_DELETE_FILE_ERROR);
                    }
                }
            });
        } else {
            // A missing output directory counts as an error only to move on; the handler copies
            // the zip either way.
            handler.sendEmptyMessage(CompressStatus.FIRST_DELETE_FILE_ERROR);
        }
    }


    /**
     * With setRunInThread(true), zip4j unpacks on its own thread and extractAll returns at once,
     * while a second thread polls the ProgressMonitor. A ZipException here reaches the listener as
     * an error, from the poll thread once it has started.
     */
    public void unZipFileWithProgress() {
        try {
            File zipFile = new File(BaseConfig.ZIP_FILE_PATH);
            String destPath = BaseConfig.DIR_PATH;

            ZipFile zFile = new ZipFile(zipFile);
            // 设置编码
            zFile.setFileNameCharset("UTF-8");
            // A missing file is only logged; the validity check below decides whether to stop.
            if (!zipFile.exists()) {
                Log.e("file", zipFile + "文件不存在");
            }
            //验证是否合法的zip文件
            if (!zFile.isValidZipFile()) {
                // Thrown to reach the outer catch, which posts ERROR before any poll thread
                // exists.
                throw new ZipException("exception!");
            }
            File destDir = new File(destPath); // 解压目录
            // mkdir creates only the last level, so the parent of DIR_PATH must already exist.
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            if (destDir.isDirectory() && !destDir.exists()) {
                destDir.mkdir();
            }
            // 如果zip文件有密码设置密码
            if (zFile.isEncrypted()) {
                zFile.setPassword(password);
            }

            // Fetched before extractAll so the poll thread and the inner catch share one monitor.
            final ProgressMonitor progressMonitor = zFile.getProgressMonitor();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 解压过程
                    try {
                        if (null != handler) {
                            handler.sendEmptyMessage(CompressStatus.START);
                            // 当前百分比
                            float beforePrec = 0;
                            do {
                                // Polls every 5 ms; a message goes out only when the reading
                                // changes or zip4j is idle.
                                Thread.sleep(5);

                                float percentDone = progressMonitor.getPercentDone();
                                // 当前百分比
                                if (beforePrec != percentDone || progressMonitor.getState() == ProgressMonitor.STATE_READY) {
                                    // A reading of 0 while zip4j is idle (done, even before the
                                    // first poll) counts as one step past the last value. This
                                    // lets the loop pass 100 and climb one poll (about 5 ms) at a
                                    // time until it reaches 150.
                                    if (percentDone == 0) {
                                        percentDone = beforePrec + 1;
                                    }
                                    beforePrec = percentDone;
                                    Bundle bundle = new Bundle();
                                    // Scales the 0–150 counter to 0–100: a value of 75 sends 50,
                                    // 150 sends 100, and 149 truncates to 99.
                                    bundle.putInt(CompressStatus.PERCENT, (int) (100 * percentDone / 150));
                                    Message message = new Message();
                                    message.what = CompressStatus.HANDLING;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            } while (beforePrec < 150);
                            // zip4j records a failed extraction (bad password, full disk) in its monitor,
                            // and so does a failed extractAll.
                            handler.sendEmptyMessage(progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR
                                    ? CompressStatus.ERROR : CompressStatus.COMPLETED);
                        }
                    } catch (InterruptedException e) {
                        // An interrupted sleep is posted as ERROR with its message under
                        // ERROR_COM; the handler acts on msg.what alone.
                        Bundle bundle = new Bundle();
                        bundle.putString(CompressStatus.ERROR_COM, e.getMessage());
                        Message message = new Message();
                        message.what = CompressStatus.ERROR;
                        message.setData(bundle);
                        handler.sendMessage(message);
                        e.printStackTrace();
                    } finally {
                        // The copied zip is removed when polling ends, on success or failure, so a
                        // later run must copy it from assets again.
                        zipFile.delete();
                    }
                }
            }).start();
            // 设置线程
            zFile.setRunInThread(true);
            // 解压所有文件
            try {
                zFile.extractAll(destPath);
            } catch (ZipException e) {
                // The poll thread is running already: it reads the failure from the monitor and
                // reports it once it ends.
                e.printStackTrace();
                progressMonitor.setResult(ProgressMonitor.RESULT_ERROR);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            // Every step that can throw here runs before the poll thread starts, so this ERROR is
            // the only message sent.
            handler.sendEmptyMessage(CompressStatus.ERROR);
        }
    }


    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the manager; listener calls and each next stage start there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // START and FIRST_COPY_START are posted but need no action.
                case CompressStatus.START:
                    break;
                case CompressStatus.HANDLING:
                    Bundle b = msg.getData();
                    mOnUnZipListener.unZipPrecent(b.getInt("PERCENT"));
                    break;
                case CompressStatus.COMPLETED:
                    mOnUnZipListener.unZipComplete();
                    //保存解压完成的标记
                    PrefUtils.getInstance(mContext).put("UnZip_" + AppUtils.getVersionCode(mContext), true);
                    break;
                case CompressStatus.ERROR:
                    mOnUnZipListener.unZipError();
                    break;
                case CompressStatus.FIRST_COPY_COMPLETED:
                    mOnUnZipListener.copyZipComplete();
                    // Unzip starts only after a successful copy; its checks run on this thread and
                    // the unpacking on zip4j's thread.
                    unZipFileWithProgress();
                    break;
                case CompressStatus.FIRST_DELETE_FILE_START:
                    deleteUnzipFile();
                    break;
                case CompressStatus.FIRST_COPY_ERROR:
                    mOnUnZipListener.copyZipError();
                    break;
                case CompressStatus.FIRST_DELETE_FILE_COMPLETED:
                    // The copy follows whether or not the old output was removed.
                    unZipFromAssets();
                    break;
                case CompressStatus.FIRST_DELETE_FILE_ERROR:
                    unZipFromAssets();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从assets目录拷贝zip包到BaseConfig.ZIP_FILE_PATH
     */
    public void unZipFromAssets() {
        final String filePath = BaseConfig.ZIP_FILE_PATH;
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(CompressStatus.FIRST_COPY_START);
                try {
                    LogUtils.i(filePath);
                    File chartFileDir = new File(filePath);
                    // Parent folders are made first so FileOutputStream can create the file.
                    if (!chartFileDir.getParentFile().exists()) {
                        chartFileDir.getParentFile().mkdirs();
                    }
                    if (chartFileDir.getParentFile().exists()) {
                        LogUtils.i("文件夹存在");
                    }
                    OutputStream myOutput = new FileOutputStream(filePath);
                    // The asset name is the last segment of ZIP_FILE_PATH; a path ending in
                    // "/res.zip" opens the asset "res.zip".
                    String[] str = filePath.split("/");//获取文件名称
                    String fileName = str[str.length - 1];
                    InputStream myInput = mContext.getAssets().open(fileName);
                    byte[] buffer = new byte[1024];
                    int length = myInput.read(buffer);
                    // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                    while (length > 0) {
                        myOutput.write(buffer, 0, length);
                        length = myInput.read(buffer);
                    }
                    myOutput.flush();
                    myInput.close();
                    myOutput.close();
                    handler.sendEmptyMessage(CompressStatus.FIRST_COPY_COMPLETED);
                } catch (Exception e) {
                    e.printStackTrace();
                    //如果拷贝过程出错，删掉本地文件
                    deleteZip();
                    handler.sendEmptyMessage(CompressStatus.FIRST_COPY_ERROR);
                }
            }
        });
    }

    /**
     * 删除ZIP
     */
    private void deleteZip() {
        // Deletes the folder holding ZIP_FILE_PATH with everything inside it.
        final File zipFile = new File(BaseConfig.ZIP_FILE_PATH);
        final File file = zipFile.getParentFile();
        deleteFile(file);
    }

    /**
     * <pre>
     *     desc   :删除文件递归函数
     * </pre>
     */
    private void deleteFile(File file) {
        // Depth-first: children go before their folder, since File.delete does not remove a
        // non-empty directory.
        if (file.exists()) {
            if (file.isFile()) {//是文件
                file.delete();
            } else if (file.isDirectory()) {//是文件夹
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);//递归
                }
                file.delete();
            }
        } else {
            LogUtils.d("所删除的文件不存在");
        }
    }

}
