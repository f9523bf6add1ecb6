/*
 * Dialog button handler that dismisses the dialog it was clicked in, whatever the button index i,
 * and holds the InvalidSecretActivity given to its constructor.
 */
package de.prilavik.garcon.android;

import android.content.DialogInterface;

final class InvalidSecretDismissListener implements android.content.DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialoginterface, int i)
   {
      dialoginterface.dismiss();
   }

   final InvalidSecretActivity activity;

   InvalidSecretDismissListener(InvalidSecretActivity invalidsecretactivity)
   {
      activity = invalidsecretactivity;
   }
}
