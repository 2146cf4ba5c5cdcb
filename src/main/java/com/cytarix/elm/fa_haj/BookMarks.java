/*
 * Shows the bookmarked lessons as a list of titles, looking up each id from the application's
 * bookmark store in the lesson database. A tap opens the Lesson activity at page "0"; a long press
 * asks for confirmation, deletes the bookmark and rebuilds the list. titles and bookmark_list are
 * filled in the same order, so a row's position indexes both. The LongClick flag stops the tap
 * that follows a long press from also opening a lesson.
 */
package com.cytarix.elm.fa_haj;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BookMarks extends ListActivity {

	private ArrayList<String> titles;
	private ArrayList<Integer> bookmark_list;
	private BookMarkLists application;
	private DataBaseHelper myDbHelper;
	private Intent intent;
	/**
	 * Set by the long-click handler and cleared by the next item click, which then skips opening a
	 * lesson.
	 */
	private  Boolean  LongClick=false;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookmarks_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The cast assumes BookMarkLists is the application class; otherwise it throws
		// ClassCastException.
		application = (BookMarkLists) getApplication();
		bookmark_list = application.getBookmarks();

		myDbHelper = new DataBaseHelper(this);

		titles = new ArrayList<String>();
		
		setHeader(getResources().getString(R.string.bookmarksList));

		// One title per id in the same order, keeping positions aligned with bookmark_list.
		for (int i = 0; i < bookmark_list.size(); i++) {
			titles.add(myDbHelper.lessonTitle(bookmark_list.get(i)));
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, titles));
		getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> l, View v,
							int position, long id) {

						DeleteBookMark(position);
						Log.d("test","******* Long Click ********");
						LongClick = true;
						// Returning false leaves the event unconsumed, so a normal click can
						// follow; the LongClick flag filters it out.
						return false;
					}
				});

		getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						
						if(LongClick==false) {

						intent = new Intent(BookMarks.this, Lesson.class);

						// The lesson number and page are passed as strings.
						String No = bookmark_list.get(position).toString();

						intent.putExtra("lNumber", No);

						intent.putExtra("title", titles.get(position).toString());
						
						intent.putExtra("PageNo", "0");

						startActivity(intent);}else
						LongClick = false;
					}
				});
	}
	
	/**
	 * index1 is a list position. The positive button carries the disagree text and only dismisses;
	 * the negative button carries the agree text and performs the delete.
	 */
	public void DeleteBookMark(final int index1) {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.sure_to_delete));
		builder.setCancelable(false);
        
		builder.setPositiveButton(getResources().getString(R.string.disagree),
                                  new DialogInterface.OnClickListener() {
					
		public void onClick(DialogInterface dialog, int which) {
		                    dialog.cancel();
							}
						});
		
		builder.setNegativeButton(getResources().getString(R.string.agree),
                                  new DialogInterface.OnClickListener() {
				
		public void onClick(DialogInterface dialog, int which) {
		
			// Passes the id stored at that position, not the position itself.
			application.deleteBookmark(bookmark_list.get(index1));
		
		// Called directly to reload the bookmarks and rebuild the adapter after the delete.
		onResume();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void setHeader(String title) {
		
		ViewStub stub = (ViewStub) findViewById(R.id.vsHeader);
		// A ViewStub can be inflated only once, so this runs only from onCreate.
		View header = stub.inflate();

		TextView txtTitle = (TextView) header.findViewById(R.id.txtHeading);
		txtTitle.setText(title);
	}
	
	public void btnHomeClick(View v) {
		
		Intent intent = new Intent(getApplicationContext(), Main.class);
		// CLEAR_TOP brings back an existing Main instance and removes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	protected void onResume() {		 
		 
		super.onResume();
		// Rebuilds both lists from freshly loaded data, so returning from a lesson or deleting a
		// bookmark shows the current set.
		bookmark_list = application.getBookmarks();
		titles = new ArrayList<String>();
		for (int i = 0; i < bookmark_list.size(); i++) {
			titles.add(myDbHelper.lessonTitle(bookmark_list.get(i)));
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item,
				titles));
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_bookmark, menu);
	}
}
