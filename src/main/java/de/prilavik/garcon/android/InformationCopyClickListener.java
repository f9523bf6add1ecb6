package de.prilavik.garcon.android;

import android.content.res.Resources;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import de.prilavik.garcon.android.bvb.R;

/**
 * Copies handyId to the clipboard and confirms it with a short toast. The string is fixed when the
 * listener is built.
 */
final class InformationCopyClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      ((ClipboardManager)activity.getSystemService("clipboard")).setText(handyId);
      // Duration 0 is Toast.LENGTH_SHORT. The application context is used to show the toast.
      Toast.makeText(activity.getApplicationContext(), resources.getString(R.string.information_handyid_copy), 0).show();
   }

   final InformationActivity activity;
   final String handyId;
   final Resources resources;

   InformationCopyClickListener(InformationActivity informationactivity, String s, Resources resources1)
   {
      activity = informationactivity;
      handyId = s;
      resources = resources1;
   }
}
