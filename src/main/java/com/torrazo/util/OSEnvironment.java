package com.torrazo.util;

public final class OSEnvironment {
  /** the end of a line in texts shown to the user */
  public static final String EolSeq = "\n";
}
