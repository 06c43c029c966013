/*
 * Registers the device for push messages by handing the given project id to GCMHelper.
 */
package eu.sollevo.construction.werkbon;

import com.torrazo.core.CoreApplication;

public class Push {
    public static void register(String googleProjectId) {

        GCMHelper gcmHelper = new GCMHelper(CoreApplication.getInstance().getApplicationContext(), googleProjectId);
        gcmHelper.registerGCM();
    }
}
