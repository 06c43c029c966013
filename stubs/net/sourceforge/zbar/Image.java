/*
 * Stand-in for ZBar's Java API (not served here): only what ZBarActivity uses.
 */
package net.sourceforge.zbar;

/** A camera frame; "Y800" means its first width*height bytes are the luminance. */
public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
