/*
 * A form that owns one ControlTable, which every CtrlTab call returns.
 */
package com.torrazo.unipaas.management.gui;

public class MgFormBase {
  private final ControlTable _ctrlTab = new ControlTable();

  public ControlTable CtrlTab() {
    return _ctrlTab;
  }
}
