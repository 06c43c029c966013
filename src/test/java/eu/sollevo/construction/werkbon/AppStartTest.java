/*
 * Starts MainActivity with two extras and checks that MainApplication is the application and the
 * activity is current. It also checks that the user-defined function GetArgs returns the extras as
 * KEY=value pairs joined by &.
 */
package eu.sollevo.construction.werkbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torrazo.core.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launchedWithExtrasGivesThemToGetArgs() {
		Intent intent = new Intent().putExtra("ORDER", "42").putExtra("USER", "jan");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		assertTrue(activity.getApplication() instanceof MainApplication);
		assertSame(activity, CoreApplication.getInstance().currentActivity);
		String args = CoreApplication.getInstance().userDefinedFunction("GetArgs");
		// The order of bundle keys is not fixed, so either order passes.
		assertTrue(args, args.equals("ORDER=42&USER=jan") || args.equals("USER=jan&ORDER=42"));
		// The function name matches regardless of case. An unknown name gives Return String.
		assertEquals(args, CoreApplication.getInstance().userDefinedFunction("gETaRGS"));
		assertEquals("Return String", CoreApplication.getInstance().userDefinedFunction("Unknown"));
	}
}
