package com.torrazo.richclient.local.data.gatewaytypes.data;

/**
 * Identifies a data source by the control index and ISN of its table reference.
 */
public class DataSourceId {
  private int _ctlIdx;
  private int _isn;

  public void setCtlIdx(int ctlIdx) {
    _ctlIdx = ctlIdx;
  }

  public void setIsn(int isn) {
    _isn = isn;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof DataSourceId && ((DataSourceId) obj)._ctlIdx == _ctlIdx && ((DataSourceId) obj)._isn == _isn;
  }

  @Override
  public int hashCode() {
    return 31 * _ctlIdx + _isn;
  }
}
