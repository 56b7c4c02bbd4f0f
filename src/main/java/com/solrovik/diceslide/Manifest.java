/*
 * Exposes one permission name as a string constant, nested under a permission class.
 */
package com.solrovik.diceslide;

public final class Manifest
{
public static final class permission
{
	public static final String C2D_MESSAGE = "com.solrovik.diceslide.permission.C2D_MESSAGE";
}
}
