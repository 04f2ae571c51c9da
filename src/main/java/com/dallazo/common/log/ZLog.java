/*
 * Static logger shared by the whole process. Each level method (e, i, d, v) tests one bit of the
 * sLogLevel mask and, if it is set, calls print with FLAG_DEFAULT. print then dispatches on action
 * bits to the dialog, save, toast and console branches in that order, and printLog writes to
 * android.util.Log by priority. sLogOn adds a second gate that applies only to DEBUG and VERBOSE
 * output. The dialog, toast and save branches have empty bodies.
 */
package com.dallazo.common.log;

import android.content.Context;
import android.util.Log;

public class ZLog {
    /**
     * Level bits tested against sLogLevel, with values 16, 2, 4 and 8. Each is a distinct power of
     * two, so they can be OR-ed into one mask.
     */
    public static final int LOG_DEBUG = 1 << 4;
    public static final int LOG_ERROR = 1 << 1;
    public static final int LOG_INFO = 1 << 2;
    public static final int LOG_EVENT = 1 << 3;
    public static final String TAG = "ZLog";
    /**
     * Action bits tested by print, with values 1, 2, 4, 8 and 16.
     */
    public static final int FLAG_ACTION_LOG = 1;
    public static final int FLAG_ACTION_TOAST = 1 << 1;
    public static final int FLAG_ACTION_DIALOG = 1 << 2;
    public static final int FLAG_ACTION_SAVE = 1 << 3;
    public static final int FLAG_ACTION_SUBMIT = 1 << 4;
    /**
     * Equals 1 | 16 = 17. print has no branch for FLAG_ACTION_SUBMIT, so only the LOG bit of the
     * default takes effect.
     */
    public static final int FLAG_DEFAULT = FLAG_ACTION_LOG | FLAG_ACTION_SUBMIT;
    /**
     * 是否启用 Log
     */
    private static boolean sLogOn = true;
    /**
     * 日志输出级别
     */
    private static int sLogLevel = LOG_ERROR | LOG_INFO;

    private static Context mContext;

    /**
     * Gates only DEBUG and VERBOSE output in printLog. ERROR, INFO and WARN lines are printed
     * whatever this flag holds.
     */
    public static void setLogOn(boolean on) {
        sLogOn = on;
    }

    /**
     * ORs into the mask, so this call can add levels but never remove them. For example, the
     * default 2|4 = 6 becomes 22 after setLogLevel(LOG_DEBUG), which enables d().
     */
    public static void setLogLevel(int level) {
        sLogLevel |= level;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Error output is on by default because LOG_ERROR is part of the initial mask.
     */
    public static void e(String TAG, String log) {
        if ((sLogLevel & LOG_ERROR) != 0) {
            print(TAG, Log.ERROR, log, FLAG_DEFAULT);
        }
    }

    public static void e(String TAG, String log, Exception e) {
        if ((sLogLevel & LOG_ERROR) != 0) {
            print(TAG, Log.ERROR, log, FLAG_DEFAULT, e);
        }
    }

    public static void i(String TAG, String log) {
        if ((sLogLevel & LOG_INFO) != 0) {
            print(TAG, Log.INFO, log, FLAG_DEFAULT);
        }
    }

    public static void i(String TAG, String log, Exception e) {
        if ((sLogLevel & LOG_INFO) != 0) {
            print(TAG, Log.INFO, log, FLAG_DEFAULT, e);
        }
    }

    /**
     * Debug output needs both the LOG_DEBUG bit, which is off by default, and sLogOn to be true.
     */
    public static void d(String TAG, String log) {
        if ((sLogLevel & LOG_DEBUG) != 0) {
            print(TAG, Log.DEBUG, log, FLAG_DEFAULT);
        }
    }

    public static void d(String TAG, String log, Exception e) {
        if ((sLogLevel & LOG_DEBUG) != 0) {
            print(TAG, Log.DEBUG, log, FLAG_DEFAULT, e);
        }
    }

    /**
     * Gated by the LOG_EVENT bit, not a verbose bit, and printed at Log.VERBOSE, which also
     * requires sLogOn.
     */
    public static void v(String TAG, String log) {
        if ((sLogLevel & LOG_EVENT) != 0) {
            print(TAG, Log.VERBOSE, log, FLAG_DEFAULT);
        }
    }

    public static void v(String TAG, String log, Exception e) {
        if ((sLogLevel & LOG_EVENT) != 0) {
            print(TAG, Log.VERBOSE, log, FLAG_DEFAULT, e);
        }
    }

    /**
     * Public, so callers can pass their own priority and flags and skip the level mask entirely.
     * This is the only route to Log.WARN, because there is no w() method.
     */
    public static void print(String TAG, int level, String log, int flag) {
        if ((flag & FLAG_ACTION_DIALOG) != 0) {
            show(log);
        }
        if ((flag & FLAG_ACTION_SAVE) != 0) {
            save(TAG, level, log, null);
        }
        if ((flag & FLAG_ACTION_TOAST) != 0) {
            toast(log);
        }
        if ((flag & FLAG_ACTION_LOG) != 0) {
            printLog(TAG, level, log);
        }
    }

    /**
     * Same dispatch as the four-argument print, except that the exception is forwarded to save and
     * to the console.
     */
    public static void print(String TAG, int level, String log, int flag,
                             Exception e) {
        if ((flag & FLAG_ACTION_DIALOG) != 0) {
            show(log);
        }
        if ((flag & FLAG_ACTION_SAVE) != 0) {
            save(TAG, level, log, e);
        }
        if ((flag & FLAG_ACTION_TOAST) != 0) {
            toast(log);
        }
        if ((flag & FLAG_ACTION_LOG) != 0) {
            printLog(TAG, level, log, e);
        }
    }

    /**
     * Priorities outside ERROR, INFO, DEBUG, WARN and VERBOSE match no case and print nothing.
     */
    private final static void printLog(String TAG, int level, String log) {
        switch (level) {
            case Log.ERROR:
                Log.e(TAG, log);
                break;
            case Log.INFO:
                Log.i(TAG, log);
                break;
            case Log.DEBUG:
                if (sLogOn) {
                    Log.d(TAG, log);
                }
                break;
            case Log.WARN:
                Log.w(TAG, log);
                break;
            case Log.VERBOSE:
                if (sLogOn) {
                    Log.v(TAG, log);
                }
                break;
        }
    }

    private final static void printLog(String TAG, int level, String log,
                                       Exception e) {
        switch (level) {
            case Log.ERROR:
                Log.e(TAG, log, e);
                break;
            case Log.INFO:
                Log.i(TAG, log, e);
                break;
            case Log.DEBUG:
                if (sLogOn) {
                    Log.d(TAG, log, e);
                }
                break;
            case Log.WARN:
                Log.w(TAG, log, e);
                break;
            case Log.VERBOSE:
                if (sLogOn) {
                    Log.v(TAG, log, e);
                }
                break;
        }
    }

    /**
     * 废弃
     */
    private final static void toast(Object log) {
    }
    /**
     * 废弃
     */
    private final static void show(String log) {
    }

    private final static void save(String TAG, int level, String log,
                                   Exception e) {

    }
}
