/*
 * Starts ZBarActivity on top of the activity CoreApplication currently records as current, using a
 * plain explicit intent.
 */
package eu.sollevo.construction.werkbon;

import android.content.Intent;

import com.torrazo.core.CoreApplication;

public class BarcodeZBar {
    public static void open() {

        Intent intent = new Intent(CoreApplication.getInstance().currentActivity, ZBarActivity.class);

        CoreApplication.getInstance().currentActivity.startActivity(intent);
    }

}
