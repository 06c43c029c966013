/*
 * Tests the text that ErrorMessageXml builds from an xmlerr document. The text starts with the
 * client's own wording for some codes, or the server's errmsg otherwise. A blank line follows,
 * then a server line and an application line. error wraps a code and an optional server element
 * into a document whose message, application, program and user are fixed. message returns the text
 * when there is no server element.
 */
package com.torrazo.richclient.serverinnerclasses;

import static org.junit.Assert.assertEquals;

import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessageXmlTest {
  private static final String TAIL = "Application:\t\"Werkbon\" (\"Werkbon\")";
  private final Properties settings = ClientManager.getInstance().getSettings();
  /**
   * The clone is taken when JUnit creates the instance for one test, before that test changes
   * anything.
   */
  private final Properties saved = (Properties) settings.clone();

  @After
  public void restoreSettings() {
    settings.putAll(saved);
  }

  private static ErrorMessageXml error(String code, String server) {
    return new ErrorMessageXml(RemoteCommandsProcessor.getInstance(), "<xmlerr><errcode>" + code
        + "</errcode><errmsg>Disk full</errmsg>" + server + "<appname>Werkbon</appname><prgname>Main</prgname><username>jan</username></xmlerr>");
  }

  private static String message(String code) {
    return error(code, "").GetMessage();
  }

  @Test
  public void knownCodesGetTheClientsTexts() {
    ErrorMessageXml badPassword = error("-157", "<server>broker1</server>");
    assertEquals(-157, badPassword.GetCode());
    // A server element is added to the client's address after an arrow. Without one, the line
    // shows the address alone.
    assertEquals("Invalid user name or password.\n\nServer:\t\tlocalhost:18780 --> broker1\n" + TAIL, badPassword.GetMessage());
    assertEquals("You are not authorized to run this application.\n\nServer:\t\tlocalhost:18780\n" + TAIL, message("-133"));
    assertEquals("The server session was closed (-197).\n\nServer:\t\tlocalhost:18780\n" + TAIL, message("-197"));
    // Code -1 gets no text of its own, so the errmsg Disk full is shown.
    assertEquals("Disk full\n\nServer:\t\tlocalhost:18780\n" + TAIL, message("-1"));
    // A code that is not a number reads as 0, and the text still falls back to errmsg.
    assertEquals(0, error("x1", "").GetCode());
    assertEquals("Disk full\n\nServer:\t\tlocalhost:18780\n" + TAIL, message("x1"));
  }

  @Test
  public void sessionClosedAfterTheInactivityTimeout() throws Exception {
    // With ContextInactivityTimeout 1 and a 150 ms pause, code -197 gives the inactivity wording
    // with 0 minutes instead of the plain closed-session text.
    settings.setProperty("ContextInactivityTimeout", "1");
    Thread.sleep(150);
    assertEquals("The session was closed after a period of inactivity (0 minutes)\n\nServer:\t\tlocalhost:18780\n" + TAIL, message("-197"));
  }

  @Test
  public void genericErrorsLeaveOutTheServerAndNameFallsBackToTheProgram() {
    settings.setProperty("DisplayGenericError", "1");
    // With DisplayGenericError set, the server line is dropped. An empty PrgDescription makes the
    // application line show the program name Main.
    settings.setProperty("PrgDescription", "");
    assertEquals("Disk full\n\nApplication:\t\"Werkbon\" (\"Main\")", message("-1"));
  }

  @Test
  public void malformedXmlShowsTheUnexpectedErrorAlone() {
    // A document cut off inside errcode gives only the generic text, with no server or application
    // line.
    assertEquals("An unexpected error occurred.", new ErrorMessageXml(RemoteCommandsProcessor.getInstance(), "<xmlerr><errcode>").GetMessage());
  }
}
