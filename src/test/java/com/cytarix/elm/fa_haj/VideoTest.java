/*
 * Tests the Video screen as lesson 11's video button opens it, covering local playback, streaming,
 * downloading and the saved video details. A file already at the saved path makes the screen play
 * it directly; otherwise the download menu offers streaming (item 0) or downloading (item 1).
 * Downloads are served by a local HttpServer listening on the port named by the http.proxyPort
 * system property, so requests sent through that proxy reach it. waitFor lets background work and
 * posted updates finish before the assertions run, and a finished download restarts Video, which
 * then finds the saved file.
 */
package com.cytarix.elm.fa_haj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import stubs.VideoServer;

/** The video screen, opened from lesson 11's video button. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is the path on external storage where the screen looks for, and saves, lesson 11's
	 * video.
	 */
	private File saved;

	@Before
	public void shipDatabase() throws Exception {
		new DataBaseHelper(app).createDataBase();
		saved = new File(Environment.getExternalStorageDirectory(), "Elm FaHaj Videos/haj1.mp4");
	}

	private Video openFromLesson() {
		Lesson lesson = LessonTest.open(11).get();
		lesson.findViewById(R.id.btn_video).performClick();
		// Opening through the lesson makes Video receive the same int lNumber that the real button
		// sends.
		return Robolectric.buildActivity(Video.class, shadowOf(lesson).getNextStartedActivity()).setup().get();
	}

	/**
	 * Item 0 of the download menu streams the video and item 1 downloads it.
	 */
	private static void chooseInDownloadMenu(Video video, int item) {
		video.findViewById(R.id.btn_video_download).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * The main looper is idled on each try so posted UI updates can run, for up to 100 × 50 ms = 5
	 * seconds; the final check fails the test if the condition never came true.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	@Test
	public void aSavedVideoPlaysAndTheLessonButtonReturns() throws Exception {
		saved.getParentFile().mkdirs();
		// The content does not matter: only the file's presence makes the screen play it from
		// disk.
		Files.write(saved.toPath(), new byte[] { 1, 2, 3 });
		Video video = openFromLesson();
		// The screen asks for landscape orientation as soon as it is created.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
		ShadowVideoView view = shadowOf(video.<VideoView>findViewById(R.id.videoView1));
		assertEquals(saved, new File(view.getVideoPath()));
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
		video.findViewById(R.id.btn_lesson).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void runStreamsTheVideosUrl() throws Exception {
		Video video = openFromLesson();
		chooseInDownloadMenu(video, 0);
		final ShadowVideoView view = shadowOf(video.<VideoView>findViewById(R.id.videoView1));
		// The prepared listener is set only once streaming has started, so its presence is the
		// signal to go on.
		waitFor(() -> view.getOnPreparedListener() != null);
		assertEquals("http://upload.example/Elm_Ipad/Vedio/FaHaj/haj1.mp4", view.getVideoURIString());
		// With no real media player, onPrepared is called by hand, and it should start playback.
		view.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
	}

	@Test
	public void downloadSavesTheServersBytesThenPlaysThem() throws Exception {
		File folder = Files.createTempDirectory("videos").toFile();
		File served = new File(folder, "Elm_Ipad/Vedio/FaHaj/haj1.mp4");
		served.getParentFile().mkdirs();
		byte[] bytes = new byte[300000];
		// A fixed seed gives the same 300000 bytes on every run, so any corruption or truncation
		// shows up in the byte comparison.
		new Random(7).nextBytes(bytes);
		Files.write(served.toPath(), bytes);
		// The file sits under the same path as the video URL, so the server answers that request
		// with these bytes.
		HttpServer server = VideoServer.start(folder, Integer.getInteger("http.proxyPort"));
		try {
			// The download needs external storage reported as mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			final Video video = openFromLesson();
			chooseInDownloadMenu(video, 1);
			// The screen finishes itself once the download is done.
			waitFor(video::isFinishing);
			assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
			assertEquals("100 %", ((TextView) video.findViewById(R.id.tv_progress)).getText().toString());
			assertEquals(100, ((ProgressBar) video.findViewById(R.id.progressBarDownload)).getProgress());

			// After downloading, the screen starts a new Video, and that new instance plays the
			// saved file.
			Intent reopened = shadowOf(video).getNextStartedActivity();
			Video again = Robolectric.buildActivity(Video.class, reopened).setup().get();
			assertEquals(saved, new File(shadowOf(again.<VideoView>findViewById(R.id.videoView1)).getVideoPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aDroppedDownloadLeavesNoPartToPlay() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange -> {
			// A length of 0 tells HttpServer to send the body chunked, so the client cannot know
			// the full size in advance.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[5000]);
			exchange.getResponseBody().flush();
			// Throwing after 5000 bytes cuts off the response partway through the body.
			throw new IOException("connection dropped");
		});
		server.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Video video = openFromLesson();
			chooseInDownloadMenu(video, 1);
			waitFor(video::isFinishing);
			// Nothing is left at the saved path, so a broken download cannot be played as if it
			// were complete.
			assertFalse(saved.exists());
			Video again = Robolectric.buildActivity(Video.class, shadowOf(video).getNextStartedActivity()).setup().get();
			// With no saved file, the reopened screen still offers the download button.
			assertNotNull(again.findViewById(R.id.btn_video_download));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutNetworkTheDownloadSaysSoAndCancelDeletesThePart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A null active network makes the screen report that there is no internet in its progress
		// label.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Video video = openFromLesson();
		chooseInDownloadMenu(video, 1);
		assertEquals(app.getString(R.string.nointernet),
				((TextView) video.findViewById(R.id.tv_progress)).getText().toString());
		Files.write(saved.toPath(), new byte[] { 1 });
		video.findViewById(R.id.btn_cancel).performClick();
		// Cancel removes whatever file sits at the saved path and closes the screen.
		assertFalse(saved.exists());
		assertTrue(video.isFinishing());
	}

	@Test
	public void videoInfoRoundTripsThroughThePreferences() {
		// Values stored by one Video instance are read back by a second one, so they persist in
		// shared preferences and not in the activity.
		openFromLesson().SetVideoInfo_shared("http://upload.example/v.mp4", "/sdcard/v.mp4", "download");
		String[] info = openFromLesson().GetVideoInfo_shared();
		assertEquals("http://upload.example/v.mp4", info[0]);
		assertEquals("/sdcard/v.mp4", info[1]);
		// The URL is kept under the key "url" in the preferences file named "video".
		assertEquals("http://upload.example/v.mp4",
				app.getSharedPreferences("video", Context.MODE_PRIVATE).getString("url", ""));
	}
}
