/*
 * Stand-in for ZBar's Java API (not served here): only what ZBarActivity uses.
 */
package net.sourceforge.zbar;

/** Scanner settings. */
public class Config {
    public static final int ENABLE = 0;
}
