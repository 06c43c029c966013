package com.torrazo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class StrUtil {
  /** Removes trailing blanks only; a trailing NUL stays. */
  public static String rtrim(String str) {
    int end = str.length();
    while (end > 0 && str.charAt(end - 1) == ' ')
      end--;
    return str.substring(0, end);
  }

  /** Pads with blanks up to len characters; a longer string stays as it is. */
  public static String padStr(String str, int len) {
    StringBuilder padded = new StringBuilder(str);
    while (padded.length() < len)
      padded.append(' ');
    return padded.toString();
  }

  /** The non-empty tokens between any of the delimiter characters. */
  public static String[] tokenize(String source, String delimiters) {
    List<String> tokens = new ArrayList<String>();
    StringTokenizer tokenizer = new StringTokenizer(source, delimiters);
    while (tokenizer.hasMoreTokens())
      tokens.add(tokenizer.nextToken());
    return tokens.toArray(new String[0]);
  }

  /**
   * Two uppercase hex digits for each character (a byte); a double-byte character takes
   * doubleByteDigits digits.
   */
  public static String stringToHexaDump(String str, int doubleByteDigits) {
    StringBuilder dump = new StringBuilder(str.length() * 2);
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      dump.append(String.format("%0" + (ch > 0xFF ? doubleByteDigits : 2) + "X", (int) ch));
    }
    return dump.toString();
  }
}
