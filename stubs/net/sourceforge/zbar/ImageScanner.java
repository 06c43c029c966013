/*
 * Stand-in for ZBar's Java API (not served here): only what ZBarActivity uses. Frames are decoded
 * for real by ZXing, whose formats are mapped to ZBar's type numbers.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Scans Y800 images for the enabled symbol types (all of them at first). */
public class ImageScanner {
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<Integer, BarcodeFormat>();
    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.PDF417, BarcodeFormat.PDF_417);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    private final Map<BarcodeFormat, Integer> enabled = new EnumMap<BarcodeFormat, Integer>(BarcodeFormat.class);
    private final List<Symbol> results = new ArrayList<Symbol>();

    public ImageScanner() {
        setConfig(0, Config.ENABLE, 1);
    }

    /** With symbol 0 the setting applies to every type. */
    public void setConfig(int symbol, int config, int value) {
        // Only ENABLE is acted on here and every other setting is ignored, whereas ZBar's own
        // scanner also applies its other settings.
        if (config != Config.ENABLE)
            return;
        for (Map.Entry<Integer, BarcodeFormat> type : FORMATS.entrySet()) {
            if (symbol == 0 || symbol == type.getKey()) {
                if (value != 0)
                    enabled.put(type.getValue(), type.getKey());
                else
                    enabled.remove(type.getValue());
            }
        }
    }

    /** Returns the number of symbols found; getResults() holds them. */
    public int scanImage(Image image) {
        results.clear();
        if (enabled.isEmpty() || !"Y800".equals(image.format))
            return 0;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<BarcodeFormat>(enabled.keySet()));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                image.data, image.width, image.height, 0, 0, image.width, image.height, false)));
        try {
            // MultiFormatReader gives back a single result, so at most one symbol is reported per
            // frame, unlike ZBar, which can report several symbols from one image.
            Result result = new MultiFormatReader().decode(bitmap, hints);
            Integer type = enabled.get(result.getBarcodeFormat());
            if (type != null)
                results.add(new Symbol(type, result.getText()));
        } catch (ReaderException e) {
            // nothing found in this frame
        }
        return results.size();
    }

    public List<Symbol> getResults() {
        return results;
    }
}
