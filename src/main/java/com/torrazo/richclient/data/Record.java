package com.torrazo.richclient.data;

import com.torrazo.unipaas.management.data.ObjectReferencesCollection;

/**
 * A record of a data view, ordered by id.
 */
public class Record extends com.torrazo.unipaas.management.data.Record {
  public Record(int id, DataView dataview) {
    _id = id;
    _dataview = dataview;
    _dcRefs = new ObjectReferencesCollection();
  }

  @Override
  public int compareTo(Object other) {
    return Integer.compare(getId(), ((Record) other).getId());
  }
}
