/*
 * Pairs a data source definition with the access a task uses it with; both are final and set once
 * at construction.
 */
package com.torrazo.richclient.local.data;

import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.util.Enums;

/**
 * A task's use of a data source, with its access.
 */
public class DataSourceReference {
  private final DataSourceDefinition _dataSourceDefinition;
  /**
   * Enums.Access has one value, READ.
   */
  private final Enums.Access _access;

  public DataSourceReference(DataSourceDefinition dataSourceDefinition, Enums.Access access) {
    _dataSourceDefinition = dataSourceDefinition;
    _access = access;
  }

  public DataSourceDefinition getDataSourceDefinition() {
    return _dataSourceDefinition;
  }
}
