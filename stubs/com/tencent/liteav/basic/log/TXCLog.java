/*
 * Stand-in for the logger of the closed LiteAV player SDK, which no registry serves: it logs
 * through android.util.Log. Only the member the player code calls is here.
 */
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
