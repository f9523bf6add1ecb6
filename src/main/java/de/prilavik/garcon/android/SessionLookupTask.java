package de.prilavik.garcon.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import de.prilavik.garcon.android.model.TableSelection;
import de.prilavik.garcon.android.preferences.AppPreferences;
import de.prilavik.garcon.android.ui.AppUtil;

/**
 * Decides where the app goes at start: to the menu for a cached code that still maps to a table,
 * otherwise to check-in. Every branch finishes the launching activity.
 */
final class SessionLookupTask extends AsyncTask {

   /**
    * The byte argument is ignored. Its only job is to select this package-visible constructor.
    */
   SessionLookupTask(GarconActivity garconactivity, AppPreferences apppreferences, byte ignored)
   {
      this(garconactivity, apppreferences);
   }

   @Override
   protected final Object doInBackground(Object obj[])
   {
      // null means there is no usable cached code, which leads straight to check-in.
      String s = AppUtil.getValidCachedQrcode(request, null);
      if(s != null)
      {
         TableSelection tableselection = activity.deviceInfo.loadTisch(s);
         if(tableselection != null && tableselection.getTable() != null)
         {
            String s1 = GarconActivity.className;
            Intent intent = new Intent(activity, KarteActivity.class);
            // getTable() is non-null in this branch, so both the table and its location can be
            // sent as extras.
            intent.putExtra("de.prilavik.garcon.intent.Tisch", (Parcelable)tableselection.getTable());
            intent.putExtra("de.prilavik.garcon.intent.Location", (Parcelable)tableselection.getTable().getLocation());
            activity.startActivity(intent);
            activity.finish();
         } else
         {
            // no table for the cached code: forget it and check in again
            String s2 = GarconActivity.className;
            // The cached code is cleared so the next lookup does not retry a code that found no
            // table.
            request.setCachedQrcode(null);
            Intent intent1 = new Intent(activity, CheckInActivity.class);
            activity.startActivity(intent1);
            activity.finish();
         }
      } else
      {
         String s3 = GarconActivity.className;
         Intent intent2 = new Intent(activity, CheckInActivity.class);
         activity.startActivity(intent2);
         activity.finish();
      }
      // onPostExecute gets nothing. The navigation all happens in this call.
      return null;
   }

   private SessionLookupTask(GarconActivity garconactivity, AppPreferences apppreferences)
   {
      activity = garconactivity;
      request = apppreferences;
   }

   private final AppPreferences request;
   final GarconActivity activity;
}
