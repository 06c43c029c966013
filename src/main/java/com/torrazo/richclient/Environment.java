package com.torrazo.richclient;

import java.util.Properties;

/**
 * The environment values of the client's settings.
 */
public final class Environment {
  private final Properties _settings;

  Environment(Properties settings) {
    _settings = settings;
  }

  /** in tenths of a second; 0 = none */
  public int getContextInactivityTimeout() {
    return Integer.parseInt(_settings.getProperty("ContextInactivityTimeout"));
  }

  public String GetEncoding() {
    return _settings.getProperty("Encoding");
  }

  /** the size in bytes of a number's internal form */
  public int GetSignificantNumSize() {
    return Integer.parseInt(_settings.getProperty("SignificantNumSize"));
  }
}
