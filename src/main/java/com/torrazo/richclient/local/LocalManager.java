package com.torrazo.richclient.local;

/**
 * The client's local data: the application's definitions.
 */
public class LocalManager {
  private final ApplicationDefinitions _applicationDefinitions = new ApplicationDefinitions();

  public ApplicationDefinitions getApplicationDefinitions() {
    return _applicationDefinitions;
  }
}
