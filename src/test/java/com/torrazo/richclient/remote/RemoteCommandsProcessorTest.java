/*
 * Tests RemoteCommandsProcessor.ExecuteRequest against an HTTP server that AppServer starts for
 * each test, on the port taken from the client's server address, serving the application Werkbon.
 * Each test changes ClientManager settings in place and checks the messages logged under the tag
 * torrazo. The Before method copies the settings and clears the log; the After method stops the
 * server and writes the copies back. The cases cover an answer that arrives within the interval,
 * an answer reached through status requests, a request resent after being reported lost, and the
 * errors raised by a wrong application or a stopped server.
 */
package com.torrazo.richclient.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.serverinnerclasses.RequestExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Properties;

import server.AppServer;

/** Requests through ConnectionWatchdog to the server stand-in, which works 2 seconds on each. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsProcessorTest {
  private static final String ANSWER = "DONE APPNAME=Werkbon CMD=list PRGNAME=Main";
  /**
   * This is the singleton's own Properties object, so every setProperty in a test changes what the
   * client reads.
   */
  private final Properties settings = ClientManager.getInstance().getSettings();
  private final Properties saved = new Properties();
  private HttpServer server;

  @Before
  public void startServer() throws Exception {
    saved.putAll(settings);
    String address = ClientManager.getInstance().getServer();
    // The port is the text after the first colon. For example, localhost:18780 gives 18780.
    server = AppServer.start(Integer.parseInt(address.substring(address.indexOf(':') + 1)), 2, "Werkbon");
    ShadowLog.clear();
  }

  @After
  public void stopServer() {
    server.stop(0);
    // putAll writes each saved key back. A key that a test adds and that was not saved stays set.
    settings.putAll(saved);
  }

  private static String log() {
    // Only the messages are joined, one per line, so the checks match message text.
    StringBuilder text = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("torrazo"))
      text.append(item.msg).append('\n');
    return text.toString();
  }

  /** whether a request's worker thread is still running after up to a second */
  private static boolean workerRunning() throws InterruptedException {
    // Up to ten checks, 100 ms apart. The sleep runs only after a check that still finds a worker,
    // so a finished worker gives false at once.
    for (int wait = 0; wait < 10; wait++, Thread.sleep(100)) {
      boolean running = false;
      // A thread counts as a worker when any frame of its stack belongs to RequestExecutor.
      for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
        for (StackTraceElement frame : stack)
          running |= frame.getClassName().equals(RequestExecutor.class.getName());
      if (!running)
        return false;
    }
    return true;
  }

  @Test
  public void answerComesAtOnceWithinTheInterval() throws Exception {
    assertEquals(ANSWER, RemoteCommandsProcessor.getInstance().ExecuteRequest("CMD=list"));
    // Without a shortened ClientNetworkRecoveryInterval, the answer comes back before any PING
    // SERVER line is logged.
    assertFalse(log().contains("PING SERVER"));
  }

  @Test
  public void lateAnswerComesThroughStatusRequests() throws Exception {
    // An interval of 1 makes the client ask for the request's status while the server is still
    // working, and the log shows REQ_IN_PROCESS.
    settings.setProperty("ClientNetworkRecoveryInterval", "1");
    assertEquals(ANSWER, RemoteCommandsProcessor.getInstance().ExecuteRequest("CMD=list"));
    assertTrue(log(), log().contains("PING SERVER"));
    assertTrue(log().contains("RESPONSE TO PING:<!--REQ_IN_PROCESS-->"));
  }

  @Test
  public void lostRequestIsResentWithANewReqId() throws Exception {
    settings.setProperty("ClientNetworkRecoveryInterval", "1");
    settings.setProperty("DebugClientNetworkRecovery", "1");
    assertEquals(ANSWER, RemoteCommandsProcessor.getInstance().ExecuteRequest("CMD=list"));
    assertTrue(log(), log().contains("RESPONSE TO PING:<!--REQ_NOT_RECEIVED-->"));
    assertTrue(log().contains("(attempt #2)"));
    // The first request's worker must have ended within about a second after the resent request
    // was answered.
    assertFalse("the lost request's worker still waits", workerRunning());
  }

  @Test
  public void serverErrorAndStoppedServerEndInErrors() throws Exception {
    // The server does not serve an application named Other, so its error comes back as a
    // ServerError.
    settings.setProperty("AppName", "Other");
    try {
      RemoteCommandsProcessor.getInstance().ExecuteRequest("CMD=list");
      fail();
    } catch (ServerError e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Application Other is not served here"));
    }
    server.stop(0);
    try {
      // Once the server is stopped, any RuntimeException passes. The request text here is null.
      RemoteCommandsProcessor.getInstance().ExecuteRequest(null);
      fail();
    } catch (RuntimeException expected) {
      // the refused connection, or a missing answer when the worker failed before the first wait
    }
  }
}
