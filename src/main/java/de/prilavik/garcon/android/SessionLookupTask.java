/*
 * Background task that resumes a table session from a cached QR code or sends the user to
 * check-in. doInBackground reads the cached code from AppPreferences and asks the activity's api
 * to load the table for it. If a table is found, it opens KarteActivity with the table and its
 * location as Parcelable extras; without a code or a table, it opens CheckInActivity. Every path
 * finishes the calling activity.
 */
package de.prilavik.garcon.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import de.prilavik.garcon.android.model.TableSelection;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.ui.AppUtil;

final class SessionLookupTask extends AsyncTask {

   /**
    * The byte argument is not read; this constructor only forwards to the private one.
    */
   SessionLookupTask(GarconActivity garconactivity, AppPreferences apppreferences, byte ignored)
   {
      this(garconactivity, apppreferences);
   }

   @Override
   protected final Object doInBackground(Object[] params)
   {
      // Passes null as the second argument; a null result means there is no usable cached code.
      String qrcode = AppUtil.getValidCachedQrcode(preferences, null);
      if(qrcode != null)
      {
         TableSelection selection = activity.api.loadTisch(qrcode);
         // Both the selection and its table must be non-null, because the extras below read the
         // table and its location.
         if(selection != null && selection.getTable() != null)
         {
            Intent intent = new Intent(activity, KarteActivity.class);
            intent.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable)selection.getTable());
            intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable)selection.getTable().getLocation());
            activity.startActivity(intent);
            activity.finish();
         } else
         {
            // no table for the cached code: forget it and check in again
            // The cached code is cleared so the next lookup does not retry a code that found no
            // table.
            preferences.setCachedQrcode(null);
            Intent intent = new Intent(activity, CheckInActivity.class);
            activity.startActivity(intent);
            activity.finish();
         }
      } else
      {
         Intent intent = new Intent(activity, CheckInActivity.class);
         activity.startActivity(intent);
         activity.finish();
      }
      // The result is always null; the task's effects are the started activity and the finished
      // caller.
      return null;
   }

   private SessionLookupTask(GarconActivity activity, AppPreferences preferences)
   {
      this.activity = activity;
      this.preferences = preferences;
   }

   private final AppPreferences preferences;
   final GarconActivity activity;
}
