package de.prilavik.garcon.android.callback;

/**
 * Told whether confirming an order succeeded; each confirmation calls exactly one of these.
 */
public interface OrderCallback {

	void onSuccess();

	void onFailure();
}
