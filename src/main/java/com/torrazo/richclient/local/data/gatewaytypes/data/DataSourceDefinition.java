package com.torrazo.richclient.local.data.gatewaytypes.data;

import java.util.List;

/**
 * A data source: its id and its fields.
 */
public class DataSourceDefinition {
  private final DataSourceId _id;
  public final List<DBField> Fields;

  public DataSourceDefinition(DataSourceId id, List<DBField> fields) {
    _id = id;
    Fields = fields;
  }

  public DataSourceId getId() {
    return _id;
  }
}
