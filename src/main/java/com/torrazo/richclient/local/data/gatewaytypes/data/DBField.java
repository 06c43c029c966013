package com.torrazo.richclient.local.data.gatewaytypes.data;

/**
 * A field of a data source.
 */
public class DBField {
  private final String _name;

  public DBField(String name) {
    _name = name;
  }

  @Override
  public String toString() {
    return _name;
  }
}
