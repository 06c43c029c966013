package com.torrazo.core;

import android.app.Activity;

/**
 * The runtime's activity: it becomes CoreApplication's currentActivity when it comes to the front.
 */
public class startact extends Activity {
  @Override
  protected void onResume() {
    super.onResume();
    CoreApplication.getInstance().currentActivity = this;
  }
}
