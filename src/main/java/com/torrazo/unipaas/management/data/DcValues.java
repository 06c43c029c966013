package com.torrazo.unipaas.management.data;

/**
 * The values of a data control, known by id.
 */
public class DcValues {
  private final int _id;

  public DcValues(int id) {
    _id = id;
  }

  public int getId() {
    return _id;
  }
}
