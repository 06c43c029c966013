package com.torrazo.unipaas.management.data;

/**
 * A reference to a shared object.
 */
public abstract class ObjectReferenceBase {
  private final Object _referent;

  protected ObjectReferenceBase(Object referent) {
    _referent = referent;
  }

  public Object getReferent() {
    return _referent;
  }

  /** a new reference to the same object */
  @Override
  public abstract ObjectReferenceBase clone();
}
