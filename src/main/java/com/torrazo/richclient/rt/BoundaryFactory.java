package com.torrazo.richclient.rt;

import com.torrazo.richclient.local.data.DataSourceReference;
import com.torrazo.richclient.local.data.view.Boundary;
import com.torrazo.richclient.tasks.Task;

/**
 * A range on a data source field of a control: the field (1-based) with its min and max.
 */
public class BoundaryFactory {
  private final int _boundaryFieldIndex;
  private final String _min;
  private final String _max;

  public BoundaryFactory(int boundaryFieldIndex, String min, String max) {
    _boundaryFieldIndex = boundaryFieldIndex;
    _min = min;
    _max = max;
  }

  /** 1-based */
  public int getBoundaryFieldIndex() {
    return _boundaryFieldIndex;
  }

  /** the field's range for the task's use of the source */
  public Boundary CreateBoundary(Task task, DataSourceReference source) {
    return new Boundary(_min, _max);
  }
}
