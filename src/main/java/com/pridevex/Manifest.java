/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.pridevex;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.pridevex.kingcan.permission.C2D_MESSAGE";
	}


}
