/*
 * Exposes one custom permission name as a constant nested under permission.
 */
package com.calrero.bhb;

public final class Manifest {

	public static final class permission {

		public static final String bhb = "getui.permission.GetuiService.com.calrero.bhb";
	}
}
