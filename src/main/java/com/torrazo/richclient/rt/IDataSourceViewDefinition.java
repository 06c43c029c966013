package com.torrazo.richclient.rt;

import com.torrazo.richclient.local.data.DataSourceReference;

/**
 * A view over a task's data source.
 */
public interface IDataSourceViewDefinition {
  DataSourceReference getTaskDataSource();
}
