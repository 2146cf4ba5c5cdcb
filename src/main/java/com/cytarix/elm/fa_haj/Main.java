/*
 * Start screen with buttons for info, bookmarks, search, a help dialog and some external web
 * pages. The book button runs lessonsListInfo, which fills two parallel lists of lesson titles and
 * IDs from the database. onButtonClicker then passes those lists, with the book ID, to
 * LessonsTitle. The database helper is created once in onCreate and closed after each book click.
 */
package com.cytarix.elm.fa_haj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class Main extends Activity {

	private TextView fullVersion;
	/**
	 * Filled together with lessonsID by lessonsListInfo; titles is recreated on each click, while
	 * lessonsID is created once and cleared on reuse.
	 */
	private ArrayList<String> titles;
	private ArrayList<String> images;
	private ArrayList<String> lessonsID;
	private int indexStarting;
	private Intent intent;
	private DataBaseHelper myDbHelper; // Database helper
	private Button websiteShow;
	private ImageButton infoShow;
	private ImageButton bookmarkShow;
	private ImageButton helpShow;
	private ImageButton searchShow;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// for high version SDK only
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
			StrictMode.ThreadPolicy policy = 
				new StrictMode.ThreadPolicy.Builder().
				permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		lessonsID = new ArrayList<String>();
		
		myDbHelper = new DataBaseHelper(this);
		
		infoShow = (ImageButton) findViewById(R.id.btn_info);
		infoShow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this, Info.class));
			}
		});
		
		bookmarkShow = (ImageButton) findViewById(R.id.btn_bookmark);
		bookmarkShow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this ,BookMarks.class));
			}
		});
		
		searchShow = (ImageButton) findViewById(R.id.btn_search);
		searchShow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this ,Searcher.class));
			}
		});
		
		helpShow = (ImageButton) findViewById(R.id.btn_help);
		helpShow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The help dialog can be dismissed with back. Its close button dismisses it, and
				// its site button opens a fixed address in a browser through ACTION_VIEW.
				final Dialog dialog = new Dialog(Main.this, R.style.CustomDialogTheme);
				dialog.setContentView(R.layout.help_dialog);
				dialog.setTitle(getResources().getString(R.string.app_name));
				dialog.setCancelable(true);
				
				TextView tv = (TextView) dialog.findViewById(R.id.tv_help);
				tv.setText(R.string.helpTXT);
				Button button = (Button) dialog.findViewById(R.id.Button01);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				ImageButton btn_site = (ImageButton) dialog.findViewById(R.id.btn_about_site);
				btn_site.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = "http://developer.example/";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
						
					}
				});
				
				dialog.show();
				
			}
		});
		
		websiteShow = (Button) findViewById(R.id.btn_website);
        // Opens a fixed web address through ACTION_VIEW, so the system picks the browser.
        websiteShow.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                        String url = "http://www.website.example";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                }
        });
        
        fullVersion = (TextView) findViewById(R.id.fullVersion);
        // Opens a fixed store address in whatever app handles the link.
        fullVersion.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		String url = "https://play.google.com/store/apps/details?id=com.example.fullversion";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
        	}
		});
        
        
	}
	
	public void onButtonClicker(View v) {

		// Stays -1 for any view other than the book button, and titles is then left empty.
		int bookID = -1;
		titles = new ArrayList<String>();
	
		// determine which book has been clicked
		if (v.getId() == R.id.btn_haj) {
			lessonsListInfo(5);
			bookID = 5;
		}

		// create the intent including the BookID and ArrayLists to pass to lesson
		intent = new Intent(this, LessonsTitle.class);
		// The book ID also selects the header picture in LessonsTitle.
		intent.putExtra("bookID", bookID);
		intent.putStringArrayListExtra("titlesExtra", titles);
		intent.putStringArrayListExtra("LessonsIDExtra", lessonsID);
		startActivity(intent);

		myDbHelper.close();
	}
	
	
	/**
	 * Clears both lists first so they stay aligned, then reads every lesson of the book ordered by
	 * the order column. The square brackets quote that name, because ORDER is an SQL keyword.
	 */
	public void lessonsListInfo(int book) {
		lessonsID.clear();
		titles.clear();
		SQLiteDatabase sql = myDbHelper.getReadableDatabase();
		Cursor c = sql.rawQuery(
				"select * from  lesson  where bookID = " + book + " order by [order]", null);

		// The first row is read before the loop, and moveToNext collects the remaining rows.
		c.moveToFirst();
		titles.add(c.getString(c.getColumnIndex("title")));
		lessonsID.add(c.getString(c.getColumnIndex("ID")));

		while (c.moveToNext()) {
			titles.add(c.getString(c.getColumnIndex("title")));
			lessonsID.add(c.getString(c.getColumnIndex("ID")));
		}

		c.close();
	}

}
