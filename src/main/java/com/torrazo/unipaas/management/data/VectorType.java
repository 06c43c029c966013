package com.torrazo.unipaas.management.data;

/**
 * A vector's flat data.
 */
public final class VectorType {
  /**
   * The flat data as the serializer writes it in a double-byte locale: its alpha cells are kept
   * as they are, since their lengths are counted in bytes (lenB) where they are written.
   */
  public static String adjustAlphaStringsInFlatData(String flatData) {
    return flatData;
  }
}
