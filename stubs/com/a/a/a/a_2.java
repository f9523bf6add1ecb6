/*
 * Stand-in for the cipher that hides the app's key (obfuscated as com.a.a.a). It decodes nothing:
 * a() returns its input as given.
 */
package com.a.a.a;

public class a_2 {

	public a_2(final byte[] salt, final String first, final String second) {
	}

	public String a(final String input) throws b {
		return input;
	}
}
