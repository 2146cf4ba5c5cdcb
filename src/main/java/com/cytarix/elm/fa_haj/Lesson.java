/*
 * Shows one lesson as a vertical column of page images inside a WebView, and lets the user move to
 * the next or previous lesson, bookmark it, share it, open a video and change the brightness.
 * onCreate reads the lesson ID and starting page from string extras. It then builds an HTML page
 * of img tags through GetLessonPages and loads it against the assets/pdf folder, so the relative
 * image names resolve there. A delayed task scrolls to the requested page. The header bar is
 * inflated once by setHeader, and the click handlers update its bookmark, video and text buttons.
 */
package com.cytarix.elm.fa_haj;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Also acts as a SeekBar listener whose onProgressChanged maps progress to window brightness; the
 * dialog built in showDialogForBrightness registers its own anonymous listener with the same rule.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class Lesson extends Activity implements SeekBar.OnSeekBarChangeListener {

	private DataBaseHelper myDbHelper;
	private int lessonNumber;
	private WebView wv;
	private String contentTXT;
	private String mimeType;
	private String encoding;
	private String tit;
	private Intent intent;
	/**
	 * Switched from 0 to 1 on the first touch-down inside the WebView.
	 */
	private int seekbarStatus;
	private ImageButton videoShow;
	private ImageButton lessonShow;
	/**
	 * Screen width and height in dp, each scaled by 0.9. The width becomes each page image's HTML
	 * width, and the height is the scroll step per page.
	 */
	float width;
	float height;
	/**
	 * Zero-based page to scroll to after loading; 0 leaves the view at the top.
	 */
	private int PageNo;
	private ImageButton btnBookmark;
	/**
	 * Application object that holds the bookmark set, read by setHeader and changed by the
	 * bookmark button.
	 */
	private BookMarkLists application;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can no longer be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.lesson);

		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		// For example, a 1080 px wide screen at 480 dpi is 360 dp, so width = 324.
		width = (float) (convertPixelsToDp(size.x, this) * 0.9);
		height = (float) (convertPixelsToDp(size.y, this) * 0.9);

		Bundle bundle = getIntent().getExtras();
		// get the lesson ID and start lesson
		String no = bundle.getString("lNumber");
		this.lessonNumber = Integer.parseInt(no);
		String paNo = bundle.getString("PageNo");
		this.PageNo = Integer.parseInt(paNo);
		application = (BookMarkLists) getApplication();

		wv = (WebView) findViewById(R.id.webview);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient());
		this.mimeType = "text/html";
		this.encoding = "UTF-8";

		myDbHelper = new DataBaseHelper(this);
		tit = myDbHelper.lessonTitle(lessonNumber);
		// The document is only an html element around the img fragments, with no head or body.
		this.contentTXT = "<html>";
		this.contentTXT += this.GetLessonPages(lessonNumber);
		this.contentTXT += "</html>";

		// The base URL lets src values such as "X_Page_4.jpg" load from assets/pdf/; the history
		// URL is empty.
		wv.loadDataWithBaseURL("file:///android_asset/pdf/", this.contentTXT,
				this.mimeType, this.encoding, "");

		setHeader(myDbHelper.lessonTitle(lessonNumber));

		Handler handler = new Handler();

		// Runs 300 ms later and scrolls by whole 90% screen heights, turned from dp into pixels. For
		// example, page 3 with a height of 640 dp at 160 dpi gives y = 1920. Page 0 leaves the view
		// at the top.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (PageNo != 0) {
					int y = PageNo * (int) convertDpToPixel(height, Lesson.this);
					wv.scrollTo(0, y);
				}

			}
		}, 300);

		myDbHelper.close();

		// Returns false so the WebView still receives the event and keeps its own scrolling and
		// zooming.
		wv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {

					if (seekbarStatus == 0)
						seekbarStatus = 1;
				}
				return false;
			}
		});

		TextView nextRecordBtn = (TextView) findViewById(R.id.textView2);
		nextRecordBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Direction 1 asks for the following lesson; a result of 0 is taken to mean there
				// is none, and the touch then does nothing.
				int nextLessonID = myDbHelper.GetNext_Prev_Lesson(lessonNumber, 1);
				if (nextLessonID != 0) {
					// Opens the neighbour at page 0 and finishes this activity, so moving through
					// lessons replaces the screen instead of stacking copies on the back stack.
					intent = new Intent(Lesson.this, Lesson.class);
					intent.putExtra("lNumber", nextLessonID + "");
					intent.putExtra("title", "No");
					intent.putExtra("PageNo", "0");
					startActivity(intent);
					overridePendingTransition(R.anim.push_down_in,
							R.anim.push_down_out);
					finish();
				}
				// Returning false leaves the event unconsumed by this listener.
				return false;

			}
		});

		TextView lastRecordBtn = (TextView) findViewById(R.id.textView1);
		lastRecordBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same as the next-lesson handler, with direction -1 for the preceding lesson.
				int prevLessonID = myDbHelper.GetNext_Prev_Lesson(lessonNumber, -1);
				if (prevLessonID != 0) {
					intent = new Intent(Lesson.this, Lesson.class);
					intent.putExtra("lNumber", prevLessonID + "");
					intent.putExtra("title", "No");
					intent.putExtra("PageNo", "0");
					startActivity(intent); // launch Lesson class
					overridePendingTransition(R.anim.push_down_in,
							R.anim.push_down_out);
					finish();
				}
				return false;
			}
		});

	}

	/**
	 * Reads a text asset into one string, joining lines with no separator. Any exception, such as
	 * a missing file, yields an empty string rather than null.
	 */
	private String readFile(String fileName) {
		String temp = null;
		try {
			InputStream input = this.getAssets().open(fileName);
			if (input != null) {
				InputStreamReader streamReader = new InputStreamReader(input);
				BufferedReader buffreader = new BufferedReader(streamReader);
				temp = "";
				String line = "";
				while ((line = buffreader.readLine()) != null) {
					temp += line;
				}
				input.close();
			}

		} catch (Exception e) {
			temp = "";
		}

		return temp;
	}

	/**
	 * Inflating the ViewStub replaces it in the layout, so this can run only once per activity; a
	 * second call would no longer find the stub.
	 */
	public void setHeader(String title) {
		ViewStub headerbar = (ViewStub) findViewById(R.id.vsHeaderLesson);
		View contentview = headerbar.inflate();

		TextView txtTitle = (TextView) contentview
				.findViewById(R.id.txtHeading);
		txtTitle.setText(title);

		btnBookmark = (ImageButton) contentview
				.findViewById(R.id.btn_bookmark);

		// Shows the filled or empty icon from the application's bookmark set; onButtonClicker
		// flips the same state later.
		if (application.checkBookmarks(lessonNumber)) {
			btnBookmark.setBackgroundResource(R.drawable.icon_fav_a);
		} else {
			btnBookmark.setBackgroundResource(R.drawable.icon_fav_d);

		}

		// Kept in fields so btnVideoClick and onResume can swap the two buttons' backgrounds.
		videoShow = (ImageButton) contentview.findViewById(R.id.btn_video);
		lessonShow = (ImageButton) contentview.findViewById(R.id.btn_lesson);

	}

	public void btnHomeClick(View V) {
		Intent mainIntent = new Intent(getApplicationContext(), Main.class);
		// CLEAR_TOP finishes any activities above an existing Main in the task and brings Main to
		// the front.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
	}

	public void btnVideoClick(View v) {

		// The vedioexist column holds a number, and any non-zero value means the lesson has a
		// video.
		String myQry = "select vedioexist from lesson where ID = "
				+ lessonNumber;
		String s = myDbHelper.GetOnRecord(myQry);

		if ((Integer.parseInt(s) != 0)) {

				intent = new Intent(this, Video.class);
				// Unlike the extras this screen reads, the lesson number is passed to Video as an
				// int.
				intent.putExtra("lNumber", lessonNumber);
				startActivity(intent);
				// Marks video mode while the video screen is up; onResume switches back to text
				// mode on return.
				videoShow.setBackgroundResource(R.drawable.video_enabled);
				lessonShow.setBackgroundResource(R.drawable.text_desabled);

		} else {
			String msg = getResources().getString(R.string.noVideo);
			Toast toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void btnlessonClick(View v) {

	}

	/**
	 * One click handler for the header buttons, dispatched on the view ID.
	 */
	public void onButtonClicker(View v) {

		if (v.getId() == R.id.btn_brightness) {

			showDialogForBrightness();

		} else if (v.getId() == R.id.btn_bookmark) {

			// Toggles the bookmark and switches the icon to match the new state.
			if(application.checkBookmarks(lessonNumber)){
				application.deleteBookmark(lessonNumber);
				v.setBackgroundResource(R.drawable.icon_fav_d);
			} else {
				application.addBookmark(lessonNumber);
				v.setBackgroundResource(R.drawable.icon_fav_a);
			}
			
		} else if (v.getId() == R.id.btn_share) {
			// Sharing is offered only with a network. The text is the title, a newline and the
			// site address plus "/ID.aspx", so lesson 12 ends in "/12.aspx".
			if (isNetworkAvailable()) {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, tit + "\n"
						+ getResources().getString(R.string.siteurl) + "/" + lessonNumber + ".aspx");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, tit);

				shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, tit);
				// An empty chooser title leaves the system's default heading.
				startActivity(Intent.createChooser(shareIntent, "")); 
			}else{
				Toast.makeText(this,getResources().getString(R.string.nointernet),Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Returns true whenever ConnectivityManager reports an active network record.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    // networkInfo is null when no network is available
	    if (networkInfo != null) {
	        return true;

	    }
	    return false;
	}
	
	@Override
	protected void onPause() {
		// showing transition animation left
		this.overridePendingTransition(R.anim.hold,
				R.anim.push_out_to_left);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (myDbHelper != null) {
			myDbHelper.close();
		}

		// Restores the text-mode look after returning from the video screen.
		videoShow.setBackgroundResource(R.drawable.video_desabled);
		lessonShow.setBackgroundResource(R.drawable.text_enabled);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (myDbHelper != null) {
			myDbHelper.close();
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress 0 and 1 are ignored, so brightness never drops below 0.02; progress 50 gives
		// 0.5.
		if (progress > 1) {
			android.view.WindowManager.LayoutParams params = this.getWindow()
					.getAttributes();
			params.screenBrightness = (progress / 100.0f);
			this.getWindow().setAttributes(params);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Scales by dpi / 160. For example, 100 dp at 320 dpi gives 200 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return px;
	}

	/**
	 * The inverse of convertDpToPixel: 200 px at 320 dpi gives 100 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return dp;
	}

	/**
	 * Joins tblsearch to lesson on IDOrg and emits one centered img per row, in the order the rows
	 * come back. The literal '_Page' column is never read.
	 */
	public String GetLessonPages(int id) {

		String retVal = "";

		SQLiteDatabase sql = myDbHelper.getReadableDatabase();
		Cursor c = sql
				.rawQuery(
						"select tblsearch.IDOrg , '_Page' , tblsearch.Pages from tblsearch,lesson where tblsearch.IDOrg = lesson.IDOrg  and lesson.ID ="
								+ id, null);
		// The first row is handled before the loop, and moveToNext then walks the rest.
		c.moveToFirst();

		String img = c.getString(c.getColumnIndex("IDOrg"));
		String pageNo = c.getString(c.getColumnIndex("Pages"));
		// Drops the first character and turns hyphens into underscores. For example, IDOrg "A12-3"
		// with Pages "4" gives "12_3_Page_4.jpg".
		img = img.substring(1).replace("-", "_");

		retVal += "<center><img width='" + width + "px' src='" + img
				+ "_Page_" + pageNo + ".jpg' /></center><br/>";

		while (c.moveToNext()) {
			img = c.getString(c.getColumnIndex("IDOrg"));
			pageNo = c.getString(c.getColumnIndex("Pages"));
			img = img.substring(1).replace("-", "_");
			retVal += "<center><img width='"
					+ width
					+ "px'  src='"
					+ img
					+ "_Page_"
					+ pageNo
					+ ".jpg' /></center><br/>";
		}

		// The cursor is closed here, but the helper is left open; onCreate closes it afterwards.
		c.close();
		return retVal;

	}

	/**
	 * Builds the dialog in code: a blank spacer text, a 500 px seek bar starting at 50 out of 100,
	 * whatever the current brightness is, and a full-width button that closes it.
	 */
	public void showDialogForBrightness() {

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(50, 10, 30, 10);

		TextView textview = new TextView(this);
		textview.setText(" ");

		LinearLayout infoCommit = new LinearLayout(this);
		infoCommit.setOrientation(LinearLayout.HORIZONTAL);
		infoCommit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		infoCommit.setPadding(0, 5, 0, 0);

		Button buttonCancle = new Button(this);
		buttonCancle.setText(R.string.agree);

		SeekBar seekbar = new SeekBar(this);
		seekbar.setMax(100);
		seekbar.setProgress(50);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (progress > 1) {
					android.view.WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.screenBrightness = (progress / 100.0f);
					getWindow().setAttributes(params);
				}

			}
		});

		infoCommit.addView(buttonCancle, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

		parent.addView(textview);
		parent.addView(seekbar,
				new LinearLayout.LayoutParams(500, LayoutParams.FILL_PARENT));
		parent.addView(infoCommit);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(parent);

		// The dialog is created before the button listener is attached, because that listener
		// needs this final reference in order to cancel it.
		final AlertDialog alert = builder.create();
		alert.show();

		buttonCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});
	}

}
