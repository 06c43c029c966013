/*
 * Runs a scan from MainActivity through ZBarActivity and back, feeding the scanner one barcode
 * frame drawn with ZXing. scan opens the scanner through BarcodeZBar and builds ZBarActivity from
 * the intent that was recorded, adding any scan modes. It then sets the camera's preview size to
 * match the frame, invokes the preview callback once, and passes any intent the scanner started to
 * MainActivity as a new intent. Each test then checks MainActivity.intentArgs and whether the
 * scanner is finishing.
 */
package eu.sollevo.construction.werkbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import net.sourceforge.zbar.Symbol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
	private ActivityController<MainActivity> main;

	@Before
	public void startApp() {
		// The launch intent has no extras, so onCreate resets intentArgs to null. This is what
		// lets the null checks below pass.
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Opens the scanner through BarcodeZBar, with the modes given, and feeds it one frame. */
	private ZBarActivity scan(int[] modes, byte[] frame, int width, int height) {
		BarcodeZBar.open();
		// Robolectric records the started intent instead of running it, so the test builds
		// ZBarActivity from it.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ZBarActivity.class.getName(), intent.getComponent().getClassName());
		if (modes != null)
			intent.putExtra(ZBarConstants.SCAN_MODES, modes);
		ZBarActivity scanner = Robolectric.buildActivity(ZBarActivity.class, intent).setup().get();
		Camera.Parameters parameters = scanner.mCamera.getParameters();
		// onPreviewFrame reads the preview size from the parameters, so the size must match the
		// frame's width and height.
		parameters.setPreviewSize(width, height);
		scanner.mCamera.setParameters(parameters);
		shadowOf(scanner.mCamera).invokePreviewCallback(frame);
		Intent back = shadowOf(scanner).getNextStartedActivity();
		// When no symbol was read, nothing was started and MainActivity keeps the args it had.
		if (back != null)
			main.newIntent(back);
		return scanner;
	}

	/** The code drawn by ZXing as the luminance of a Y800 frame: black 0, white 255. */
	private static byte[] draw(BarcodeFormat format, String text, int width, int height) throws Exception {
		BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
		byte[] frame = new byte[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
		return frame;
	}

	@Test
	public void qrCodeReachesGetArgs() throws Exception {
		ZBarActivity scanner = scan(null, draw(BarcodeFormat.QR_CODE, "WB-2026-0042", 300, 300), 300, 300);
		assertTrue(scanner.isFinishing());
		assertTrue(MainActivity.intentArgs, MainActivity.intentArgs.contains("SCAN_RESULT=WB-2026-0042"));
		assertTrue(MainActivity.intentArgs.contains("SCAN_RESULT_TYPE=" + Symbol.QRCODE));
	}

	@Test
	public void ean13ReachesGetArgs() throws Exception {
		scan(null, draw(BarcodeFormat.EAN_13, "8711253001202", 400, 200), 400, 200);
		assertTrue(MainActivity.intentArgs, MainActivity.intentArgs.contains("SCAN_RESULT=8711253001202"));
		assertTrue(MainActivity.intentArgs.contains("SCAN_RESULT_TYPE=" + Symbol.EAN13));
	}

	@Test
	public void blankFrameKeepsScanning() {
		// An all-white frame contains no symbol, so the scanner keeps running.
		byte[] blank = new byte[320 * 240];
		java.util.Arrays.fill(blank, (byte) 255);
		ZBarActivity scanner = scan(null, blank, 320, 240);
		assertFalse(scanner.isFinishing());
		assertNull(MainActivity.intentArgs);
	}

	@Test
	public void scanModesLeaveOtherTypesUnread() throws Exception {
		// Only EAN-13 is enabled, so the QR code in the frame is never reported.
		ZBarActivity scanner = scan(new int[] {Symbol.EAN13}, draw(BarcodeFormat.QR_CODE, "WB-1", 300, 300), 300, 300);
		assertFalse(scanner.isFinishing());
		assertNull(MainActivity.intentArgs);
	}
}
