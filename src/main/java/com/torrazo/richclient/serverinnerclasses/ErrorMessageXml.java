/*
 * Parses an XML error reply from the server into an error code, a message and a broker address,
 * then builds the text shown to the user. The constructor encodes the reply as UTF-8 and gives it
 * to an MgSAXHandler created with this object, so endElement receives the parsed elements and
 * fills the fields. GetCode and GetMessage only read those fields afterwards. If parsing throws a
 * RuntimeException, GetMessage returns just the generic unexpected-error string. The enclosing
 * processor is consulted only for code -197, to choose between the inactivity wording and the
 * plain session-closed wording.
 */
package com.torrazo.richclient.serverinnerclasses;

import com.magic.java.elemnts.DotNetToJavaStringHelper;
import com.magic.java.elemnts.NameValueCollection;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.remote.RemoteCommandsProcessor;
import com.torrazo.richclient.util.MgSAXHandler;
import com.torrazo.util.Logger;
import com.torrazo.util.MgSAXHandlerInterface;
import com.torrazo.util.Misc;
import com.torrazo.util.MsgInterface;
import com.torrazo.util.OSEnvironment;

import java.io.UnsupportedEncodingException;

/**
 * Contains error returned from server
 */
public class ErrorMessageXml implements MgSAXHandlerInterface {
  private int              _errorCode;
  private String           _errorMessage;
  /**
   * Set only when parsing throws a RuntimeException; GetMessage then ignores every other field.
   */
  private boolean          _parsingFailed;
  private String           _brokerAddress;
  private RemoteCommandsProcessor _enclosingInstance;

  
  public final RemoteCommandsProcessor getEnclosingInstance()
  {
    return _enclosingInstance;
  }
  
  /**
   * Ctor
   * 
   * @param msg
   */
  public ErrorMessageXml(RemoteCommandsProcessor enclosingInstance, String msg) {
    _enclosingInstance = enclosingInstance;
    try {
      MgSAXHandler mgSAXHandler = new MgSAXHandler(this);
      // The handler was given this object, so the parsed elements arrive through endElement.
      mgSAXHandler.parse(msg.getBytes("UTF-8"));
    } catch (RuntimeException th) {
      Logger.getInstance().writeErrorToLog(th);
      Misc.WriteStackTrace(th, System.err);
      _parsingFailed = true;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void endElement(String name, String value, NameValueCollection attributes) {

    if (name.equals("errmsg")) {
      _errorMessage = value;

    } else if (name.equals("errcode")) {
      try {
        // A non-numeric errcode becomes 0, which reaches the default case in GetMessage and shows
        // the server's errmsg text.
        _errorCode = Integer.parseInt(value);
      } catch (NumberFormatException e) {
        _errorCode = 0;
      }
    } else if (name.equals("server")) {
      _brokerAddress = value;
    } else if (name.equals("appname") || name.equals("prgname") || name.equals("username") || name.equals("xmlerr")) {
      // nop
    } else {
      // Elements with the names listed above are accepted silently; any other name is only logged
      // and does not stop parsing.
      Logger.getInstance().writeErrorToLog(String.format("Unknown element %s", name), "ErrorMessageXML", "endElement");
    }
  }

  public final int GetCode() {
    return _errorCode;
  }

  public final String GetMessage() {

    StringBuilder sb = new StringBuilder();

    if (_parsingFailed) {
      sb.append(ClientManager.getInstance().getMessageString(MsgInterface.RC_STR_F7_UNEXPECTED_ERR));
    } else {
      // Codes -157, -197 and -133 are replaced by localized strings; any other code shows the
      // server's own errmsg.
      switch (_errorCode) {
          case -157 :
            sb.append(ClientManager.getInstance().getMessageString(MsgInterface.USRINP_STR_BADPASSW));
            break;

          case -197 :
            if (getEnclosingInstance().inactivityTimeoutExpired()) {
              // The timeout is divided by 10 and then by 60 before it is shown with the minutes
              // label, so 18000 is shown as 30.
              sb.append(String.format("%s (%d %s)", ClientManager.getInstance().getMessageString(
                  MsgInterface.STR_ERR_SESSION_CLOSED_INACTIVITY), 
                  Long.valueOf(ClientManager.getInstance().getEnvironment().getContextInactivityTimeout() / 10 / 60),
                  ClientManager.getInstance().getMessageString(MsgInterface.STR_MINUTES) ));
            }
            else {
              // Server session closed. (-197)
              sb.append(String.format("%s (%d).", ClientManager.getInstance().getMessageString(MsgInterface.STR_ERR_SESSION_CLOSED), _errorCode));
            }
            break;

          case -133 :
            sb.append(ClientManager.getInstance().getMessageString(MsgInterface.STR_ERR_AUTHORIZATION_FAILURE));
            break;

          default :
            sb.append(_errorMessage);
            break;
      }
      // Two line breaks separate the message from the server and application details that follow.
      sb.append(OSEnvironment.EolSeq + OSEnvironment.EolSeq);

      // The server line is added only when the generic-error display is off.
      if (!(ClientManager.getInstance().shouldDisplayGenericError())) {
        // No need to add server name to error message in case of generic errors

        // add server name to error message
        sb.append(ClientManager.getInstance().getMessageString(MsgInterface.BROWSER_OPT_INFO_SERVER_STR) + ":\t\t");
        sb.append(ClientManager.getInstance().getServer());

        // The broker address from the server element is added after an arrow, and only when that
        // element was present and non-empty.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(_brokerAddress)) {
          sb.append(" --> ");
          sb.append(_brokerAddress);
        }
        sb.append(OSEnvironment.EolSeq);
      }

      // add application name to error message
      sb.append(ClientManager.getInstance().getMessageString(MsgInterface.TASKRULE_STR_APPLICATION) + ":\t\"");
      sb.append(ClientManager.getInstance().getAppName());
      sb.append("\" (\"");

      String prgDescription = ClientManager.getInstance().getPrgDescription();      
      // An empty or null program description falls back to the program name.
      if (DotNetToJavaStringHelper.isNullOrEmpty(prgDescription)) {
        prgDescription = ClientManager.getInstance().getPrgName();
      }
      sb.append(prgDescription);
      sb.append("\")");
    }
    return sb.toString();
  }
}
