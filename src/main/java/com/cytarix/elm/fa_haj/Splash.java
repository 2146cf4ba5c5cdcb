/*
 * Shows the splash layout while a background thread prepares the database through DataBaseHelper,
 * waits three seconds, opens it and then starts Main. Main is started from a finally block, so it
 * is launched even when opening throws. When the splash is paused it finishes, so it does not stay
 * on the back stack.
 */
package com.cytarix.elm.fa_haj;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Window;

import java.io.IOException;

public class Splash extends Activity{
	private DataBaseHelper myDbHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//remove the title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//make the layout portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		 //set the view to the splash layout
	    setContentView(R.layout.splash);
	
	   //initiate database helper
	    myDbHelper = new DataBaseHelper(this);
	   
	   //background thread: prepare the database, then open the home screen
	    Thread timer = new Thread(){
	    	public void run(){
	    		try {
					myDbHelper.createDataBase();
				} catch (IOException e) {
					// An IOException here ends the thread with an Error before the wait, and Main
					// is never started.
					throw new Error("Unable to create database");
				}
	    		try{
					sleep(3000);
	    			
	    			myDbHelper.openDataBase(); 
	    			
	    			}catch(SQLException sqle){
		        		throw sqle;
		        	}catch(Exception e){
		        		e.printStackTrace();
		        	}finally{
			    		 // Runs after the wait and the open attempt, whether or not the open
			    		 // threw.
			    		 Intent openHome = new Intent(Splash.this, Main.class);
							startActivity(openHome);
			    	}	    				    		
	    		
	    	}
	    	
	    };
	    timer.start();
	}
	
	 protected void onPause(){
	    	super.onPause();
	    	// Finishing on pause keeps Back from returning to the splash once Main is shown.
	    	finish();
	    	
	    }
	 
	 protected void onDestroy() {
		    super.onDestroy();
		    if (myDbHelper != null) {
		    	myDbHelper.close();
		    }
		  }
	 
	 protected void onResume() {		    
		 super.onResume();
		    if (myDbHelper != null)
		    	myDbHelper.close();
		    }
	
}
