package com.torrazo.richclient.local.data;

import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceDefinition;
import com.torrazo.richclient.local.data.gatewaytypes.data.DataSourceId;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's data source definitions, by control index and ISN.
 */
public class DataSourceDefinitionManager {
  private final Map<DataSourceId, DataSourceDefinition> _definitions = new HashMap<DataSourceId, DataSourceDefinition>();

  public void add(DataSourceDefinition definition) {
    _definitions.put(definition.getId(), definition);
  }

  /** null when none is held for that id */
  public DataSourceDefinition getDataSourceDefinition(DataSourceId id) {
    return _definitions.get(id);
  }
}
