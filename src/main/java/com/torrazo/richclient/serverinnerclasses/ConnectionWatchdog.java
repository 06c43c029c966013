package com.torrazo.richclient.serverinnerclasses;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.util.Scrambler;
import com.torrazo.unipaas.management.data.NUM_TYPE;
import com.torrazo.util.Logger;

import java.util.UUID;

/**
 * Sends a request to the server and, while it runs, pings the server for the status of the same
 * REQID, so a lost connection can be recovered without resending blindly.
 */
public class ConnectionWatchdog {

  private final static String REQ_NOT_RECEIVED = "<!--REQ_NOT_RECEIVED-->";
  private final static String REQ_IN_PROCESS = "<!--REQ_IN_PROCESS-->";
  private final static String REQ_COMPLETE = "<!--REQ_COMPLETE-->";
  private final static String EXCEPTION = "EXCEPTION";
  private final static int CLIENT_NETWORK_RECOVERY_MAX_RETRIES = 3;


  private String       _orgServerUrl;
  private static int _debugClientRequestCount;

  /**
   * Makes at most CLIENT_NETWORK_RECOVERY_MAX_RETRIES (3) attempts, each with a newly generated
   * REQID. It retries only while the answer is exactly REQ_NOT_RECEIVED and returns any other
   * answer at once.
   */
  public final String Execute(String url, String encodedBody) throws Exception {
    int retriesCount = 0;
    String response;
    int networkRecoveryInterval = ClientManager.getInstance().getClientNetworkRecoveryInterval();
    boolean debugClientNetworkRecovery = ClientManager.getInstance().getDebugClientNetworkRecovery() == 1;
    long sessionCounter = RemoteCommandsProcessor.getInstance().GetSessionCounter();

    // Kept in a field so that pingWebServer sends its status requests to the same URL.
    _orgServerUrl = url;

    do {
      long reqId = GenerateReqId();
      String strReqId = String.valueOf(reqId);

      if (debugClientNetworkRecovery)
        if (retriesCount == 1) { // only the 2'nd try
          /*
           * in debug mode, every other 2'nd try is sent with a different REQID.
           */
          ++_debugClientRequestCount;
          // _debugClientRequestCount is static and shared by all instances. Its parity is also
          // read by the private Execute to simulate a missing response. If the id already ends in
          // '0', it is left unchanged.
          if (_debugClientRequestCount % 2 == 0) {
            char[] chArrStrReqId = strReqId.toCharArray();
            chArrStrReqId[chArrStrReqId.length - 1] = '0';
            strReqId = new String(chArrStrReqId);
          }
        }

      String requestUrl;
      String encodedBodyWithReqId = null;

      // With a body, REQID and the interval go into the body and the URL is used as is. Without
      // one, they are appended to the URL, which must already hold a query string because "&" is
      // used.
      if (encodedBody != null) { // DataPacket
        requestUrl = _orgServerUrl;
        encodedBodyWithReqId = encodedBody + "&REQID=" + strReqId + "&CLIENTNETWORKRECOVERYINTERVAL=" + networkRecoveryInterval;
        if (debugClientNetworkRecovery) {
          encodedBodyWithReqId += "&DEBUGCLIENTNETWORKRECOVERY=Y";
        }
      } else {
        requestUrl = _orgServerUrl + "&REQID=" + strReqId + "&CLIENTNETWORKRECOVERYINTERVAL=" + networkRecoveryInterval;
        if (debugClientNetworkRecovery) {
          requestUrl += "&DEBUGCLIENTNETWORKRECOVERY=Y";
        }
      }

      Logger.getInstance().writeServerToLog("NetworkRecovery: SESSION=%d REQID=%s (attempt #%d)", sessionCounter, strReqId,
          retriesCount + 1);
      // sending the command to server
      response = Execute(requestUrl, encodedBodyWithReqId, reqId, false);

    } while (++retriesCount < CLIENT_NETWORK_RECOVERY_MAX_RETRIES && response.equals(REQ_NOT_RECEIVED));

    return response;
  }

