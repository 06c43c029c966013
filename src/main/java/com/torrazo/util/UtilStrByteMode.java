package com.torrazo.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Lengths in bytes where the default locale's language is a double-byte one (Japanese, Chinese,
 * Korean); elsewhere a character is a byte.
 */
public final class UtilStrByteMode {
  public static boolean isLocaleDefLangDBCS() {
    String language = Locale.getDefault().getLanguage();
    return language.equals("ja") || language.equals("zh") || language.equals("ko");
  }

  /** the default locale's double-byte encoding, or ISO-8859-1 for a single-byte locale */
  public static String getDefaultEncoding() {
    Locale locale = Locale.getDefault();
    switch (locale.getLanguage()) {
      case "ja":
        return "Shift_JIS";
      case "ko":
        return "EUC-KR";
      case "zh":
        return locale.getCountry().equals("TW") || locale.getCountry().equals("HK") ? "Big5" : "GBK";
      default:
        return "ISO-8859-1";
    }
  }

  public static int lenB(String str) {
    if (!isLocaleDefLangDBCS())
      return str.length();
    try {
      return str.getBytes(getDefaultEncoding()).length;
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /** the leftmost characters that take at most len bytes */
  public static String leftB(String str, int len) {
    int end = 0;
    while (end < str.length() && lenB(str.substring(0, end + 1)) <= len)
      end++;
    return str.substring(0, end);
  }
}
