/*
 * Covers start-up and the shipped database: Splash must copy the database file once and then open
 * Main, Main's Haj button must pass the book's lesson titles to the lessons list, and that list
 * must open a lesson or go home. The last two tests call DataBaseHelper's lookups directly, with
 * ids from the copied file, so the numbers other tests rely on (lessons 10, 11 and 12 of book 5)
 * are pinned down here. homeButtonGoesBackToMain is shared with the bookmarks test, since both
 * screens carry the same home button.
 */
package com.cytarix.elm.fa_haj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, the Haj lessons list and its taps, and the shipped database's lookups. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashCopiesTheDatabaseOnceThenOpensMain() throws Exception {
		// The test relies on the database file not existing yet, so that the first copy is
		// observed.
		File db = app.getDatabasePath("elm-Fa.db");
		assertFalse(db.exists());
		Robolectric.buildActivity(Splash.class).setup();
		Intent next = null;
		// Splash starts Main only after time has passed, so the test polls in real time, up to 100
		// × 100 ms = 10 seconds, before it fails.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals("حج", new DataBaseHelper(app).BookTitle(5));

		// A second start keeps the database it finds.
		SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE)
				.execSQL("delete from Book where ID = 4");
		new DataBaseHelper(app).createDataBase();
		// GetOnRecord gives "" when no row matches, so the row is still missing and createDataBase
		// kept the existing file.
		assertEquals("", new DataBaseHelper(app).GetOnRecord("select title from Book where ID = 4"));
	}

	@Test
	public void hajButtonListsLessonsInOrderAndATapOpensOne() throws Exception {
		new DataBaseHelper(app).createDataBase();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.btn_haj).performClick();
		Intent toList = shadowOf(main).getNextStartedActivity();
		// The list extra carries book 5's three lesson titles in their book order.
		assertEquals(Arrays.asList("مقدمات حج", "احرام", "طواف و سعی"),
				toList.getStringArrayListExtra("titlesExtra"));

		LessonsTitle list = Robolectric.buildActivity(LessonsTitle.class, toList).setup().get();
		assertEquals("حج", ((TextView) list.findViewById(R.id.txtHeading)).getText().toString());
		assertEquals(R.drawable.p_haj,
				shadowOf(list.findViewById(R.id.picLesson).getBackground()).getCreatedFromResId());
		ListView lv = list.getListView();
		assertEquals("احرام", lv.getAdapter().getItem(1));

		shadowOf(lv).performItemClick(1);
		Intent toLesson = shadowOf(list).getNextStartedActivity();
		assertEquals(Lesson.class.getName(), toLesson.getComponent().getClassName());
		// Position 1 maps to lesson 10, which matches the order 11, 10, 12.
		assertEquals("10", toLesson.getStringExtra("lNumber"));

		homeButtonGoesBackToMain(list);
	}

	static void homeButtonGoesBackToMain(android.app.Activity screen) {
		screen.findViewById(R.id.btnHome).performClick();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(Main.class.getName(), home.getComponent().getClassName());
		// The CLEAR_TOP bit makes going home drop the screens above the existing Main instead of
		// stacking a new one.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void neighboursStayInsideTheBookAndStopAtItsEnds() throws Exception {
		new DataBaseHelper(app).createDataBase();
		DataBaseHelper h = new DataBaseHelper(app);
		// GetNext_Prev_Lesson takes a lesson id and +1 for next or -1 for previous, and returns
		// the neighbour's id or 0 when there is none.
		assertEquals(10, h.GetNext_Prev_Lesson(11, 1));
		assertEquals(11, h.GetNext_Prev_Lesson(10, -1));
		assertEquals(0, h.GetNext_Prev_Lesson(11, -1));
		// Order 4 belongs to another book's lesson.
		assertEquals(0, h.GetNext_Prev_Lesson(12, 1));
		// An empty string is the lookup's answer when no row exists.
		assertEquals("", h.GetOnRecord("select title from lesson where ID = 99"));
		assertEquals("احرام", h.lessonTitle(10));
		assertEquals("احرام", h.lessonTitle(99));
	}

	@Test
	public void otherLookupsAnswerFromTheShippedDatabase() throws Exception {
		new DataBaseHelper(app).createDataBase();
		DataBaseHelper h = new DataBaseHelper(app);
		// Book 5 has three lessons, while a book with none gives null instead of an empty cursor.
		Cursor c = h.lessonsTitle(5);
		assertEquals(3, c.getCount());
		assertNull(h.lessonsTitle(9));
		assertEquals("5_1", h.imagesName(11));
		// Lesson 11 has two page images, named from the prefix "5_1", which match the two <img>
		// tags in LessonTest.
		assertEquals(2, h.imagesNumber(11));
		assertArrayEquals(new int[] { 5, 1 }, h.videoInfo1(11));
		assertEquals("haj1.mp4", h.videoInfo(11));
		assertEquals(1, h.searchInLessons("مروه").getCount());
		assertNull(h.searchInLessons("قربانی"));
		// For a lesson title, SoicalIDs returns the book id and then the lesson id.
		assertArrayEquals(new int[] { 5, 10 }, h.SoicalIDs("احرام"));
		assertEquals(10, h.SoicalId(2));
	}
}
