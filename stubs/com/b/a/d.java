/* Plain stand-in for the Facebook SDK's dialog listener (obfuscated as com.b.a.d). */
package com.b.a;

import android.os.Bundle;

public interface d {

	/** Login completed. */
	void a(Bundle values);

	/** The service answered with an error. */
	void a(e error);

	/** The login dialog failed. */
	void a(a_2 error);

	/** The user cancelled. */
	void a();
}