  /*
   * Executes the request on another thread which tries to get the response from the server in the background.
   * Every networkRecoveryInterval the method checks whether the response exists and if not, pings the server. When
   * the response is gained - it is returned as a result to the method caller.
   */
  private String Execute(String url, String encodedBody, long reqId, boolean isPingRequest) {
    String response = null;
    Thread connectionThread = null;
    RequestExecutor requestExecutor = null;
    try {
      boolean debugClientNetworkRecovery;
      // The setting is in seconds and the join timeout is in milliseconds, e.g. 5 becomes 5000.
      int networkRecoveryInterval = ClientManager.getInstance().getClientNetworkRecoveryInterval() * 1000;
      debugClientNetworkRecovery = ClientManager.getInstance().getDebugClientNetworkRecovery() == 1;

      requestExecutor = new RequestExecutor(url, encodedBody);
      requestExecutor.setIsAlive(true);

      // Write the request
      connectionThread = new Thread(requestExecutor);
      connectionThread.start();

      // Each pass waits one interval for the worker. A `continue` re-enters the loop, and once the
      // worker has finished, its response is read below.
      do {
        if (requestExecutor.getIsAlive()) {
          try {
            connectionThread.join(networkRecoveryInterval);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

          if (requestExecutor.getException() != null)
            throw requestExecutor.getException();
          // The request is still running after the networkRecoveryInterval,
          // or (in debug mode) a missing response is simulated:
          else if (requestExecutor.getIsAlive() || (debugClientNetworkRecovery && _debugClientRequestCount % 2 != 0 && !isPingRequest)) {
            // A ping is never pinged itself. A timed-out ping yields EXCEPTION, which makes
            // pingWebServer retry.
            if (isPingRequest) // the ping try also failed
            {
              response = EXCEPTION;
              return response;
            }
            // Ping the server
            String pingResponseStr = pingWebServer(reqId);
            // The server is still working, so wait another interval on the same worker thread.
            if (pingResponseStr.equals(REQ_IN_PROCESS)) {
              continue;
            }
            else if (pingResponseStr.startsWith(REQ_COMPLETE)) {
              // The finished response travels after the marker, e.g. "<!--REQ_COMPLETE-->abc"
              // gives "abc".
              response = pingResponseStr.substring(REQ_COMPLETE.length());
            }
            else {
              // Any other answer, such as REQ_NOT_RECEIVED, is passed up so the public Execute can
              // decide whether to resend.
              response = pingResponseStr;
            }
          }
          else {
            continue;
          }
        }
        if (response == null) {
          response = requestExecutor.getResponse();
          assert response != null;
        }
        break;
      } while (true);
    } finally {
      try {
        // Only a worker still running is stopped, by closing its connection. Errors while
        // stopping it are logged and not rethrown, so they never replace the response or the
        // pending exception.
        if (connectionThread != null && requestExecutor.getIsAlive()) {
          requestExecutor.abort();
        }
      } catch (Exception e) {
        Logger.getInstance().writeErrorToLog(e);
      }
    }

    return response;
  }

  /**
   * Asks for the status of an earlier request (REQSTATUS=1) with its scrambled REQID. It repeats
   * up to 3 times while the answer is EXCEPTION.
   */
  private String pingWebServer(long reqId) {
    int retryCount = 0;
    String response;
    String strReqId = String.valueOf(reqId);

    strReqId = Scrambler.Scramble(strReqId);
    String urlMsg = "RICHCLIENT=Y&" + "USEV24RIAERRORFORMAT=Y&" + "REQSTATUS=" + "1&" + "REQID=" + strReqId;

    // If we get the EXCEPTION response, we will try again CLIENT_NETWORK_RECOVERY_MAX_RETRIES times.
    do {
      Logger.getInstance().writeServerToLog("PING SERVER");
      response = Execute(_orgServerUrl, urlMsg, reqId, true);
      Logger.getInstance().writeServerToLog("RESPONSE TO PING:" + response);
    } while (++retryCount < CLIENT_NETWORK_RECOVERY_MAX_RETRIES && response.equals(EXCEPTION));
    return response;
  }

  /**
   * The REQID is a hash of a random UUID string. Any failure is rethrown as a plain Exception that
   * carries the message.
   */
  private static long GenerateReqId() throws Exception {
    try {
      UUID randomUuid = UUID.randomUUID();
      return NUM_TYPE.hash_str_new(randomUuid.toString().getBytes());
    }

    catch (Exception e) {
      throw new Exception("Exception in generating the request Id: " + e.getMessage());
    }
  }
}
