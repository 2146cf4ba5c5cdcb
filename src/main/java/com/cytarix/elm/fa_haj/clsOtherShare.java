/*
 * Opens the system chooser to send a plain-text title, subject and body to an app that handles
 * send; the static ShareVia needs a Context that can start activities.
 */
package com.cytarix.elm.fa_haj;

import android.content.Context;
import android.content.Intent;

public class clsOtherShare {

	public static void ShareVia(Context context, String Title, String Subject, String Text)
	{
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_TITLE, Title);
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
	    shareIntent.putExtra(Intent.EXTRA_TEXT, Text);
	    context.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
}
