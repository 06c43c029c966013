/*
 * Holds the runtime's enums: a task's access to a data source and the kinds of field storage.
 */
package com.torrazo.util;

public final class Enums {
  public enum Access {
    READ
  }

  /** how a field's value is stored */
  public enum FldStorage {
    NUMERIC_FLOAT,
    NUMERIC_SIGNED,
    NUMERIC_PACKED_DEC,
    NUMERIC_STRING,
    DATE_INTEGER,
    DATE_STRING,
    TIME_INTEGER,
    TIME_STRING,
    BLOB,
    ANSI_BLOB,
    UNICODE_BLOB
  }
}
