/*
 * Tests the search screen and the bookmarks list, each reached by clicking its button on a fresh
 * Main and building whichever activity that click started. Search results come from the copied
 * database and are checked through the result-count label, the row views and the intent a tap
 * starts. Bookmarks are seeded with LessonTest.restartWithBookmarks, so the list shows saved
 * lessons in the order they were saved, and the long-press dialog is then checked to decide which
 * of its answers deletes a bookmark.
 */
package com.cytarix.elm.fa_haj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search and the bookmarks list, both opened from Main's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookmarksTest {
	private final BookMarkLists app = (BookMarkLists) RuntimeEnvironment.getApplication();

	@Before
	public void shipDatabase() throws Exception {
		// Both screens query the copied database, so it has to exist before any activity is built.
		new DataBaseHelper(app).createDataBase();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T openFromMain(int button) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity(
					(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class becomes an AssertionError, so the test fails instead of having to
			// declare a checked exception.
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int position, int id) {
		// The row view is built directly through the adapter with no recycled view, so rows
		// outside the visible area can still be read.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(Searcher s, String word) {
		((EditText) s.findViewById(R.id.keywords)).setText(word);
		// The search reacts to the text change and may post work to the main looper, so idling
		// here makes the list and the label current before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchListsMatchesWithSnippetsAndATapOpensTheLesson() {
		Searcher s = openFromMain(R.id.btn_search);
		type(s, "حج");
		ListView list = s.getListView();
		// The label is the result_numbers string, a space and the count, so four matches give
		// "<label> 4".
		assertEquals(app.getString(R.string.result_numbers) + " 4", text(s, R.id.result_numbers));
		assertEquals(4, list.getAdapter().getCount());
		// Result titles are shown as "book / lesson", and the fourth match comes from the zakat
		// book.
		assertEquals("زکات / زکات فطره", row(list, 3, R.id.search_title));

		// The word ends this page's text.
		type(s, "مروه");
		assertEquals("حج / طواف و سعی", row(list, 0, R.id.search_title));
		// Because "مروه" is the last word of that page, the snippet has to end exactly with it.
		assertTrue(row(list, 0, R.id.search_info).endsWith("میان صفا و مروه"));
		shadowOf(list).performItemClick(0);
		Intent lesson = shadowOf(s).getNextStartedActivity();
		assertEquals("12", lesson.getStringExtra("lNumber"));
		// PageNo is the index of the page where the match was found, so "1" means the lesson's
		// second page.
		assertEquals("1", lesson.getStringExtra("PageNo"));
		Lesson opened = Robolectric.buildActivity(Lesson.class, lesson).setup().get();
		// The lesson scrolls after a delay; once 300 ms have passed, the web view's scrollY should
		// equal the lesson's height field.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals((int) opened.height, opened.findViewById(R.id.webview).getScrollY());
	}

	@Test
	public void noMatchAfterAMatchAndAnEmptyBoxShowNoRows() {
		Searcher s = openFromMain(R.id.btn_search);
		type(s, "احرام");
		assertEquals(1, s.getListView().getCount());
		type(s, "قربانی");
		// A search with no match must clear the rows left over from the previous match, not just
		// change the label.
		assertEquals(app.getString(R.string.no_results), text(s, R.id.result_numbers));
		assertEquals(0, s.getListView().getCount());
		type(s, "");
		// An empty box shows a toast and does not bring back any earlier results.
		assertEquals(app.getString(R.string.pleaseSearchWord), ShadowToast.getTextOfLatestToast());
		assertEquals(0, s.getListView().getCount());
	}

	@Test
	public void snippetKeepsTheWordAndTheTextAroundIt() {
		Searcher s = openFromMain(R.id.btn_search);
		type(s, "zz");
		// When the word is near the start or end of a short text, the whole text comes back
		// unchanged.
		assertEquals("zz and on", s.moreInfo("zz and on"));
		assertEquals("a b zz", s.moreInfo("a b zz"));
		StringBuilder before = new StringBuilder();
		// Thirty copies of "word " give 150 characters before the match, which is enough to force
		// the text before it to be cut.
		while (before.length() < 150)
			before.append("word ");
		String tail = " end";
		String snippet = s.moreInfo(before + "zz" + tail);
		assertTrue(snippet.endsWith("word zz end"));
		// Up to 100 characters are kept before the word, plus "zz" and the tail: 100 + 2 + 4 = 106
		// at most.
		assertTrue(snippet.length() <= 100 + 2 + tail.length());
	}

	private BookMarks bookmarks(String saved) throws Exception {
		LessonTest.restartWithBookmarks(saved);
		return openFromMain(R.id.btn_bookmark);
	}

	@Test
	public void bookmarksListOpensALessonAndGoesHome() throws Exception {
		BookMarks b = bookmarks("12_10_");
		assertEquals(app.getString(R.string.bookmarksList), text(b, R.id.txtHeading));
		ListView list = b.getListView();
		// Saved order "12_10_" puts lesson 12 first, so row 0 is its title.
		assertEquals("طواف و سعی", list.getAdapter().getItem(0));
		// Row 1 is lesson 10, the second id in the saved text.
		shadowOf(list).performItemClick(1);
		assertEquals("10", shadowOf(b).getNextStartedActivity().getStringExtra("lNumber"));

		StartTest.homeButtonGoesBackToMain(b);
	}

	@Test
	public void longPressAsksAndOnlyTheDeleteAnswerRemoves() throws Exception {
		BookMarks b = bookmarks("12_10_");
		ListView list = b.getListView();

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(list).performItemClick(0);
		// After the long press, a tap on the row starts no lesson.
		assertNull(shadowOf(b).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sure_to_delete), shadowOf(ask).getMessage().toString());
		// The positive answer keeps the bookmark, so both rows are still present.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(2, b.getListView().getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The list refresh that follows the delete is posted, so the looper is idled before the
		// rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, b.getListView().getAdapter().getCount());
		assertEquals("احرام", b.getListView().getAdapter().getItem(0));
		assertEquals(app.getString(R.string.deleteDone), ShadowToast.getTextOfLatestToast());
		// Only lesson 10 remains in the application's bookmark collection after lesson 12 is
		// deleted.
		assertEquals("[10]", app.getBookmarks().toString());
	}
}
