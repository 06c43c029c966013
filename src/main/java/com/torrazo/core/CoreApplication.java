package com.torrazo.core;

import android.app.Activity;
import android.app.Application;

/**
 * The runtime's application: the one instance the host creates, and the activity in front.
 */
public class CoreApplication extends Application {
  private static CoreApplication _instance;

  /** the runtime's activity in front, set by startact */
  public Activity currentActivity;

  public static CoreApplication getInstance() {
    return _instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    _instance = this;
  }

  /**
   * A function that a program calls by name; the application overrides it.
   */
  public String userDefinedFunction(String functionName) {
    return null;
  }
}
