/*
 * A one-method test on a value of type T that invoke answers with true or false.
 */
package com.torrazo.util;

public interface Predicate<T> {
  boolean invoke(T obj);
}
