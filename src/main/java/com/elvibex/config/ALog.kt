/*
 * Wraps android.util.Log so that each call writes only while DebugConfig.ENABLE_LOG is true.
 * @JvmStatic lets Java code call these as static methods on ALog. A null tag is passed to Log
 * unchanged.
 */
package com.elvibex.config

import android.util.Log

/**
 * Facilitate to manage log ON/OFF.
 * 不可以在購買時的部分 印出log
 */
object ALog {
    @JvmStatic
    fun e(tag: String?, msg: String) {
        if (DebugConfig.ENABLE_LOG) Log.e(tag, msg)
    }

    @JvmStatic
    fun i(tag: String?, msg: String) {
        if (DebugConfig.ENABLE_LOG) Log.i(tag, msg)
    }

    @JvmStatic
    fun v(tag: String?, msg: String) {
        if (DebugConfig.ENABLE_LOG) Log.v(tag, msg)
    }

    @JvmStatic
    fun d(tag: String?, msg: String) {
        if (DebugConfig.ENABLE_LOG) Log.d(tag, msg)
    }

    @JvmStatic
    fun w(tag: String?, msg: String) {
        if (DebugConfig.ENABLE_LOG) Log.w(tag, msg)
    }

    @JvmStatic
    fun println(priority: Int, tag: String?, msg: String) {
        if (DebugConfig.ENABLE_LOG) Log.println(priority, tag, msg)
    }
}
