/*
 * Process-wide static state: three boolean flags starting false, and a user reference that is null
 * until assigned.
 */
package com.torberio.game.proxy;

public class Var {

	public static boolean applicationInitCalled = false;
	public static boolean onCreateCalled = false;
	public static boolean onResumeCalled = false;

	public static XMUser user;
}
