/*
 * Shows the about screen: it sets two text labels, closes on the OK button, and opens web pages in
 * an external viewer through ACTION_VIEW intents for the site button and the social buttons.
 */
package com.cytarix.elm.fa_haj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class Info extends Activity { 
	
	 
  @Override
	protected void onCreate(Bundle savedInstanceState) {
	  
		super.onCreate(savedInstanceState);
				
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_dialog);
		
		TextView label = (TextView)findViewById(R.id.tv_tayseer);
		 		
		label.setText(R.string.tayseer);
		
		// The same variable is reused for the second label.
		label = (TextView)findViewById(R.id.tv_follow);
		 		
		label.setText(R.string.follow_us);
		
		ImageButton btnSocial1 = (ImageButton) findViewById(R.id.btn_Social1);
		ImageButton btnSocial4 = (ImageButton) findViewById(R.id.btn_Social4);
		
				
		Button btnAbout_ok = (Button) findViewById(R.id.btn_about_ok);
		
		btnAbout_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Closes this screen and returns to the previous one.
				finish();
			}
		});		
		
		ImageButton btnSite = (ImageButton) findViewById(R.id.btn_about_site);
		btnSite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = "http://publisher.example/";
				
	            // An ACTION_VIEW intent with a web Uri lets the system choose an app to show the
	            // page.
	            Intent i = new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse(url));
	            startActivity(i);
			}
		});	
		
}
  
  	/**
  	 * Picks the address from the clicked view's id. For any other view the address stays empty,
  	 * but the intent is still started.
  	 */
  	public void btnSocialClick(View v){
		
    	String url = "";
    					
		if (v.getId()==R.id.btn_Social1)
			
			url = "https://m.facebook.com/pages/ExamplePage/000000000000000?ref=hl";
				
		else if (v.getId()==R.id.btn_Social4) 
				
				url = "http://www.cloob.com/profile/login/authenticate";
						
					
		 Intent i = new Intent(Intent.ACTION_VIEW);
		 				 
			i.setData(Uri.parse(url));
			startActivity(i);			 
}
}
