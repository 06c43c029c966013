package eu.sollevo.construction.werkbon;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torrazo.core.CoreApplication;

/**
 * Shows a message as a Toast; it may be called from any thread.
 */
public class ShowToast {
	public static void showToast(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CoreApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
