/*
 * Hands B4A code System.nanoTime readings, fit only for measuring elapsed time.
 */
package com.cydatix;

import anywheresoftware.b4a.BA;

@BA.Version(1.00f)
@BA.ShortName("NanoTime")
@BA.Author("ExampleAuthor")
public class Utils {
	
	public long NanoTime() {
		return System.nanoTime();
	}
}
