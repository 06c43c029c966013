package eu.sollevo.construction.werkbon;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the app with the push service off the main thread; the id goes to MainActivity.devicePNID.
 */
public class GCMHelper {
	private final Context context;
	private final String senderId;

	public GCMHelper(Context context, String senderId) {
		this.context = context;
		this.senderId = senderId;
	}

	public void registerGCM() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MainActivity.devicePNID = GoogleCloudMessaging.getInstance(context).register(senderId);
				} catch (IOException e) {
					ShowToast.showToast("Push registratie is niet gelukt: " + e.getMessage());
				}
			}
		}).start();
	}
}
