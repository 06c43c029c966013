package com.torrazo.richclient.local.data.view.boundaries;

import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.view.Boundary;

/**
 * The range of one field of a view, with the field's index in the view.
 */
public class FieldBoundaries {
  private DBField _dbField;
  private int _indexInView;
  private Boundary _range;

  public DBField getDBField() {
    return _dbField;
  }

  public void setDBField(DBField dbField) {
    _dbField = dbField;
  }

  public int getIndexInView() {
    return _indexInView;
  }

  public void setIndexInView(int indexInView) {
    _indexInView = indexInView;
  }

  public Boundary getRange() {
    return _range;
  }

  public void setRange(Boundary range) {
    _range = range;
  }
}
