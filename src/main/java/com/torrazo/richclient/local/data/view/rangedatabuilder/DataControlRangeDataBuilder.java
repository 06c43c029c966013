package com.torrazo.richclient.local.data.view.rangedatabuilder;

import com.torrazo.richclient.local.data.view.boundaries.FieldBoundaries;

import java.util.List;

/**
 * The ranges of a data control's view; an empty list means no range.
 */
public class DataControlRangeDataBuilder implements IRangeDataBuilder {
  private final List<FieldBoundaries> _fieldBoundaries;

  public DataControlRangeDataBuilder(List<FieldBoundaries> fieldBoundaries) {
    _fieldBoundaries = fieldBoundaries;
  }

  @Override
  public List<FieldBoundaries> getFieldBoundaries() {
    return _fieldBoundaries;
  }
}
