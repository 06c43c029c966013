package eu.sollevo.construction.werkbon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	/**
	 * The permission name starts with this application's package name.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "eu.sollevo.construction.werkbon.permission.C2D_MESSAGE";
	}
}
