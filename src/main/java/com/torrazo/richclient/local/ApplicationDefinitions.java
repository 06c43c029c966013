/*
 * Holds one DataSourceDefinitionManager, created with this object, so every getter call returns
 * the same shared definitions.
 */
package com.torrazo.richclient.local;

import com.torrazo.richclient.local.data.DataSourceDefinitionManager;

public class ApplicationDefinitions {
  private final DataSourceDefinitionManager _dataSourceDefinitionManager = new DataSourceDefinitionManager();

  public DataSourceDefinitionManager getDataSourceDefinitionManager() {
    return _dataSourceDefinitionManager;
  }
}
