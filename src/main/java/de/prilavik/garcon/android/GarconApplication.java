package de.prilavik.garcon.android;

import android.app.Application;

/**
 * Application subclass that only calls through to the framework's onCreate.
 */
public class GarconApplication extends Application {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {

		super.onCreate();
	}
}
