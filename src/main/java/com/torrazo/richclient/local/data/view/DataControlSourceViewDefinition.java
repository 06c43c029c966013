package com.torrazo.richclient.local.data.view;

import com.torrazo.richclient.local.data.DataSourceReference;
import com.torrazo.richclient.local.data.gatewaytypes.data.DBField;
import com.torrazo.richclient.local.data.view.rangedatabuilder.IRangeDataBuilder;
import com.torrazo.richclient.rt.IDataSourceViewDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a data control over its data source: the key, value and display field indexes
 * (0-based), the control's ditIdx, the fields the view reads and its range data builder.
 */
public class DataControlSourceViewDefinition implements IDataSourceViewDefinition {
  private final DataSourceReference _taskDataSource;
  private final int _keyIndex;
  private final int _valueFieldIndex;
  private final int _displayFieldIndex;
  private final int _ditIdx;
  private final List<DBField> _fields = new ArrayList<DBField>();
  private IRangeDataBuilder _rangeDataBuilder;

  public DataControlSourceViewDefinition(DataSourceReference taskDataSource, int keyIndex, int valueFieldIndex,
      int displayFieldIndex, int ditIdx) {
    _taskDataSource = taskDataSource;
    _keyIndex = keyIndex;
    _valueFieldIndex = valueFieldIndex;
    _displayFieldIndex = displayFieldIndex;
    _ditIdx = ditIdx;
  }

  @Override
  public DataSourceReference getTaskDataSource() {
    return _taskDataSource;
  }

  public int getKeyIndex() {
    return _keyIndex;
  }

  public int getValueFieldIndex() {
    return _valueFieldIndex;
  }

  public int getDisplayFieldIndex() {
    return _displayFieldIndex;
  }

  public int getDitIdx() {
    return _ditIdx;
  }

  public IRangeDataBuilder getRangeDataBuilder() {
    return _rangeDataBuilder;
  }

  public void setRangeDataBuilder(IRangeDataBuilder rangeDataBuilder) {
    _rangeDataBuilder = rangeDataBuilder;
  }

  /** the field's index in the view, where it is added when it isn't there */
  public int findOrAddField(DBField field) {
    int index = _fields.indexOf(field);
    if (index < 0) {
      _fields.add(field);
      index = _fields.size() - 1;
    }
    return index;
  }
}
