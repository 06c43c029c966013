/*
 * Checks under Robolectric that Push.register stores a new push id which GetPushID reports, and
 * that an empty sender id keeps the old id and shows a failure toast. The helper idles the main
 * looper so results posted from background work run before the id is read.
 */
package eu.sollevo.construction.werkbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.torrazo.core.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/** Registers and waits for the background work and the toasts it posts. */
	private static String register(String senderId) throws InterruptedException {
		String before = MainActivity.devicePNID;
		Push.register(senderId);
		// The wait ends when devicePNID is a different object (a reference compare), when a toast
		// has appeared, or after 100 rounds of 20 ms, about two seconds.
		for (int i = 0; i < 100 && MainActivity.devicePNID == before && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return CoreApplication.getInstance().userDefinedFunction("GetPushID");
	}

	@Test
	public void registrationIdReachesGetPushID() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		String first = register("1234567890");
		assertTrue(first, first.contains("1234567890"));
		String second = register("1234567890");
		// The same sender is registered again, yet a fresh id is expected, so the second id must
		// differ from the first.
		assertNotEquals(first, second);

		// No toast has appeared yet, so the next wait can end on the failure toast rather than at
		// once.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(second, register(""));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Push registratie is niet gelukt"));
	}
}
