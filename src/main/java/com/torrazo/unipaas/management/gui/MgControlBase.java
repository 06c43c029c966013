package com.torrazo.unipaas.management.gui;

import com.torrazo.richclient.gui.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * A control of a form: its ditIdx, its source table (null for none) and its properties by id.
 */
public class MgControlBase {
  private final int _ditIdx;
  private final TableReference _sourceTableReference;
  private final Map<Integer, Property> _props = new HashMap<Integer, Property>();

  public MgControlBase(int ditIdx, TableReference sourceTableReference) {
    _ditIdx = ditIdx;
    _sourceTableReference = sourceTableReference;
  }

  public int getDitIdx() {
    return _ditIdx;
  }

  public TableReference getSourceTableReference() {
    return _sourceTableReference;
  }

  public void setProp(int id, Property prop) {
    _props.put(id, prop);
  }

  public Property getProp(int id) {
    return _props.get(id);
  }
}
