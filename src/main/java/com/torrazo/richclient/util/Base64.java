package com.torrazo.richclient.util;

import com.torrazo.util.StrUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Base64 of a string's bytes, on one line.
 */
public final class Base64 {
  /** the bytes of str in the encoding */
  public static String encode(String str, String encoding) {
    return java.util.Base64.getEncoder().encodeToString(str.getBytes(Charset.forName(encoding)));
  }

  /** with useEnvCharset false, each character is one byte */
  public static String encode(String str, boolean useEnvCharset, String encoding) {
    return encode(str, useEnvCharset ? encoding : StandardCharsets.ISO_8859_1.name());
  }

  /** each decoded byte becomes one character */
  public static String decode(String str) {
    return new String(java.util.Base64.getDecoder().decode(str), StandardCharsets.ISO_8859_1);
  }

  /** the decoded bytes as uppercase hex digits, two a byte */
  public static String decodeToHex(String str) {
    return StrUtil.stringToHexaDump(decode(str), 2);
  }
}
