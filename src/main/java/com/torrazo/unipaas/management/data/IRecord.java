package com.torrazo.unipaas.management.data;

public interface IRecord {
  DataModificationTypes getMode();

  int getId();

  boolean isNewRec();

  /** the id of the DcValues referenced for the control, or -2 */
  int getDcId(int ditIdx);

  String getFieldDataXML(int fldIdx, boolean getOldVal) throws Exception;
}
