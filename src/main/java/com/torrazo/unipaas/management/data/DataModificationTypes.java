package com.torrazo.unipaas.management.data;

/** how a record was changed */
public enum DataModificationTypes {
  NONE
}
