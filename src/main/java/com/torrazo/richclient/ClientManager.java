/*
 * Loads the client's settings and messages from two properties resources beside this class once,
 * on the first getInstance call. Its getters then read the loaded Properties on each call. The
 * Environment holds this same settings object, so both always see the same values.
 */
package com.torrazo.richclient;

import com.torrazo.richclient.local.LocalManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's settings (execution.properties) and messages (messages.properties), shipped with
 * the code.
 */
public final class ClientManager {
  private static ClientManager _instance;

  private final Properties _settings = load("execution.properties");
  private final Properties _messages = load("messages.properties");
  /**
   * Must stay after _settings, because field initializers run in textual order and Environment
   * keeps the Properties it is given.
   */
  private final Environment _environment = new Environment(_settings);
  private final LocalManager _localManager = new LocalManager();

  public static synchronized ClientManager getInstance() {
    if (_instance == null)
      _instance = new ClientManager();
    return _instance;
  }

  private static Properties load(String name) {
    Properties properties = new Properties();
    try (InputStream in = ClientManager.class.getResourceAsStream(name)) {
      properties.load(in);
    } catch (IOException e) {
      // A read failure stops construction, so getInstance throws instead of handing out empty
      // settings.
      throw new IllegalStateException("cannot read " + name, e);
    }
    return properties;
  }

  /** the settings as read; the getters read them each time */
  public Properties getSettings() {
    return _settings;
  }

  public Environment getEnvironment() {
    return _environment;
  }

  public LocalManager getLocalManager() {
    return _localManager;
  }

  public String getMessageString(String id) {
    return _messages.getProperty(id);
  }

  public String getServer() {
    return _settings.getProperty("Server");
  }

  public String getAppName() {
    return _settings.getProperty("AppName");
  }

  public String getPrgName() {
    return _settings.getProperty("PrgName");
  }

  public String getPrgDescription() {
    return _settings.getProperty("PrgDescription");
  }

  /** in seconds */
  public int getClientNetworkRecoveryInterval() {
    // A missing or non-numeric value throws NumberFormatException; "30" gives 30.
    return Integer.parseInt(_settings.getProperty("ClientNetworkRecoveryInterval"));
  }

  /** 1 = on */
  public int getDebugClientNetworkRecovery() {
    return Integer.parseInt(_settings.getProperty("DebugClientNetworkRecovery"));
  }

  public boolean shouldDisplayGenericError() {
    // Only the exact text "1" turns it on; a missing key or "true" gives false.
    return "1".equals(_settings.getProperty("DisplayGenericError"));
  }
}
