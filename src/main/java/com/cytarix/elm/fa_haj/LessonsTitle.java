/*
 * Lists the lesson titles of one book and opens the Lesson screen for the chosen item. The header
 * shows the book title, read from the database, and a picture picked by book ID. The titles and
 * their lesson IDs come from the caller as two string lists, and both are read by list position.
 */
package com.cytarix.elm.fa_haj;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LessonsTitle extends ListActivity {

	/**
	 * Must stay parallel with lessonsID: index i of both lists describes the same lesson.
	 */
	private ArrayList<String> titles;
	private ArrayList<String> lessonsID;
	private int bookID;
	private Intent intent;
	private DataBaseHelper myDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lessons_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// get the bookID and selected Books Lessons
		Bundle bundle = getIntent().getExtras();
		// getInt gives 0 when the extra is absent.
		bookID = bundle.getInt("bookID");
				
		myDbHelper = new DataBaseHelper(this);

		String headerTitle = myDbHelper.BookTitle(bookID);
		setHeader(headerTitle, bookID);
		
		myDbHelper.close();
		
		// Lesson titles and IDs passed in by the caller
		titles = bundle.getStringArrayList("titlesExtra");
		lessonsID = bundle.getStringArrayList("LessonsIDExtra");
		// Only the titles are shown; a position maps back to its ID through lessonsID.
		setListAdapter(new ArrayAdapter<String>(this,R.layout.list_item, titles));

		// Selecting from a list item creates an intent for Lesson.java
			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String Selectitmtxt = titles.get(position).toString();
						intent = new Intent(LessonsTitle.this, Lesson.class);
						// The ID is passed as a string because Lesson parses it with parseInt;
						// PageNo "0" opens the lesson at its top.
						intent.putExtra("lNumber", lessonsID.get(position).toString());
						intent.putExtra("title", Selectitmtxt);
						intent.putExtra("PageNo", "0");
						startActivity(intent);

					}
				});

	}
	
	public void setHeader(String title, int picId) {
		ViewStub headerbar = (ViewStub) findViewById(R.id.vsHeader);
		View contentview = headerbar.inflate();

		TextView txtTitle = (TextView) contentview.findViewById(R.id.txtHeading);
		txtTitle.setText(title);

		ImageView picture = (ImageView) contentview.findViewById(R.id.picLesson);
		
		// Book IDs 1 to 5 each pick a picture; any other value leaves the image unset.
		if(picId==1)
			picture.setBackgroundResource(R.drawable.p_tahara);
		else if(picId ==2)
			picture.setBackgroundResource(R.drawable.p_salah);
		else if(picId ==3)
			picture.setBackgroundResource(R.drawable.p_siam);
		else if(picId == 4)
			picture.setBackgroundResource(R.drawable.p_zakah);
		else if(picId == 5)
			picture.setBackgroundResource(R.drawable.p_haj);
	}
	
	public void btnHomeClick(View V) {
		Intent mainIntent = new Intent(getApplicationContext(), Main.class);
		// CLEAR_TOP returns to an existing Main and finishes the activities above it.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(myDbHelper != null){
			myDbHelper.close();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(myDbHelper != null){
			myDbHelper.close();
		}
		
	}



}
