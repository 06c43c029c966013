package com.torrazo.richclient.local.data.view;

/**
 * A field's range: its min and max.
 */
public class Boundary {
  private final String _min;
  private final String _max;

  public Boundary(String min, String max) {
    _min = min;
    _max = max;
  }

  public String getMin() {
    return _min;
  }

  public String getMax() {
    return _max;
  }
}
