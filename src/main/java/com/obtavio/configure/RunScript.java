/*
 * Reads a JavaScript file, inlines the files it pulls in with native.require("..."), and evaluates
 * the combined text in the engine registered as "javascript". start must run before loadFun,
 * because the script's functions exist in the engine only after evaluation. setVar and getVar
 * write and read the engine's bindings.
 */
package com.obtavio.configure;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class RunScript {
    public static final String SCRIPT_TAG = "native";
    private ScriptEngineManager manager  = new ScriptEngineManager();
    private ScriptEngine        engine;
    private String              mFilePath;
    /**
     * Resolved paths already read by this instance, so each file is inlined at most once.
     */
    private ArrayList<String>   loadHistory;// 已经load的路径

    public RunScript(String filepath) {
        this.engine = manager.getEngineByName("javascript");// 获取一个脚本引擎
        loadHistory = new ArrayList<>();
        this.mFilePath = filepath;
    }

    /** 変数設定 */
    public void setVar(String varName, Object value) {
        engine.put(varName, value);
    }

    /** 変数取得 */
    public Object getVar(String varName) {
        return engine.get(varName);
    }

    /** 関数呼び出し */
    public void loadFun(String funName, Object... args) {
        if (engine instanceof Invocable) {
            Invocable invos = (Invocable) engine;

            try {
                // Script errors and a missing function are only logged, and the function's return
                // value is discarded.
                invos.invokeFunction(funName, args);
            } catch (Exception e) {
                LogUtils.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 读取JS文件
     */
    public void start() throws ScriptException {
        StringBuffer sb = new StringBuffer();

        readJs(sb, mFilePath);

        engine.eval(sb.toString());
    }

    private void readJs(StringBuffer buf, String filepath) {
        // Relative paths are resolved against BaseConfig.DIR_PATH; a path that already contains it
        // is used as is.
        if (!filepath.contains(BaseConfig.DIR_PATH)) {
            filepath = BaseConfig.DIR_PATH + filepath;
        }

        if (loadHistory.contains(filepath)) {
            return;
        }
        try {
            File f = new File(filepath);
            FileInputStream is = new FileInputStream(f);

            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // Recording the path before reading its lines stops a file that requires itself,
            // directly or through other files, from being read again.
            loadHistory.add(filepath);
            while ((line = br.readLine()) != null) {
                // 去掉注释（不完美的解决方案）
                if (line.contains("//")) {
                    line = line.substring(0, line.indexOf("//"));
                }
                // import 提取依赖
                if (line.contains("native.require")) {
                    // Takes the text between (" and "), so native.require("lib/util.js") gives
                    // lib/util.js. The required file's text is appended at this point, and the
                    // require line itself becomes empty.
                    String importpath = line.substring(line.indexOf("(\"") + 2, line.indexOf("\")"));
                    importpath = BaseConfig.DIR_PATH + importpath;
                    readJs(buf, importpath);

                    line = "";
                }
                buf.append(line + "\n");
            }
            br.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
