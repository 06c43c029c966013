package com.torrazo.richclient.remote;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.serverinnerclasses.ConnectionWatchdog;
import com.torrazo.richclient.serverinnerclasses.ErrorMessageXml;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The runtime's way to send a request to the application server that the settings name, through
 * ConnectionWatchdog.
 */
public class RemoteCommandsProcessor {
  private static RemoteCommandsProcessor _instance;

  private long _sessionCounter;
  /** when the session's last request went out */
  private long _lastRequestTime = System.currentTimeMillis();

  public static synchronized RemoteCommandsProcessor getInstance() {
    if (_instance == null)
      _instance = new RemoteCommandsProcessor();
    return _instance;
  }

  /** the number of requests of this session */
  public long GetSessionCounter() {
    return _sessionCounter;
  }

  /**
   * Sends the form-encoded body (null for none) for the application of the settings and returns
   * the answer; a server error (an xmlerr document) is thrown as a ServerError.
   */
  public synchronized String ExecuteRequest(String encodedBody) throws Exception {
    ClientManager clientManager = ClientManager.getInstance();
    String url = "http://" + clientManager.getServer() + "/requester?RICHCLIENT=Y&APPNAME=" + encode(clientManager.getAppName())
        + "&PRGNAME=" + encode(clientManager.getPrgName());
    _sessionCounter++;
    long sentAt = System.currentTimeMillis();
    try {
      String response = new ConnectionWatchdog().Execute(url, encodedBody);
      if (response.trim().startsWith("<xmlerr")) {
        ErrorMessageXml error = new ErrorMessageXml(this, response);
        throw new ServerError(error.GetCode(), error.GetMessage());
      }
      return response;
    } finally {
      // set after the answer, so that an error answer is judged by the request before it
      _lastRequestTime = sentAt;
    }
  }

  private static String encode(String value) throws UnsupportedEncodingException {
    return URLEncoder.encode(value, "UTF-8");
  }

  /** true when the context inactivity timeout is set and has passed since the last request */
  public boolean inactivityTimeoutExpired() {
    long timeout = ClientManager.getInstance().getEnvironment().getContextInactivityTimeout() * 100L;
    return timeout > 0 && System.currentTimeMillis() - _lastRequestTime > timeout;
  }
}
