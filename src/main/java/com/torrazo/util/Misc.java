/*
 * Prints the stack trace of a throwable to the given print stream.
 */
package com.torrazo.util;

import java.io.PrintStream;

public final class Misc {
  public static void WriteStackTrace(Throwable throwable, PrintStream stream) {
    throwable.printStackTrace(stream);
  }
}
