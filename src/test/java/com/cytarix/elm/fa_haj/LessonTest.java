/*
 * Drives the Lesson screen, started with the same string extras that the lessons list uses, and
 * checks its pages, navigation, bookmarks, sharing, brightness and video buttons. Each test first
 * copies the shipped database into place, because the screen reads its lesson data from that file.
 * open builds and sets up the activity and returns its controller, so a test can also pause and
 * resume it. restartWithBookmarks writes bookmarks.txt and then calls the application's onCreate
 * again, so the saved state takes effect before a lesson is opened.
 */
package com.cytarix.elm.fa_haj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A lesson opened as the lessons list opens it. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
	/**
	 * The cast holds only while the manifest names BookMarkLists as the application class;
	 * otherwise every test fails here.
	 */
	private final BookMarkLists app = (BookMarkLists) RuntimeEnvironment.getApplication();

	@Before
	public void shipDatabase() throws Exception {
		// The lesson lookups run against this copied file, so without it the screen would have no
		// title, pages or neighbours.
		new DataBaseHelper(app).createDataBase();
	}

	/**
	 * The id is sent as a string, so 11 becomes "11"; the other two extras are fixed to the values
	 * this screen is opened with in these tests.
	 */
	static ActivityController<Lesson> open(int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Lesson.class);
		i.putExtra("lNumber", id + "");
		i.putExtra("title", "No");
		i.putExtra("PageNo", "0");
		return Robolectric.buildActivity(Lesson.class, i).setup();
	}

	/** Saves the bookmarks file, then starts the application again. */
	static void restartWithBookmarks(String saved) throws Exception {
		BookMarkLists app = (BookMarkLists) RuntimeEnvironment.getApplication();
		// MODE_PRIVATE overwrites any earlier content, so the file holds exactly the given text,
		// for example "11_".
		FileOutputStream out = app.openFileOutput("bookmarks.txt", Context.MODE_PRIVATE);
		out.write(saved.getBytes());
		out.close();
		// onCreate runs again on the same application object, which is what lets the lesson
		// screens see the bookmarks written just above.
		app.onCreate();
	}

	/**
	 * getCreatedFromResId returns the drawable resource the background was inflated from, which
	 * makes it comparable with the R.drawable constants.
	 */
	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Only a single ACTION_DOWN at (1,1) is sent with no matching up event, because these
	 * navigation views react to the touch itself rather than to a click.
	 */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void pagesShowInOrderFromThePdfFolder() throws Exception {
		Lesson lesson = open(11).get();
		assertEquals("مقدمات حج", ((TextView) lesson.findViewById(R.id.txtHeading)).getText().toString());
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(lesson.<android.webkit.WebView>findViewById(R.id.webview))
				.getLastLoadDataWithBaseURL();
		// With this base URL, the bare image names in the HTML resolve inside the app's assets/pdf
		// folder.
		assertEquals("file:///android_asset/pdf/", page.baseUrl);
		String html = page.data;
		// The page names are built from lesson 11's image prefix "5_1" plus "_Page_" and the page
		// index; first > 0 also checks that some markup comes before the first image.
		int first = html.indexOf("src='5_1_Page_0.jpg'"), second = html.indexOf("src='5_1_Page_1.jpg'");
		assertTrue(first > 0 && second > first);
		// Splitting on "<img" yields one more piece than there are tags, so two images give three
		// pieces, and 3 - 1 = 2 matches lesson 11's page count.
		assertEquals(2, html.split("<img").length - 1);
		// open throws if the asset is missing, so this line proves that the second page the HTML
		// refers to is really shipped.
		app.getAssets().open("pdf/5_1_Page_1.jpg").close();
	}

	@Test
	public void nextAndPreviousStopAtTheBookEnds() {
		Lesson first = open(11).get();
		// Lesson 11 is first in its book, so textView1 (previous) has nowhere to go: it starts
		// nothing and leaves the screen open.
		touch(first.findViewById(R.id.textView1));
		assertNull(shadowOf(first).getNextStartedActivity());
		assertFalse(first.isFinishing());
		touch(first.findViewById(R.id.textView2));
		// textView2 (next) moves from 11 to 10, which is the book's order 11, 10, 12, and it
		// closes the current lesson so the screens do not pile up.
		assertEquals("10", shadowOf(first).getNextStartedActivity().getStringExtra("lNumber"));
		assertTrue(first.isFinishing());

		Lesson middle = open(10).get();
		touch(middle.findViewById(R.id.textView1));
		assertEquals("11", shadowOf(middle).getNextStartedActivity().getStringExtra("lNumber"));

		Lesson last = open(12).get();
		touch(last.findViewById(R.id.textView2));
		// Lesson 12 is the last in its book, so next starts nothing.
		assertNull(shadowOf(last).getNextStartedActivity());
	}

	@Test
	public void bookmarkToggleKeepsEarlierBookmarksAcrossARestart() throws Exception {
		restartWithBookmarks("11_");

		// Lesson 11 shows the active star because the file written before the restart listed it.
		assertEquals(R.drawable.icon_fav_a, background(open(11).get().findViewById(R.id.btn_bookmark)));
		View button = open(10).get().findViewById(R.id.btn_bookmark);
		assertEquals(R.drawable.icon_fav_d, background(button));
		button.performClick();
		// Ids are stored with an underscore after each one and in the order they were added, so
		// adding 10 after 11 gives "11_10_".
		assertEquals("11_10_", saved());
		assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_fav_a, background(button));
		button.performClick();
		// Removing 10 rewrites the file with only the bookmarks that remain, so the earlier 11
		// survives.
		assertEquals("11_", saved());
		assertEquals(app.getString(R.string.deleteDone), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_fav_d, background(button));
	}

	private String saved() throws Exception {
		// The \A delimiter makes the whole file a single token; an empty file has no token at all,
		// which is why hasNext is checked.
		Scanner s = new Scanner(app.openFileInput("bookmarks.txt")).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	@Test
	public void shareNeedsANetwork() {
		Lesson lesson = open(11).get();
		lesson.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(lesson).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the lesson title, a newline, then the site address with the lesson id
		// and ".aspx".
		assertEquals("مقدمات حج\nhttp://www.website.example/11.aspx", share.getStringExtra(Intent.EXTRA_TEXT));

		// A null active network makes the screen treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		lesson.findViewById(R.id.btn_share).performClick();
		assertNull(shadowOf(lesson).getNextStartedActivity());
		assertEquals(app.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brightnessDialogSetsTheWindowAndCloses() {
		Lesson lesson = open(11).get();
		lesson.findViewById(R.id.btn_brightness).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view holds the seek bar at child 1 and, at child 2, a group whose
		// first child is the close button.
		ViewGroup parent = (ViewGroup) shadowOf(dialog).getView();
		((SeekBar) parent.getChildAt(1)).setProgress(80);
		// A progress of 80 gives a window brightness of 0.8, so the bar's value is applied as
		// hundredths.
		assertEquals(0.8f, lesson.getWindow().getAttributes().screenBrightness, 0.001f);
		((ViewGroup) parent.getChildAt(2)).getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void videoButtonOpensVideoOnlyWhenTheLessonHasOne() {
		ActivityController<Lesson> controller = open(11);
		Lesson lesson = controller.get();
		View video = lesson.findViewById(R.id.btn_video), text = lesson.findViewById(R.id.btn_lesson);
		video.performClick();
		Intent started = shadowOf(lesson).getNextStartedActivity();
		assertEquals(Video.class.getName(), started.getComponent().getClassName());
		// Video receives lNumber as an int, unlike the string extra that Lesson itself is given.
		assertEquals(11, started.getIntExtra("lNumber", 0));
		assertEquals(R.drawable.video_enabled, background(video));
		assertEquals(R.drawable.text_desabled, background(text));
		// Pausing and resuming brings the buttons back to the text-enabled state that was in place
		// before the video was opened.
		controller.pause().resume();
		assertEquals(R.drawable.video_desabled, background(video));
		assertEquals(R.drawable.text_enabled, background(text));

		Lesson without = open(10).get();
		without.findViewById(R.id.btn_video).performClick();
		// Lesson 10 has no video, so the button only shows a toast and starts nothing.
		assertNull(shadowOf(without).getNextStartedActivity());
		assertEquals(app.getString(R.string.noVideo), ShadowToast.getTextOfLatestToast());
	}
}
