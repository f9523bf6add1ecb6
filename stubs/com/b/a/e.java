/* Plain stand-in for the Facebook SDK's service error (obfuscated as com.b.a.e). */
package com.b.a;

public class e extends RuntimeException {

	public e(final String message) {
		super(message);
	}
}
