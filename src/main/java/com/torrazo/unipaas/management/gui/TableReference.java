package com.torrazo.unipaas.management.gui;

/**
 * The data source table that a control takes its data from.
 */
public class TableReference {
  private final int _ctlIndex;
  private final int _objectISN;

  public TableReference(int ctlIndex, int objectISN) {
    _ctlIndex = ctlIndex;
    _objectISN = objectISN;
  }

  public int getCtlIndex() {
    return _ctlIndex;
  }

  public int getObjectISN() {
    return _objectISN;
  }
}
