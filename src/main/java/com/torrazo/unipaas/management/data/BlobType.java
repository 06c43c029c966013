package com.torrazo.unipaas.management.data;

import com.torrazo.unipaas.Manager;

import java.io.UnsupportedEncodingException;

/**
 * A blob value: its content as a text, or as bytes in the environment's encoding.
 */
public final class BlobType {
  public static String getString(String blob) {
    return blob;
  }

  public static byte[] getBytes(String blob) throws UnsupportedEncodingException {
    return blob.getBytes(Manager.getEnvironment().GetEncoding());
  }
}
