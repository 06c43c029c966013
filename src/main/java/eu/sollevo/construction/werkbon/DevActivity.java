/*
 * Declares an activity type that inherits all behaviour from startact unchanged.
 */
package eu.sollevo.construction.werkbon;

import com.torrazo.core.startact;

public class DevActivity extends startact {
}
