/* Plain stand-in for the Facebook SDK's dialog error (obfuscated as com.b.a.a_2). */
package com.b.a;

public class a_2 extends Throwable {

	public a_2(final String message) {
		super(message);
	}
}
