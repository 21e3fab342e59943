/*
 * Shows a fixed notice page in a WebView and closes the activity five seconds after it is created,
 * whether or not the page has finished loading. Links using the HamelinPetCafe: scheme go to the
 * system as ACTION_VIEW intents, and other links load inside the WebView.
 */
package com.ixnovan.impian;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// ---------------------------------------------------------------------------------------------------
// Web View Class
// ---------------------------------------------------------------------------------------------------
public class PetCafeWebView extends Activity {
	static final String TARGET_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+"com.pivotgames.petcafe"+"/data/Hamelin/PetCafe/Assets/";

	private WebView webview; 		//웹뷰컨트롤
	boolean bInitCocos = false;
	public static boolean bEndIntent = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//웹뷰 컨트롤 설정
		webview = (WebView)findViewById(R.id.webview); //웹뷰설정
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("https://www.game-notice.example/notice/petcafe_notice.html");
		webview.setWebViewClient(new PetCafeWebViewClient());
		
		Handler handler = new Handler();
		// The Handler is created on the UI thread in onCreate, so finish() also runs there, 5000
		// ms later.
		handler.postDelayed(new Runnable() {
            public void run() {
              finish();
            }
        }, 5000); // 5초 후에 실행
	}

	protected class PetCafeWebViewClient extends WebViewClient { 	//새창관련
		//웹뷰의 링크 클릭시
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			// The prefix match is case-sensitive, so only this exact scheme spelling is sent out
			// as an intent.
			if(url.startsWith("HamelinPetCafe:")){

				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

				flag = true;
			}
			// Returning false lets the WebView load every other URL itself.
			return flag;
		}
	}
}
