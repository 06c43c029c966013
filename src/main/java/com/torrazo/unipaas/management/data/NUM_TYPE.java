package com.torrazo.unipaas.management.data;

import com.torrazo.unipaas.Manager;

/**
 * A number in its internal form: GetSignificantNumSize() bytes.
 */
public class NUM_TYPE {
  public byte[] _data;

  /** from the internal form as hex digits, two a byte (as Record serializes it) */
  public NUM_TYPE(String hex) {
    _data = new byte[Manager.getEnvironment().GetSignificantNumSize()];
    for (int i = 0; i < _data.length && 2 * i + 1 < hex.length(); i++)
      _data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
  }

  /** a 32-bit FNV-1a hash of the bytes, as a positive number */
  public static long hash_str_new(byte[] bytes) {
    int hash = 0x811C9DC5;
    for (byte b : bytes)
      hash = (hash ^ (b & 0xFF)) * 0x01000193;
    return hash & 0xFFFFFFFFL;
  }
}
