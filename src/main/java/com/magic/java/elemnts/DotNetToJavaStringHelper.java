package com.magic.java.elemnts;

/**
 * String helpers of the runtime.
 */
public final class DotNetToJavaStringHelper {
  public static boolean isNullOrEmpty(String string) {
    return string == null || string.length() == 0;
  }

  /** e.g. ("1F", 16) gives 31 */
  public static int ConvertStringToNumberByBase(String number, int base) {
    return Integer.parseInt(number, base);
  }

  /** e.g. (31, 16) gives "1f" */
  public static String ConvertNumberToStringInBase(int number, int base) {
    return Integer.toString(number, base);
  }
}
