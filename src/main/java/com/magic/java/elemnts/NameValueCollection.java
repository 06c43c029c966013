package com.magic.java.elemnts;

import java.util.LinkedHashMap;

/**
 * Names with their values, in the order they were added (an element's attributes).
 */
public class NameValueCollection extends LinkedHashMap<String, String> {
  public final void add(String name, String value) {
    put(name, value);
  }
}
