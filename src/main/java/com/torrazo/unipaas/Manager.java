/*
 * Static shortcut to the ClientManager singleton's Environment, creating the singleton on first
 * use.
 */
package com.torrazo.unipaas;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.Environment;

public final class Manager {
  public static Environment getEnvironment() {
    return ClientManager.getInstance().getEnvironment();
  }
}
