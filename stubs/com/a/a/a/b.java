/* Stand-in for the cipher's error (obfuscated as com.a.a.a.b). */
package com.a.a.a;

public class b extends Exception {

	public b(final String message) {
		super(message);
	}
}
