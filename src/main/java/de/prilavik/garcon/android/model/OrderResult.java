/*
 * Mutable holder bundling an order, an error, a token and a file, each filled through its setter.
 */
package de.prilavik.garcon.android.model;

import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.Fehler;

import java.io.File;

public final class OrderResult {

	private Bestellung order;
	private Fehler error;
	private String token;
	private File file;

	/**
	 * Only the error decides, so a result holding both an order and an error still reports an
	 * error.
	 */
	public boolean hasError() {
		return error != null;
	}

	public Bestellung getOrder() {
		return order;
	}

	public void setOrder(Bestellung order) {
		this.order = order;
	}

	public Fehler getError() {
		return error;
	}

	public void setError(Fehler error) {
		this.error = error;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
