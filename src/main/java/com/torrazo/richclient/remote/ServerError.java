package com.torrazo.richclient.remote;

/**
 * A server's error answer: its code and the message built for the user.
 */
public class ServerError extends Exception {
  private final int _code;

  public ServerError(int code, String message) {
    super(message);
    _code = code;
  }

  public int getCode() {
    return _code;
  }
}
