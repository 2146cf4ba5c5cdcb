/*
 * Checks with Robolectric that Main's info, help, website and full-version buttons, and
 * clsOtherShare.ShareVia, start the expected screens, dialogs and intents. Each test clicks a real
 * view and then reads the next started intent from the shadow of the activity that started it. The
 * opened helper takes that intent, asserts it is a view action and returns its data string. The
 * about screen is built from the very intent Main started, so it runs with whatever extras Main
 * put on it.
 */
package com.cytarix.elm.fa_haj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The about screen, the help dialog, Main's links and clsOtherShare. */
@RunWith(RobolectricTestRunner.class)
public class InfoLinksTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test method, so every test starts from its own freshly
	 * set-up Main.
	 */
	private final Main main = Robolectric.buildActivity(Main.class).setup().get();

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls in a row read two
	 * separate starts; if nothing was started, i is null and getAction throws, which fails the
	 * test.
	 */
	private static String opened(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void aboutScreenShowsItsTextsOpensItsLinksAndCloses() {
		main.findViewById(R.id.btn_info).performClick();
		// Building Info from the intent Main actually started proves that the info button targets
		// the Info screen, not only that it starts something.
		Info info = Robolectric.buildActivity(Info.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.tayseer), ((TextView) info.findViewById(R.id.tv_tayseer)).getText().toString());
		assertEquals(app.getString(R.string.follow_us), ((TextView) info.findViewById(R.id.tv_follow)).getText().toString());
		info.findViewById(R.id.btn_about_site).performClick();
		assertEquals("http://publisher.example/", opened(info));
		info.findViewById(R.id.btn_Social1).performClick();
		// Only the prefix is checked, so the page path after the host may change without breaking
		// the test.
		assertTrue(opened(info).startsWith("https://m.facebook.com/"));
		info.findViewById(R.id.btn_Social4).performClick();
		assertTrue(opened(info).startsWith("http://www.cloob.com/"));
		info.findViewById(R.id.btn_about_ok).performClick();
		// isFinishing turns true once the OK button has called finish on the about screen.
		assertTrue(info.isFinishing());
	}

	@Test
	public void helpDialogShowsTheHelpOpensTheSiteAndCloses() {
		main.findViewById(R.id.btn_help).performClick();
		// getLatestDialog returns the most recently shown dialog, which here is the one the help
		// click just opened.
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.helpTXT), ((TextView) help.findViewById(R.id.tv_help)).getText().toString());
		help.findViewById(R.id.btn_about_site).performClick();
		// The dialog's link is read from Main's started activities because the dialog was created
		// with Main as its context.
		assertEquals("http://developer.example/", opened(main));
		help.findViewById(R.id.Button01).performClick();
		// Button01 closes the dialog, so it must no longer be showing.
		assertFalse(help.isShowing());
	}

	@Test
	public void mainsWebsiteAndFullVersionOpenTheirLinks() {
		main.findViewById(R.id.btn_website).performClick();
		assertEquals("http://www.website.example", opened(main));
		main.findViewById(R.id.fullVersion).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.fullversion", opened(main));
	}

	@Test
	public void shareViaStartsAChooserWithTheGivenTexts() {
		clsOtherShare.ShareVia(main, "title", "subject", "text");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in its EXTRA_INTENT extra, and the three texts
		// are read back from that inner intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("title", share.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("subject", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
