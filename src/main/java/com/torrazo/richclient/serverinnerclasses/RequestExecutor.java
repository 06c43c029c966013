package com.torrazo.richclient.serverinnerclasses;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP exchange with the server, run on its own thread: a POST of the form body when there is
 * one, else a GET. It keeps the answer's text, or the failure.
 */
public class RequestExecutor implements Runnable {
  private final String _url;
  private final String _body;
  private volatile boolean _isAlive;
  private volatile String _response;
  private volatile RuntimeException _exception;
  private volatile HttpURLConnection _connection;

  public RequestExecutor(String url, String body) {
    _url = url;
    _body = body;
  }

  @Override
  public void run() {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
      _connection = connection;
      if (_body != null) {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(_body.getBytes(StandardCharsets.UTF_8));
        }
      }
      int status = connection.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK)
        throw new IOException("HTTP " + status + " from " + _url);
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
          text.write(buffer, 0, n);
        _response = text.toString("UTF-8");
      }
    } catch (IOException | RuntimeException e) {
      _exception = e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    } finally {
      _isAlive = false;
    }
  }

  /** Closes the connection, so that the worker blocked on it fails and ends. */
  public void abort() {
    HttpURLConnection connection = _connection;
    if (connection != null)
      connection.disconnect();
  }

  public void setIsAlive(boolean isAlive) {
    _isAlive = isAlive;
  }

  public boolean getIsAlive() {
    return _isAlive;
  }

  public String getResponse() {
    return _response;
  }

  /** the failure, unchecked */
  public RuntimeException getException() {
    return _exception;
  }
}
