package com.cytarix.elm.fa_haj;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Read access to a prebuilt database shipped in assets. It is copied into the app's databases
 * directory on first run.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
 
	//The folder SQLiteOpenHelper opens the database from, set from the context in the constructor.
	private static String DB_PATH;
	
	private static String FILE_NAME = "elm-Fa.db";
	private static String DB_NAME = "elm-Fa.db";
 
	private SQLiteDatabase myDataBase;
	
	private String myTitle;
	private ArrayList<String> PagesNames;
	private String myImagesName;
	private int myImagesNumbers;
	
	private final Context myContext;
 
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DataBaseHelper(Context context) {
 
		// Version 1. onCreate and onUpgrade are empty because the schema comes from the copied
		// file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}	
 
  /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
	public void createDataBase() throws IOException {
    	
    	boolean dbExist = checkDataBase();
    
    	if(dbExist) {
    		
    		Log.d("ElmDebug", "No Coping");
    	}
    	else {
    		
    		// Creates the databases directory and an empty file, so the FileOutputStream in
    		// copyDataBase can open the path. The copy then overwrites it.
    		this.getReadableDatabase();
    
    		try {
    			Log.d("ElmDebug", "Coping DB..");
    			copyDataBase();
    			Log.d("ElmDebug", "END Coping");
    		} catch (IOException e) {
        		// Copy failure becomes an unchecked Error, ending startup.
        		throw new Error("Error copying database");
        	}
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
 
    	SQLiteDatabase checkDB = null;
 
    	try {
    		String myPath = DB_PATH + DB_NAME;
    		// Opening read-only serves as the existence test. Any SQLiteException counts as
    		// absent.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	} 
    	catch (SQLiteException e) {
    		//database does't exist yet.
    	}
 
    	if(checkDB != null) {
    		checkDB.close();
    	}
 
    	return checkDB != null ? true : false;
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException {
 
    	InputStream myInput = myContext.getAssets().open(FILE_NAME);
    	String outFileName = DB_PATH + DB_NAME;
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	// Copies in 1 KB chunks until read returns -1.
    	byte[] buffer = new byte[1024];
    	int length;
    	
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
 
    public void openDataBase() throws SQLException {
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }
 
    @Override
	public synchronized void close() {
 
    	    if(myDataBase != null)
    		    myDataBase.close();
 
    	    super.close();
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {}
 
        // Add your public helper methods to access and get content from the database.
       // You could return cursors by doing "return myDataBase.query(....)" so it'd be easy
       // for you to create adapters for your views.
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
	public String lessonTitle(int id) {
		
		SQLiteDatabase db=this.getReadableDatabase(); 
		// The int id is concatenated directly into the SQL, so it needs no quoting.
		Cursor c=db.rawQuery("select * from lesson where id = "+id, null); 
		
		if (c.moveToFirst())
			myTitle = c.getString(c.getColumnIndex("title")); 
		
		c.close();
		// With no matching row, this returns the title from the previous lookup, or null if there
		// was none.
		return myTitle;
	}
	public String BookTitle(int Bid) {
		
		SQLiteDatabase db=this.getReadableDatabase(); 
		Cursor c=db.rawQuery("select * from Book where id = "+Bid, null); 
		
		if (c.moveToFirst())
			myTitle = c.getString(c.getColumnIndex("title")); 
		
		c.close();
		return myTitle;
	}
	

    public Cursor lessonsTitle(int bookId) {
		
		SQLiteDatabase db=this.getReadableDatabase(); 
				
		Cursor c=db.rawQuery("select * from lesson where bookID = "+bookId, null);
		// For an empty result a fresh cursor reports isAfterLast, so callers get null. Otherwise
		// they get a cursor before the first row.
		if (c.isAfterLast()) { c.close(); c=null; }
		
		return c;
	}

	
	public String imagesName(int id) {
		
		SQLiteDatabase db=this.getReadableDatabase(); 
		Cursor c=db.rawQuery("select * from lesson where id = "+id, null); 
		
		if (c.moveToFirst())
			myImagesName = c.getString(c.getColumnIndex("pdf")); 
		
		c.close();
		return myImagesName;
	}
		
	public int imagesNumber(int id) {
		
		SQLiteDatabase db=this.getReadableDatabase(); 
		Cursor c=db.rawQuery("select * from lesson where id = "+id, null);
		if (c.moveToFirst())
			myImagesNumbers = c.getInt(c.getColumnIndex("countimg"));
			
		c.close();
		return myImagesNumbers;
	}
	
	//******** my Youtube Code *********
	
	public int[] videoInfo1(int id)
	{
		SQLiteDatabase db=this.getReadableDatabase(); 
		// Holds {bookID, order}. Stays {0, 0} when no lesson matches.
		int[] videoNumbers = new int[2]; 
		Cursor c=db.rawQuery("select * from Lesson where id = "+id, null); 
		if (c.moveToFirst())
		{
		    videoNumbers[0] = c.getInt(c.getColumnIndex("bookID"));
		    videoNumbers[1] = c.getInt(c.getColumnIndex("order"));
		    }
		
		c.close();
		return videoNumbers;
	}
	//******** end of my Youtube Code *********
	
	/*Get video URL**/
	
	public String videoInfo(int id)
	{
		SQLiteDatabase db=this.getReadableDatabase(); 
		// Stays null when no lesson matches.
		String videourl=null;
		Cursor c=db.rawQuery("select * from Lesson where id = "+id, null); 
		if (c.moveToFirst())
		{
		    videourl=c.getString(c.getColumnIndex("videoURL"));
		    }
		c.close();
		return videourl;
	}
	//end of youtube code
	
	
    public  Cursor  searchInLessons(String keyword) {
		
			   	SQLiteDatabase db=this.getReadableDatabase(); 
			   	
			   	// The keyword is bound as a parameter and matched as a substring. Any % or _
			   	// inside it still act as LIKE wildcards.
			   	String sql =  "select lesson.*,tblsearch.pages from lesson,tblsearch where lesson.IDOrg = tblsearch.IDOrg "
        		            + "	and tblsearch.txt like ?";
			   	
        Cursor c=db.rawQuery(sql, new String[] { "%" + keyword + "%" });
        c.moveToFirst();
        // The result is either positioned on the first row or null when nothing matches.
        if (c.isAfterLast()) { c.close(); c=null; }
        
        return c;
		}
    
    public int[] SoicalIDs(String tit) {
		
		SQLiteDatabase db=this.getReadableDatabase(); 
		// Holds {bookID, ID} for an exact title match, or zeros.
		int[] videoNumbers = new int[2]; 
		Cursor c=db.rawQuery("select * from Lesson where title=?", new String[] { tit }); 
		if (c.moveToFirst())
		{ 
		    videoNumbers[0] = c.getInt(c.getColumnIndex("bookID"));
		    videoNumbers[1] = c.getInt(c.getColumnIndex("ID"));
		    }
		
		c.close();
		return videoNumbers;
	}
    
   //***** Get Soical Lesson ID *****
    
    
	public int SoicalId (int lessonId ) {
		SQLiteDatabase db=this.getReadableDatabase();
		int id=0;
		// order must be bracketed because it is an SQL keyword. Returns 0 when no row matches.
		Cursor c=db.rawQuery("select * from Lesson where [order] = "+ lessonId, null);
		 
		if (c.moveToFirst())
			id = c.getInt(c.getColumnIndex("ID"));
		
		c.close();
		db.close();
		return id;		
	}
	

	/**
	 * Runs sql as given and returns the first column of the first row as text, or "" when there
	 * are no rows.
	 */
	public String GetOnRecord (String sql) {
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor c=db.rawQuery(sql, null);
		String r="";
		if (c.moveToFirst())
			r = c.getString(c.getColumnIndex(c.getColumnName(0)));
		
		c.close();
		db.close();
		return r;		
	}
	
	// Get Next or Prev Lesson
	
	public int GetNext_Prev_Lesson (int currentLessonID, int addNo) {
		
		 int id=0;
		 String currentOrder = GetOnRecord("select [order] from lesson where ID = " + currentLessonID ) ;
		 // Example: order 5 and addNo -1 give 4. An unknown lesson yields "", and parseInt then
		 // throws.
		 int NextOrder = Integer.parseInt(currentOrder) + addNo;
		
		 SQLiteDatabase db = this.getReadableDatabase();
		 // Restricted to the current lesson's book, so lessons from other books are never
		 // returned.
		 Cursor  c = db.rawQuery("select ID from lesson where  [order] = "+ NextOrder +
				                 " and bookID in (select bookID from lesson where ID = "+ currentLessonID +")", null);
		
		 if (c.moveToFirst())
		 { 
			 // 0 means no neighbouring lesson. -1 means a row was found but reading ID failed.
			 id = -1; try{ id = c.getInt(c.getColumnIndex("ID"));} catch(Exception e){} }			
		 c.close();
		
		 return id;
				
	}
}
