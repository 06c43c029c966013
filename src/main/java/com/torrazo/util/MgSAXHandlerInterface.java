package com.torrazo.util;

import com.magic.java.elemnts.NameValueCollection;

/**
 * Receives each closing element of a parsed document: its name, text and attributes.
 */
public interface MgSAXHandlerInterface {
  void endElement(String name, String value, NameValueCollection attributes);
}
