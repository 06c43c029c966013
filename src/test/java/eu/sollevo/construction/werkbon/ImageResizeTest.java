/*
 * Tests ImageResize.resize on a real JPEG. Before each test, a 400 by 300 image in a single colour
 * is written to the app's files directory. Every successful call must return the path of the cache
 * file tempfile, holding a JPEG of the expected size. The cases are shrinking to a given size,
 * orientation 90 in EXIF, sizes of 0, and a missing file.
 */
package eu.sollevo.construction.werkbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;

import com.torrazo.core.CoreApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Real decoding and encoding of the files: Robolectric's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageResizeTest {
	private File photo;

	@Before
	public void writePhoto() throws Exception {
		// The activity is set up so that CoreApplication.getInstance() returns the running
		// application, whose files and cache directories are used below.
		Robolectric.buildActivity(MainActivity.class).setup();
		photo = new File(CoreApplication.getInstance().getFilesDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** width and height of the JPEG that resize wrote to the cache file */
	private static int[] resizedSize(String path) throws Exception {
		assertEquals(new File(CoreApplication.getInstance().getCacheDir(), "tempfile").getAbsolutePath(), path);
		try (FileInputStream in = new FileInputStream(path)) {
			// Every JPEG file begins with the bytes FF D8.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is decoded into outWidth and outHeight; the pixels are not loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return new int[] {options.outWidth, options.outHeight};
	}

	@Test
	public void shrinksToTheGivenSize() throws Exception {
		// After the path come 80, a width of 200 and a height of 150. The 400 by 300 photo comes
		// out at 200 by 150.
		int[] size = resizedSize(ImageResize.resize(photo.getPath(), 80, 200, 150));
		assertEquals(200, size[0]);
		assertEquals(150, size[1]);
	}

	@Test
	public void turnsByTheExifOrientation() throws Exception {
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		int[] size = resizedSize(ImageResize.resize(photo.getPath(), 80, 200, 150));
		// With orientation 90 the result is 150 by 200, the width and height of the unrotated case
		// swapped.
		assertEquals(150, size[0]);
		assertEquals(200, size[1]);
	}

	@Test
	public void zeroSizesKeepTheSize() throws Exception {
		// A width and height of 0 leave the photo at 400 by 300.
		int[] size = resizedSize(ImageResize.resize(photo.getPath(), 80, 0, 0));
		assertEquals(400, size[0]);
		assertEquals(300, size[1]);
	}

	@Test
	public void missingFileReturnsItsPathWithAToast() {
		String missing = new File(photo.getParentFile(), "missing.jpg").getPath();
		// A missing file gives back its own path unchanged.
		assertEquals(missing, ImageResize.resize(missing, 80, 200, 150));
		// Idling the main looper runs the posted work, so the toast exists before its text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Geen resize"));
	}
}
