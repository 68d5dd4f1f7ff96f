/*
 * Runs and cleans up SQL script files. deleteSql removes .sql files from a directory, executeSql
 * runs a script from the file system through a new DBManager for each statement, and
 * executeAssetsSQL runs a bundled asset script on a given database. Both runners gather lines
 * until a statement ends, strip every semicolon from the gathered text and execute it.
 */
package com.obtavio.locweb.db;

import android.content.Context;
import android.util.Log;

import com.obtavio.basic.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * 这是一个操作和管理.sql文件的工具类
 */
public class DbUtil {
    public Context mContext;

    public DbUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 功能描述 删除指定路径下的sql文件
     *
     * @param dir 文件路径
     * @return 成功返回true，失败返回false
     */
    public static boolean deleteSql(String dir) {
        boolean flag = false;
        File mFile = new File(dir);
        File[] mFiles = mFile.listFiles();
        // listFiles returns null when the path is not a readable directory, which gives false.
        if (mFiles == null) {
            return flag;
        }
        LogUtils.i("文件数量！" + mFiles.length);
        for (int i = 0; i < mFiles.length; i++) {
            if (mFiles[i].toString().endsWith(".sql")
                    || mFiles[i].toString().endsWith(".SQL")) {
                // The flag reflects only the last matching file, e.g. a.sql deleted and then b.sql
                // failing returns false; a directory with no .sql files also returns false.
                if (mFiles[i].delete()) {
                    LogUtils.i("sql文件删除成功！");
                    LogUtils.i("文件数量！" + mFile.listFiles().length);
                    flag = true;
                } else {
                    LogUtils.i("sql文件删除失败！");
                    flag = false;
                }
            }

        }
        return flag;
    }

    /**
     * 功能描述 执行指定sql文件
     *
     * @param filePath sql文件路径
     * @return 读取完成返回true，读取失败返回false
     */
    public static boolean executeSql(String filePath)
    {

        File f = new File(filePath);
        // A missing file counts as success.
        if (!f.exists()) {
            LogUtils.i(filePath);
            return true;
        }
        BufferedReader br = null;
        boolean flag=false;
        try {

            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));
            String AllTmp = "";
            String tempString = null;

            while ((tempString = br.readLine()) != null) {
                AllTmp += tempString + "\n";

                // A statement ends at any line containing a semicolon, and every semicolon in the
                // gathered text is removed before execution, not just the last one.
                if (tempString.trim().contains(";")) {
                    // If the shared connection is not open yet, DBManager needs DBManager.init to
                    // have run. execSiMSQL swallows failures for each statement, so the method
                    // still returns true once the whole file has been read.
                    DBManager tDBManager = new DBManager();
                    tDBManager.execSiMSQL(AllTmp.replace(";", ""));
                    LogUtils.i("执行sql语句："
                            + AllTmp.replace(";", ""));
                    tDBManager.closeDB();
                    AllTmp = "";

                }
            }
            flag=true;

        } catch (IOException e) {
            Log.e("db-error", e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    Log.e("db-error", e1.toString());
                }
            }
        }
        return flag;
    }

    /**
     * 功能描述 执行指定sql文件
     *
     * @param context   context
     * @param db        数据库
     * @param sqlPath   sql文件路径
     * @return 成功返回true，失败返回false
     */
    public static boolean executeAssetsSQL(Context context, SQLiteDatabase db, String sqlPath) {

        BufferedReader br = null;
        boolean flag=false;
        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(sqlPath)));

            LogUtils.d("路径:"+sqlPath);
            String AllTmp = "";
            String tempString = null;

            while ((tempString = br.readLine()) != null) {
                AllTmp += tempString + "\n";
                // Unlike executeSql, a statement ends only when the trimmed line ends with a
                // semicolon, and text after the last one is never executed. execSQL exceptions are
                // not caught here and reach the caller.
                if (tempString.trim().endsWith(";")) {
                    String tmp = AllTmp.replace(";", "");
                    db.execSQL(tmp);
                    AllTmp = "";
                }
            }
            flag=true;

        } catch (IOException e) {
            LogUtils.e("db-error", e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    LogUtils.e("db-error", e1.toString());
                }
            }
        }
        return  flag;
    }
}
