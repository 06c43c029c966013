package eu.sollevo.construction.werkbon;

import com.torrazo.core.CoreApplication;

import java.util.Locale;

/**
 *
 *  Main Application - a class that extends CoreApplication
 */
public class MainApplication extends CoreApplication {

	/**
	 * Names are compared case-insensitively, so "GetPushID" also matches; any other name returns
	 * the fixed text.
	 */
	@Override
	public String userDefinedFunction(String functionName) {
		// Unknown function names return a fixed placeholder string

		if("getargs".equals(functionName.toLowerCase(Locale.getDefault()))){
			return MainActivity.intentArgs;
		}

		if ("getpushid".equals(functionName.toLowerCase(Locale.ROOT))) {
			return MainActivity.devicePNID;
		}

		return "Return String";
	}

}
