package com.torrazo.util;

public final class StorageAttribute_Class {
  /** the type of a field's value */
  public enum StorageAttribute {
    ALPHA,
    NUMERIC,
    DATE,
    TIME,
    BOOLEAN,
    MEMO,
    BLOB,
    BLOB_VECTOR,
    UNICODE,
    DOTNET
  }
}
