/*
 * Each edit of the keyword field runs a LIKE search over lesson text, joined with lesson and book
 * titles, and lists the matches; tapping a row opens Lesson for that lesson. The afterTextChanged
 * handler replaces the shared cursor c, and displayListView copies its rows into five parallel
 * lists. SearchAdapter reads its count from c and its row text from those lists, so the lists must
 * be refilled from c before the adapter is set. moreInfo cuts each matched text down to a snippet
 * around the search word.
 */
package com.cytarix.elm.fa_haj;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Searcher extends ListActivity {
	private DataBaseHelper myDbHelper;
	// ---- components ----
	private EditText searchTXT;
	private TextView searchResult;
	// ---- the list ----
	private ArrayList<Integer> lessonNumbers;
	private ArrayList<String> titles;
	private ArrayList<String> lessonsTxt;
	private ArrayList<String> BookName;
	private ArrayList<String> PageNo;
	private Intent intent;
	private String searchWord;
	/**
	 * Current result cursor, or null when the field is empty or nothing matched; the adapter's
	 * count reads this field directly.
	 */
	private Cursor c;
	private SearchAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove the title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// make the layout portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// set the view to the searcher layout
		setContentView(R.layout.searcher);
		// initiate database helper
		myDbHelper = new DataBaseHelper(this);
		// initiate the array-list
		lessonNumbers = new ArrayList<Integer>();
		titles = new ArrayList<String>();
		lessonsTxt = new ArrayList<String>();
		BookName = new ArrayList<String>();
		PageNo = new ArrayList<String>();
		// ---- get textView and text from searchTXT ----
		searchTXT = (EditText) findViewById(R.id.keywords);
		searchResult = (TextView) findViewById(R.id.result_numbers);
		searchTXT.requestFocus();
		///----- listen to searchTXT ----
		TextWatcher t = new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {

				displayListView();
				// The previous cursor is closed before the field is replaced, so each search
				// leaves only one cursor open.
				if (c != null) c.close();
				
				searchWord = searchTXT.getText().toString();
			    Log.d("search word",searchWord);
				if (searchWord.length() != 0) {
					c = searchInLessons(searchWord);
					// A null cursor means no rows, so the adapter is still rebuilt and its count
					// becomes 0, emptying the list.
					if (c == null) {
						searchResult.setText(getResources().getString(R.string.no_results));
						adapter = new SearchAdapter(Searcher.this,c);
			    		setListAdapter(adapter);
					}else {
						// Refilling the lists from the new cursor before the adapter is set keeps
						// getView's indexes within the same rows that getCount counts.
						displayListView();
						adapter = new SearchAdapter(Searcher.this,c);
			    		setListAdapter(adapter);
						
					}

				} else {
					Toast.makeText(Searcher.this,
							getResources().getString(R.string.pleaseSearchWord),
							Toast.LENGTH_SHORT).show();
					searchResult.setText(getResources().getString(R.string.no_results));
					// Clearing c makes getCount return 0, so the list empties when the field is
					// cleared.
					c=null;
					adapter = new SearchAdapter(Searcher.this,c);
		    		setListAdapter(adapter);
				    
				}

			}

		};

		searchTXT.addTextChangedListener(t);
		myDbHelper.close();
		// ---- event handler for the list ----
		getListView().setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				intent = new Intent(Searcher.this, Lesson.class);
				// The clicked position indexes the parallel lists filled by displayListView.
				intent.putExtra("lNumber", lessonNumbers.get(position)
						.toString());
				intent.putExtra("title", titles.get(position).toString());
				intent.putExtra("PageNo", PageNo.get(position).toString());
				startActivity(intent);
			}
		});

	}

	/**
	 * Joins each lesson to its search text on IDOrg and to its book on BookID, and keeps rows
	 * whose txt contains str anywhere. Grouping by lesson.ID gives one row per lesson. The word is
	 * passed as a bind argument wrapped in %. The cursor is returned on its first row, or null
	 * when there are no rows.
	 */
	public Cursor searchInLessons(String str) {
		SQLiteDatabase db = myDbHelper.getReadableDatabase();

		String query = "select lesson.*,tblsearch.pages as PageNo,Book.Title as bookName, tblsearch.txt"
				+ "    from lesson,tblsearch,Book where lesson.IDOrg = tblsearch.IDOrg and Book.ID = lesson.BookID "
				+ "\t and tblsearch.txt like ?"
				+ " group by lesson.ID";

		Cursor c = db.rawQuery(query, new String[] { "%" + str + "%" });
		c.moveToFirst();

		if (c.isAfterLast()) {
			c = null;
		}

		return c;
	}

	/**
	 * Lists are always cleared; with a null cursor they stay empty and the result label is left
	 * unchanged.
	 */
	public void displayListView() {
		titles.clear();
		lessonNumbers.clear();
		lessonsTxt.clear();
		BookName.clear();
		PageNo.clear();
		
		if (c != null) {
			c.moveToFirst();

			while (!c.isAfterLast()) {
				titles.add(c.getString(c.getColumnIndex("title")));
				lessonNumbers.add(c.getInt(c.getColumnIndex("ID")));
				lessonsTxt.add(c.getString(c.getColumnIndex("txt")));
				BookName.add(c.getString(c.getColumnIndex("bookName")));
				PageNo.add(c.getString(c.getColumnIndex("PageNo")));

				c.moveToNext();
			}
			// For three rows the label shows the result_numbers string, a space, then 3.
			searchResult.setText(getResources().getString(R.string.result_numbers)+" "+titles.size());
		}

	}

	/**
	 * Builds a snippet: text before the match, the search word, then up to about 100 more
	 * characters. When the match starts at index 250, the prefix begins at the first space at or
	 * after index 150. The rest is cut at the first space at or after index 100 of the remainder.
	 */
	public String moreInfo(String text) {
		String firstPart = "";
		String secondPart = "";
		// LIKE ignores the case of Latin letters, so the word is looked up the same way.
		int l = text.toLowerCase().indexOf(this.searchWord.toLowerCase());
		// for the first part
		if (l < 100) {
			firstPart = text.substring(0, l);
		} else {
			int l2 = text.indexOf(" ", (l - 100));
			firstPart = text.substring(l2, l);
		}

		secondPart = text.substring(l + searchWord.length(), text.length());
		
		// cut the second part at the first space after 100 characters
		int count = 100;
		int lastSpace = secondPart.indexOf(" ", count);
		if (lastSpace != -1) {
			secondPart = secondPart.substring(0, lastSpace);
		}
		// The matched span is replaced by searchWord as typed, so the snippet shows the user's
		// letter case.
		text = firstPart + this.searchWord + secondPart;
		return text;
	}

	/**
	 * The cursor argument is not kept; counts and row text come from the outer c and the parallel
	 * lists.
	 */
	public class SearchAdapter extends BaseAdapter {
		private Context mContext;

		public SearchAdapter(Context c , Cursor cursor) {
			mContext = c;
		}

		public int getCount() {
			if (c!=null)
        		return c.getCount();
        	else
        		return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = convertView;
			try {
				if (v == null) {
					// A new row is inflated only when no recycled view is passed in.
					v = vi.inflate(R.layout.search_item, null);
				}

				TextView title = (TextView) v.findViewById(R.id.search_title);
				TextView info = (TextView) v.findViewById(R.id.search_info);
				
				title.setText(BookName.get(position).toString()+" / "+titles.get(position).toString());
				info.setText(moreInfo(lessonsTxt.get(position).toString()));

			} catch (Exception e) {
				// Any exception while filling a row is logged, and the view is returned as it
				// stands.
				Log.d("searchTest",e.toString());
			}
			return v;
		}

	}
}
