/*
 * Stores a CategoryCache as JSON text in a private app file for each location and reads it back.
 * The file name is the prefix karte_cache_ followed by the location id. saveMap writes the cache's
 * JSON. loadMap joins the file's lines and parses them with CategoryCache.fromJson; it returns
 * null when the file is missing or unreadable, or the text is not valid JSON. clear deletes every
 * file with that prefix, so all three methods must use the same prefix.
 */
package de.prilavik.garcon.android.api;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import de.prilavik.garcon.android.model.CategoryCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Speichert die Karten-Daten in einer Datei
 * 
 * 
 */
public final class FileMapCache {

	private final Context context;

	public FileMapCache(Context context) {
		this.context = context;
	}

	public final void saveMap(long locationId, CategoryCache karte) {
		try {
			// Without MODE_APPEND an existing file for the same id is replaced, so each save
			// overwrites the previous menu.
			FileOutputStream outputStream = context.openFileOutput("karte_cache_" + locationId, Context.MODE_PRIVATE);
			String cacheString = karte.toJson().toString();
			OutputStreamWriter out = new OutputStreamWriter(outputStream, "UTF-8");
			try {
				out.append(cacheString);
			} finally {
				// Closing the writer flushes its buffered characters to the file; if it were
				// skipped, the file could stay empty.
				out.close();
			}
		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}
	}

	public final CategoryCache loadMap(long locationId) {
		CategoryCache karte = null;

		try {
			/*
			 * Speicher einlesen
			 */
			FileInputStream inputStream = context.openFileInput("karte_cache_" + locationId);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder receiveString = new StringBuilder();
			String line;

			try {
				// The line breaks that readLine drops don't matter here, because JSON needs no
				// line breaks between tokens.
				while ((line = bufferedReader.readLine())!= null) {
					receiveString.append(line);
				}
			} finally {
				bufferedReader.close();
			}

			// The top-level value is cast to JSONObject because saveMap always writes the JSON
			// object produced by toJson.
			karte = CategoryCache.fromJson((JSONObject) (new JSONTokener(receiveString.toString())).nextValue());
		} 
		catch (FileNotFoundException e) {
		} 
		catch (UnsupportedEncodingException e) {
		}
		catch (IOException e) {
		}
		catch (JSONException e) {
		}

		return karte;
	}

	/**
	 * Loescht alle als JSON serialisierten Karten aus dem Speicher
	 */
	public final void clear() {

		String[] files = context.fileList();
		for (String file : files)
			if (file.startsWith("karte_cache_")) context.deleteFile(file);
	}
}
