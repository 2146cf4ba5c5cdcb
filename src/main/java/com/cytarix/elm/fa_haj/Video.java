/*
 * Shows one lesson's video, using DataBaseHelper to look up the lesson's video file name and
 * header title. If a saved copy exists in a folder on external storage, it plays that copy;
 * otherwise it shows a download screen whose button offers to stream, download or cancel.
 * Streaming swaps in the player layout and hands the remote address to the VideoView through the
 * StreamVideo task, which waits behind a progress dialog until the player is prepared. Downloading
 * runs the single DownloadFileAsync instance, which writes into that folder and reports percent
 * progress; when it ends, it restarts the activity so onCreate can find and play the file.
 */
package com.cytarix.elm.fa_haj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings("deprecation")
public class Video extends Activity {

	private RelativeLayout downloadInfo;
	private Button videoStartDownload;

	private TextView sizeShow, downloadProgress;
	private ImageButton videoShow, lessonShow;
	public Button btnRun;
	public Button btnDownLoad, btnCancel;
	private ProgressDialog pd;
	public String url, headerTitle = "", videoName;
	public File file;
	private File dir;
	private VideoView vp;
	private DataBaseHelper myDbHelper;
	private int lessonNumber, checkExist = 0;
	/**
	 * One task object per activity instance, shared by the download, back and lesson handlers,
	 * which check its status; an AsyncTask can be executed only once.
	 */
	final DownloadFileAsync downloadFile = new DownloadFileAsync();
	/**
	 * Static, so it is shared by every Video instance; onCreate replaces a null value before
	 * testing it to decide whether to build the download screen.
	 */
	public static String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDbHelper = new DataBaseHelper(this);
		// Open video
		lessonNumber = getIntent().getExtras().getInt("lNumber");
		// mkdirs makes sure the download has a folder to write into; a folder that already exists
		// is left as it is.
		dir = new File(Environment.getExternalStorageDirectory() + "/Elm "+ getString(R.string.siteshort) +" Videos");
		dir.mkdirs();
		videoName = myDbHelper.videoInfo(lessonNumber);
		// The leading slash lets the name be appended directly to the folder and to the remote
		// path, so for "a.mp4" the local file is dir + "/a.mp4" and the remote path ends in
		// siteshort + "/a.mp4".
		videoName = "/" + videoName;
		file = new File(dir + "/" + videoName);
		url = "http://upload.example/Elm_Ipad/Vedio/" + getString(R.string.siteshort) + videoName;
		Log.e("url", url);
		if (action == null) {
			action = "";
		}
		// A saved copy plays locally in landscape with no network needed.
		if (file.exists()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.video_play);
			vp = (VideoView) findViewById(R.id.videoView1);
			vp.setVideoPath(dir + videoName);
			vp.setMediaController(new MediaController(this));
			vp.start();
			vp.setSaveEnabled(true);
			vp.requestFocus();
		} else if (action == "") {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.video_download);
			downloadInfo = (RelativeLayout) findViewById(R.id.layout_download_info);
			// The size and progress panel stays hidden until a download actually starts.
			downloadInfo.setVisibility(View.INVISIBLE);
			videoStartDownload = (Button) findViewById(R.id.btn_video_download);
			videoStartDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// MAKE A ALERTDIALOG with three items, if pressed one will
					// run stream vedio if pressed two will download the vedio
					CharSequence[] items = {
							getResources().getText(R.string.run),
							getResources().getText(R.string.downloadVideo),
							getResources().getText(R.string.cancel) };
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Video.this);
					builder.setTitle(getResources().getText(
							R.string.internetConnectionDownload));
					builder.setItems(items, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int item) {									
									// Item 0 streams and item 1 downloads; item 2 does nothing
									// here, since a list dialog closes when any item is picked.
									if (item == 0) {
										StreamVideo();
									} else if (item == 1) {
										DownLoadVedio();
									}
								}
							});

					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		// The header comes after the layout is chosen, because setHeader inflates a stub found in
		// the current content view.
		headerTitle = myDbHelper.lessonTitle(lessonNumber);
		setHeader(headerTitle);
		myDbHelper.close();
	}

	/**
	 * Checks connectivity first; when offline it only shows a toast and leaves the current screen
	 * in place.
	 */
	public void StreamVideo() {
		if (isOnline()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.video_play);
			vp = (VideoView) findViewById(R.id.videoView1);
			new StreamVideo().execute();
			// setContentView replaced the layout holding the header stub, so the header is
			// inflated again.
			headerTitle = myDbHelper.lessonTitle(lessonNumber);
			setHeader(headerTitle);
			myDbHelper.close();
		} else {
			Toast.makeText(getApplicationContext(), R.string.nointernet,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Rebuilds the download layout; the task starts only if storage is mounted writable and a
	 * network is present, and offline it shows a message instead.
	 */
	public void DownLoadVedio() {
		setContentView(R.layout.video_download);
		downloadInfo = (RelativeLayout) findViewById(R.id.layout_download_info);
		downloadInfo.setVisibility(View.INVISIBLE);
		sizeShow = (TextView) findViewById(R.id.tv_size);
		videoStartDownload = (Button) findViewById(R.id.btn_video_download);
		downloadProgress = (TextView) findViewById(R.id.tv_progress);
		if (checkExternalMedia()) {
			downloadInfo.setVisibility(View.VISIBLE);
			if (isOnline()) {
				downloadFile.execute(url);
			} else {
				downloadProgress.setText(getResources().getString(
						R.string.nointernet));
			}
		}
		ImageButton btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back through onBackPressed, which also cancels a running download.
				file.delete();
				onBackPressed();
			}
		});
		String headerTitle = myDbHelper.lessonTitle(lessonNumber);
		setHeader(headerTitle);
		myDbHelper.close();
	}

	/**
	 * True while the active network is connected or connecting; with no active network it is
	 * false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// set header
	public void setHeader(String title) {
		// A ViewStub is replaced by its layout when inflated, so each call must follow a fresh
		// setContentView that still holds the stub.
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeaderLesson);
		View inflated = stub.inflate();
		TextView txtTitle = (TextView) inflated.findViewById(R.id.txtHeading);
		txtTitle.setText(title);
		LinearLayout setRightButtons = (LinearLayout) inflated
				.findViewById(R.id.three_button);
		setRightButtons.setVisibility(View.INVISIBLE);
		videoShow = (ImageButton) inflated.findViewById(R.id.btn_video);
		lessonShow = (ImageButton) inflated.findViewById(R.id.btn_lesson);
		// Marks the video tab as active and the text tab as inactive.
		videoShow.setBackgroundResource(R.drawable.video_enabled);
		lessonShow.setBackgroundResource(R.drawable.text_desabled);
	}

	public void btnHomeClick(View v) {
		Intent intent = new Intent(getApplicationContext(), Main.class);
		// CLEAR_TOP returns to an existing Main by closing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void btnVideoClick(View v) {
	}

	public void btnlessonClick(View v) {
		// Cancelling a running download first lets onCancelled delete the partial file before the
		// screen closes.
		if (downloadFile.getStatus() == AsyncTask.Status.RUNNING) {
			downloadFile.cancel(true);
			finish();
		}
		finish();
	}

	private boolean checkExternalMedia() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		// Only a read-write mount counts as usable; a read-only mount or missing media gives
		// false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Can't read or write
			mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	public void SetVideoInfo_shared(String VD_url, String VD_filepath,
			String Action) {
		SharedPreferences settings = getSharedPreferences("video",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("url", VD_url);
		edit.putString("file", VD_filepath);
		edit.putString("action", Action);
		// commit writes the three values synchronously to the private "video" preferences.
		edit.commit();
	}

	public String[] GetVideoInfo_shared() {
		// The array holds url, file and action in that order; a key that was never stored reads as
		// the default.
		String info[] = { "", "", "" };
		SharedPreferences settings = getSharedPreferences("video",
				MODE_PRIVATE);
		info[0] = settings.getString("url", "");
		info[1] = settings.getString("file", "");
		info[2] = settings.getString("action", "");
		return info;
	}

	@Override
	public void onBackPressed() {
		if (downloadFile.getStatus() == AsyncTask.Status.RUNNING) {
			downloadFile.cancel(true);
			finish();
		}
		finish();
	}

	//Streaming video
	private class StreamVideo extends AsyncTask<Void, Void, Void> implements
			OnDismissListener {

		/**
		 * Shows a cancelable, indeterminate dialog titled with the lesson header; cancelling it
		 * cancels this task and closes the activity.
		 */
		@Override
		// Before running code in separate thread
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a new progress dialog
			pd = ProgressDialog.show(Video.this, headerTitle, "....", true,
					true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
							finish();
						}
					});
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No background work, so onPostExecute follows at once; the real wait is for the
			// player to prepare the remote stream.
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Attaches a controller anchored to the player and sets the remote address; the dialog
			// is closed and playback starts only once the player reports it is prepared.
			try {
				MediaController mediacontroller = new MediaController(Video.this);
				mediacontroller.setAnchorView(vp);
				Uri video = Uri.parse(url);
				vp.setMediaController(mediacontroller);
				vp.setVideoURI(video);
				vp.requestFocus();
				vp.setOnPreparedListener(new OnPreparedListener() {
					// Close the progress bar and play the video
					public void onPrepared(MediaPlayer mp) {
						pd.dismiss();
						vp.start();
					}
				});
			} catch (Exception e) {
				pd.dismiss();
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			this.cancel(true);
		}
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {
		private ProgressBar progressBar;
		/**
		 * Byte count reported by the server, used both for the percent and for the size shown in
		 * MB.
		 */
		int lenghtOfFile;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar = (ProgressBar) findViewById(R.id.progressBarDownload);
			progressBar.setProgress(0);
			progressBar.setMax(100);
		}

		@Override
		protected String doInBackground(String... aurl) {
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(aurl[0]);

				URLConnection con = url.openConnection();
				con.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				lenghtOfFile = con.getContentLength();

				// download the file
				input = new BufferedInputStream(url.openStream());
				// Writes to the same path that file points to, so onCreate finds it after the
				// restart.
				output = new FileOutputStream(dir + videoName);

				byte data[] = new byte[1024];

				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					// Cancellation is checked after each 1024-byte read; the chunk read at that
					// point is not written, and the loop ends with the streams closed normally.
					if (isCancelled()) {
						break;
					} else {
						output.write(data, 0, count);
					}
				}

				output.flush();
				output.close();
				input.close();

			} catch (Exception e) {
				// A dropped connection or a failed write leaves only a part of the video: close and
				// delete it, so the reopened screen offers the download again.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException e1) {
				}
				file.delete();
			}
			// The result is never used; onPostExecute ignores it.
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			// Integer division gives whole megabytes: 5,500,000 bytes becomes 5371 KB and then 5
			// MB.
			sizeShow.setText((lenghtOfFile / 1024) / 1024 + " MB");
			downloadProgress.setText(progress[0] + " %");
			progressBar.setProgress(Integer.parseInt(progress[0]));
			// Replaces the cancel listener set in DownLoadVedio on every update; the new one
			// cancels the task, deletes the partial file and closes the screen.
			findViewById(R.id.btn_cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							downloadFile.cancel(true);
							downloadProgress.setText(getResources().getString(
									R.string.cancel));
							file.delete();
							// Delete and release file
							try {
								// Also deletes through the canonical path of the same file.
								file.getCanonicalFile().delete();
							} catch (IOException e) {
								e.printStackTrace();
							}
							finish();
						}
					});
		}

		@Override
		protected void onPostExecute(String unused) {
			// Runs whenever the task ends without cancellation, including after a caught error;
			// restarting with the same intent lets onCreate play the file if it exists, or offer
			// the download again.
			checkExist = 1;
			Intent intents = getIntent();
			finish();
			startActivity(intents);
		}

		@Override
		protected void onCancelled() {
			cancel(true);
			file.delete();
			// Delete and release file
			try {
				file.getCanonicalFile().delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finish();
		}
	}
}
