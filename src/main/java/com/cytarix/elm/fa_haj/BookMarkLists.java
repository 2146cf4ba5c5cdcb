/*
 * Keeps the app-wide list of bookmarked lesson ids in memory and mirrors it to the private file
 * "bookmarks.txt", storing each id followed by an underscore. addBookmark and deleteBookmark each
 * change the list, rewrite the whole file and show a short toast. getBookmarks rereads the file
 * before returning, so callers get a list rebuilt from disk.
 */
package com.cytarix.elm.fa_haj;

import android.app.Application;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class BookMarkLists extends Application {
	
	/**
	 * Replaced by a new list on every successful load.
	 */
	private ArrayList<Integer> bookmark_list;
	
	public void onCreate() {
		
		super.onCreate();
		// Starts with the bookmarks saved before, or empty when there is no file yet.
		bookmark_list = new ArrayList<Integer>(); 
		loadBookmarks();
	}
	
	public void addBookmark(int addValue) {
		
		// Duplicates are not checked here; callers can test with checkBookmarks first.
		bookmark_list.add(addValue);
		saveBookmarks();
		Toast.makeText(this, getResources().getString(R.string.done), Toast.LENGTH_SHORT).show();
	}

	public boolean checkBookmarks(int value) {
		
		return bookmark_list.contains(value);
	}
	
	public void deleteBookmark(int value) {
		// The position is looked up first so the int is removed as a value and not taken as an
		// index by remove(int).
		bookmark_list.remove(bookmark_list.indexOf(value));
		saveBookmarks();
		Toast.makeText(this, getResources().getString(R.string.deleteDone), Toast.LENGTH_SHORT).show();
	}
	
	public void saveBookmarks()
	{
		// For ids 5 and 12 this builds "5_12_".
		String bookmarkString = "";
		for (int i = 0; i < bookmark_list.size(); i++) {
			bookmarkString = bookmarkString + bookmark_list.get(i) + "_"; 
		}
		
		try {
			// MODE_PRIVATE replaces the previous contents, so the file always holds the full
			// current list.
			FileOutputStream fOut = openFileOutput("bookmarks.txt", MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			
			osw.write(bookmarkString);
			osw.flush();
			osw.close();
		} catch (IOException ioe) {ioe.printStackTrace();}
	}
	
	public void loadBookmarks() {
	
		try {
			
			FileInputStream fIn = openFileInput("bookmarks.txt");
			InputStreamReader isr = new InputStreamReader(fIn);

			char[] inputBuffer =  new char[100];
			String s = "";
			int charRead = 0;
			// Reads in 100-character chunks and appends only the characters actually read.
			while((charRead = isr.read(inputBuffer)) > 0) {
				
				String readString = String.copyValueOf(inputBuffer, 0, charRead);
				s += readString;
				inputBuffer = new char[100];
			}
			isr.close();
			bookmark_list = new ArrayList<Integer>();
						
			// split drops trailing empty strings, so "5_12_" yields ["5", "12"].
			String[] bookmarkString = s.split("_");
			if (bookmarkString[0] != "") {
				
				for (int i = 0; i < bookmarkString.length; i++) {
					
					 bookmark_list.add(Integer.parseInt(bookmarkString[i]));
				}
			}
		}
		catch (IOException ioe) {ioe.printStackTrace();}
	}

	public ArrayList<Integer> getBookmarks() {
		
		// Reloads from disk first, so the returned list reflects the last save.
		loadBookmarks();
		return bookmark_list;
	}
}
