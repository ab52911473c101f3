/*
 * Opens a page in a WebView: the URL arrives as the stuff extra, as Artist sends a speaker's
 * SpeakerBio, and JavaScript is enabled for it.
 */
package com.evvivan.muslimfest;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProgDetail extends Activity 
{

	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.progdetaillayout);

		Bundle extras = getIntent().getExtras();
	    String url = extras.getString("stuff");
	 
		  
		  final WebView webView = findViewById(R.id.webProgDetail); 
		  
		    // settings for the webview          
		 WebSettings webSettings = webView.getSettings();
		 webSettings.setJavaScriptEnabled(true);
		 // Without a WebViewClient, following a link would leave the WebView for an external
		 // browser.
		 webView.setWebViewClient(new WebViewClient());        
		  
		  webView.loadUrl(url);
		 
	}
}
