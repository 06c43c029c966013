/*
 * Holds a field's storage attribute type and its Enums.FldStorage, both fixed at construction and
 * returned as given.
 */
package com.torrazo.unipaas.management.data;

import com.torrazo.util.Enums;
import com.torrazo.util.StorageAttribute_Class;

/**
 * A field's type and storage.
 */
public class FieldDef {
  private final StorageAttribute_Class.StorageAttribute _type;
  /**
   * Tells, for example, whether a number is held as float, signed, packed decimal or string.
   */
  private final Enums.FldStorage _storage;

  public FieldDef(StorageAttribute_Class.StorageAttribute type, Enums.FldStorage storage) {
    _type = type;
    _storage = storage;
  }

  public StorageAttribute_Class.StorageAttribute getType() {
    return _type;
  }

  public Enums.FldStorage getStorage() {
    return _storage;
  }
}
