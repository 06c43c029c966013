package com.torrazo.richclient.gui;

/**
 * A control's property value.
 */
public class Property {
  private final String _value;

  public Property(String value) {
    _value = value;
  }

  /**
   * Parses the stored text as a decimal int; non-numeric text throws NumberFormatException.
   */
  public int getValueInt() {
    return Integer.parseInt(_value);
  }
}
