/*
 * Click handler that copies the handyId string given at construction to the system clipboard, then
 * shows a short toast with the information_handyid_copy text.
 */
package de.prilavik.garcon.android;

import android.content.Context;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import de.prilavik.garcon.android.bvb.R;

final class InformationCopyClickListener implements android.view.View.OnClickListener {

   @Override
   public final void onClick(View view)
   {
      ((ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(handyId);
      // The application context is used to show the toast.
      Toast.makeText(activity.getApplicationContext(), resources.getString(R.string.information_handyid_copy), Toast.LENGTH_SHORT).show();
   }

   /**
    * Source of the clipboard service on each click.
    */
   final InformationActivity activity;
   /**
    * The text placed on the clipboard, fixed for the listener's lifetime.
    */
   final String handyId;
   /**
    * Used only to look up the toast's string.
    */
   final Resources resources;

   InformationCopyClickListener(InformationActivity activity, String handyId, Resources resources)
   {
      this.activity = activity;
      this.handyId = handyId;
      this.resources = resources;
   }
}
