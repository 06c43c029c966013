package eu.sollevo.construction.werkbon;

import android.content.Intent;
import android.os.Bundle;

import com.torrazo.core.startact;

/**
 * The launcher activity. It keeps the arguments of the intent that started or re-started it for
 * userDefinedFunction("GetArgs").
 */
public class MainActivity extends startact {
	/** the extras of the last intent as KEY=value pairs joined with '&', null without extras */
	public static String intentArgs;
	/** the push registration id, set by GCMHelper */
	public static String devicePNID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArgs(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readArgs(intent);
	}

	private static void readArgs(Intent intent) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || extras.isEmpty()) {
			intentArgs = null;
			return;
		}
		StringBuilder args = new StringBuilder();
		for (String key : extras.keySet()) {
			if (args.length() > 0)
				args.append('&');
			args.append(key).append('=').append(extras.get(key));
		}
		intentArgs = args.toString();
	}
}
