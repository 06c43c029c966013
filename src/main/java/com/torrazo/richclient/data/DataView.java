/*
 * Keeps DcValues keyed by id: adding one with an id already held replaces the earlier one, and an
 * unknown id gives null.
 */
package com.torrazo.richclient.data;

import com.torrazo.unipaas.management.data.DcValues;

import java.util.HashMap;
import java.util.Map;

/**
 * A task's data view: its DcValues by id.
 */
public class DataView {
  private final Map<Integer, DcValues> _dcValues = new HashMap<Integer, DcValues>();

  public void addDcValues(DcValues dcValues) {
    _dcValues.put(dcValues.getId(), dcValues);
  }

  public DcValues getDcValues(int id) {
    return _dcValues.get(id);
  }
}
