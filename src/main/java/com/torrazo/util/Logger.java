package com.torrazo.util;

import android.util.Log;

/**
 * The runtime's log, written to android.util.Log.
 */
public final class Logger {
  private static final String TAG = "torrazo";
  private static final Logger _instance = new Logger();

  public static Logger getInstance() {
    return _instance;
  }

  /** A message without arguments is written as it is, so a '%' in it needs no escape. */
  public void writeServerToLog(String format, Object... args) {
    Log.i(TAG, args.length == 0 ? format : String.format(format, args));
  }

  public void writeErrorToLog(Throwable throwable) {
    Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
  }

  public void writeErrorToLog(String message, String className, String methodName) {
    Log.e(TAG, className + "." + methodName + ": " + message);
  }
}
