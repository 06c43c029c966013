package com.torrazo.richclient.util;

/**
 * Scrambles a text for the protocol: the characters in reverse order, each XORed with 0x5A and
 * written as two hex digits. The server reverses it.
 */
public final class Scrambler {
  public static String Scramble(String text) {
    StringBuilder scrambled = new StringBuilder(text.length() * 2);
    for (int i = text.length() - 1; i >= 0; i--)
      scrambled.append(String.format("%02X", (text.charAt(i) ^ 0x5A) & 0xFF));
    return scrambled.toString();
  }
}
