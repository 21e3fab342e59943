/*
 * Shows the privacy policy and terms of service in two WebViews, with Korean or English texts
 * chosen by the device's country. The screen can be left only by ticking both agreement boxes and
 * pressing the button. onCreate wires the views and gives each WebView its own client; both
 * clients share one progress dialog through the proDialog field. It then loads the local HTML
 * pages. onClick hands control to PetCafehelper.mainActivity and closes this screen, and Back is
 * disabled meanwhile.
 */
package com.ixnovan.impian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Locale;

public class AgreeSplash extends Activity implements View.OnClickListener {
	/** Called when the activity is first created. */
	  CheckBox ch1,ch2;
	  Button btnLogin;
	  WebView Wv;
	  WebView Wv2;
	  TextView Textviewtitle;
	    /**
	     * Shared by both WebView clients: the first page start that finds it null creates and
	     * shows it, and the first matching page finish dismisses it and sets it back to null.
	     */
	    private ProgressDialog proDialog;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	        // Must come before setContentView, as the system requires for window features; it
	        // removes the title bar from this screen.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);

	        Log.d("SPLASH","initialize Start...");
		  super.onCreate(savedInstanceState);
	        Log.d("SPLASH","### initialize 1 ###");
		  setContentView(R.layout.petcafe_main);
	        Log.d("SPLASH","### initialize 2 ###");
	     // 볼륨 조절 시 STREAM_MUSIC
		  setVolumeControlStream(AudioManager.STREAM_MUSIC);  
			Log.d("AgreeSplash splash ","___AgreeSplash___1");
			// Only the country part of the locale is compared, so en_KR gets Korean texts and
			// pages, while ko with no country gets English.
			String strContry = "KR";
			Locale locale = getResources().getConfiguration().locale;
	        btnLogin = (Button)findViewById(R.id.button1);
	        btnLogin.setOnClickListener(this);
	        ch1 = (CheckBox)findViewById(R.id.checkBox1);
	        // Both boxes start ticked, so pressing the button at once passes the check in onClick.
	        ch1.setChecked(true);
	        ch1.setOnClickListener(this);
	        ch2 = (CheckBox)findViewById(R.id.checkBox2);
	        ch2.setOnClickListener(this);
	        ch2.setChecked(true);
	        
			Textviewtitle = (TextView)findViewById(R.id.textView1);
			if(strContry.compareTo(locale.getCountry()) == 0)
			{	// true 한국국가
				Textviewtitle.setText("이용약관");
				btnLogin.setText("확인");
				ch1.setText("동의하기");
				ch2.setText("동의하기");
			}else{
				Textviewtitle.setText("Terms of Service & Privacy Policy");
				btnLogin.setText("Confirm");
				ch1.setText("I agree");
				ch2.setText("I agree");
			}
			
			Wv = (WebView)findViewById(R.id.WebView11);
		    Wv.setWebViewClient(new WebViewClient() {
		    	private final int PAGE_STARTED = 1;
		    	// Per client: set to PAGE_STARTED on each start and never reset, so onPageFinished
		    	// acts only once this view has started at least one page.
		    	private int webViewPreviousState;
		    	@Override
		        public void onLoadResource(WebView view, String url) {
		               Log.d("onLoadResource", "onLoadResource ...");
		        }
		        @Override
		        public void onPageStarted(WebView view, String url, Bitmap favicon) {
		               Log.d("onPageStarted", "onPageStarted ...");
		               super.onPageStarted(view, url, favicon);
		               webViewPreviousState = PAGE_STARTED;
		               // If the other WebView already opened the dialog, this start reuses it
		               // instead of showing a second one.
		               if (proDialog == null) {
		                       proDialog = new ProgressDialog(AgreeSplash.this);
		                  proDialog.setMessage("Loading...");
		                  proDialog.show();   
		              }
		        }

		        @Override
		        public void onPageFinished(WebView view, String url) {
		               Log.d("onPageFinished", "onPageFinished ...");
		               if(webViewPreviousState == PAGE_STARTED) {   
		                         Log.d("onPageFinished", "onPageFinished 2...");
		                         // Whichever page finishes first dismisses the shared dialog and
		                         // clears it, even after Back cancelled it. The other page may still
		                         // be loading after that.
		                         if (proDialog != null && proDialog.isShowing()) {
		                                proDialog.dismiss();
		                           }
		                         proDialog = null;
		               }
		        }

		        @Override
		        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        }
		   });
		    
		    // JavaScript and zoom controls are turned on, and LOAD_NO_CACHE makes each load bypass
		    // the cache.
		    WebSettings set = Wv.getSettings();
			set.setJavaScriptEnabled(true);
			set.setBuiltInZoomControls(true);
			Wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			
			Wv2 = (WebView)findViewById(R.id.WebView12);
		    // A copy of the first client, so this view tracks its own start state while still
		    // sharing proDialog.
		    Wv2.setWebViewClient(new WebViewClient() {
		    	private final int PAGE_STARTED = 1;
		    	private int webViewPreviousState;
		    	@Override
		        public void onLoadResource(WebView view, String url) {
		               Log.d("onLoadResource", "onLoadResource ...");
		        }
		        @Override
		        public void onPageStarted(WebView view, String url, Bitmap favicon) {
		               Log.d("onPageStarted", "onPageStarted ...");
		               super.onPageStarted(view, url, favicon);
		               webViewPreviousState = PAGE_STARTED;
		               if (proDialog == null) {
		                       proDialog = new ProgressDialog(AgreeSplash.this);
		                  proDialog.setMessage("Loading...");
		                  proDialog.show();   
		              }
		        }

		        @Override
		        public void onPageFinished(WebView view, String url) {
		               Log.d("onPageFinished", "onPageFinished ...");
		               if(webViewPreviousState == PAGE_STARTED) {   
		                         Log.d("onPageFinished", "onPageFinished 2...");
		                         if (proDialog != null && proDialog.isShowing()) {
		                                proDialog.dismiss();
		                           }
		                         proDialog = null;
		               }
		        }

		        @Override
		        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        }
		   });
		    
		    set = Wv2.getSettings();
			set.setJavaScriptEnabled(true);
			set.setBuiltInZoomControls(true);
			Wv2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			// The same country test as for the texts picks the asset pages, so texts and pages
			// always match in language.
			if(strContry.compareTo(locale.getCountry()) == 0)
			{
				Wv.loadUrl("file:///android_asset/Data/Privacy_Agreement.files/PrivacyPolicy.html");
				Wv2.loadUrl("file:///android_asset/Data/Terms_of_Service.files/TermsOfService.html");
			}else{
				Wv.loadUrl("file:///android_asset/Data/Privacy_Agreement-En.files/PrivacyPolicy-EN.html");
				Wv2.loadUrl("file:///android_asset/Data/Terms_of_Service-En.files/TermsOfService-En.html");
			}

			Log.d("AgreeSplash splash ","___AgreeSplash___2");
	  }

	/**
	 * The empty body means Back does not close this screen; the confirm path in onClick is the way
	 * forward.
	 */
	@Override
	public void onBackPressed() {

	}
	
	@Override
	public void onClick(View v) {
		// The checkboxes share this listener, but only button1 is acted on, so a box click just
		// toggles its tick.
		if(v.getId() == R.id.button1)
		{
			// With either box unticked the click does nothing and shows no message; with both
			// ticked, StartSNS_ButtonActivity runs first, then finish() removes this screen.
			if(ch1.isChecked() == true && ch2.isChecked() == true)
			{
				PetCafehelper.mainActivity.StartSNS_ButtonActivity();
				finish();
			}
		}
	}
	  
  	}
