/*
 * Scans barcodes from the camera preview and sends the first decoded text back to MainActivity.
 * onCreate sets up the ZBar scanner and a preview surface. onResume opens the camera and registers
 * this activity for each preview frame. onPreviewFrame scans each frame, and returnToApp delivers
 * either a result or an error and finishes. onPause lets go of the camera.
 */
package eu.sollevo.construction.werkbon;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import java.io.IOException;

/**
 * Shows the back camera's preview and scans each frame with ZBar. The first symbol found, or the
 * reason the camera could not be opened, goes back to MainActivity as intent arguments.
 */
public class ZBarActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback, ZBarConstants {
	/**
	 * Package-visible rather than private. It is set in onResume and nulled in onPause, so it is
	 * null whenever no camera is held.
	 */
	Camera mCamera;
	private ImageScanner mScanner;
	private SurfaceHolder mHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScanner = new ImageScanner();
		int[] modes = getIntent().getIntArrayExtra(SCAN_MODES);
		if (modes != null) {
			// Symbol type 0 with ENABLE 0 turns every symbology off, so only the listed modes are
			// read afterwards. Without the extra, the scanner keeps its defaults.
			mScanner.setConfig(0, Config.ENABLE, 0);
			for (int mode : modes)
				mScanner.setConfig(mode, Config.ENABLE, 1);
		}
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			returnToApp(ERROR_INFO, "Camera kon niet geopend worden: " + e.getMessage(), null, 0);
			return;
		}
		// Camera.open returns null on a device with no back-facing camera.
		if (mCamera == null) {
			returnToApp(ERROR_INFO, "Geen camera aan de achterkant", null, 0);
			return;
		}
		mCamera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is detached before the preview stops, so no frame arrives for a
			// released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		// Both onResume and surfaceCreated call this method. Whichever runs second finds the
		// camera and the holder both set and starts the preview; the earlier call returns.
		if (mCamera == null || mHolder == null)
			return;
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			returnToApp(ERROR_INFO, "Camera preview kon niet starten: " + e.getMessage(), null, 0);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Without a holder, a later startPreview waits for a new surface.
		mHolder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read on every frame, so the frame is always measured with the current
		// preview parameters.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Y800 reads one luminance byte per pixel, width times height bytes, from the start of the
		// preview buffer.
		Image frame = new Image(size.width, size.height, "Y800");
		frame.setData(data);
		// scanImage returns the number of symbols found. Zero leaves the activity waiting for the
		// next frame.
		if (mScanner.scanImage(frame) == 0)
			return;
		for (Symbol symbol : mScanner.getResults()) {
			// Symbols without text are skipped. The first symbol with text ends the scan, and any
			// later symbols in the same frame are dropped.
			if (symbol.getData() != null && !symbol.getData().isEmpty()) {
				returnToApp(SCAN_RESULT, symbol.getData(), SCAN_RESULT_TYPE, symbol.getType());
				return;
			}
		}
	}

	private void returnToApp(String key, String value, String typeKey, int type) {
		// Detaching the callback keeps frames that are still queued from calling returnToApp again
		// while the activity finishes.
		if (mCamera != null)
			mCamera.setPreviewCallback(null);
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP sends the intent to the existing MainActivity's
		// onNewIntent, where its extras become intentArgs, instead of creating a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(key, value);
		// Errors pass a null typeKey, so their intents carry no type extra.
		if (typeKey != null)
			intent.putExtra(typeKey, type);
		startActivity(intent);
		finish();
	}
}
