package com.magic.java.elemnts;

/**
 * A value passed by reference: the callee reads and sets argvalue.
 */
public final class RefObject<T> {
  public T argvalue;

  public RefObject(T refarg) {
    argvalue = refarg;
  }
}
