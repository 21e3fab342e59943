package com.ixnovan.impian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

// ---------------------------------------------------------------------------------------------------
// NotifyActivity Class
// ---------------------------------------------------------------------------------------------------
public class NotifyActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Built once when the class loads, from whatever external storage path is current at that
	 * moment.
	 */
	static final String TARGET_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+"com.cjenm.petcafe"+"/data/Hamelin/PetCafe/Assets/";

	/**
	 * Static and read only in onCreate, so it must be set before this activity is started. Later
	 * changes do not reload an open page.
	 */
	public static String szUrl = ""; //클라로 부터 전달된 URL정보를 담아둘 객체입니다.
	/**
	 * Also read only in onCreate. false hides the "stop for today" button.
	 */
	public static boolean isNoty = true;	//공지인지 알림인지 알려주는변수
	public static boolean bReview = false;
	
	//버튼관련
	Button btnClose ;
	Button btnOneDayClose ;
	
	private ProgressDialog proDialog; //모달 프로그래스를 사용하여 웹뷰 로딩에서 사용자 동작을 제한 합니다.
	private WebView webview; //웹뷰객체입니다.
	boolean bInitCocos = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {


		// Must run before setContentView, which is why it comes before super.onCreate and the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify);

		//버튼초기화
		btnClose = (Button)findViewById(R.id.button11);
		btnClose.setOnClickListener(this);
		
		btnOneDayClose = (Button)findViewById(R.id.button12);
		btnOneDayClose.setOnClickListener(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//웹뷰 컨트롤 설정
		webview = (WebView)findViewById(R.id.webview); //웹뷰설정
		
		webview.setWebViewClient(new PetCafeWebViewClient() {
			private final int PAGE_STARTED = 0x1;
			private int webViewPreviousState;
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Log.d("onLoadResource", "onLoadResource ...");
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("onPageStarted", "onPageStarted ...");
				super.onPageStarted(view, url, favicon);
				// Remembered so the dialog is closed only by a finish that follows a start.
				webViewPreviousState = PAGE_STARTED;

				// The null check keeps redirects and sub-frame loads from stacking several
				// dialogs. It is reset to null when the page finishes, even after Back cancelled it,
				// so the next load shows a fresh one.
				if(proDialog == null) {
					proDialog = new ProgressDialog(NotifyActivity.this);
					proDialog.setMessage("Loading...");
					proDialog.show();
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("onPageFinished", "onPageFinished ...");
				if(webViewPreviousState == PAGE_STARTED) {
					Log.d("onPageFinished", "onPageFinished 2...");
					if(proDialog != null && proDialog.isShowing() ) {
						proDialog.dismiss();
					}
					proDialog = null;
				}
			}
		}); 

		//WebView 확대축소관련
		 webview.getSettings().setJavaScriptEnabled(true);
		 webview.getSettings().setBuiltInZoomControls(true);		 
		 // Skips the cache so each opening shows the notice as it is currently served.
		 webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);	//공지 캐시 없애기

		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		webview.loadUrl(szUrl); //클라로 부터 전달된 URL정보의 처리를 위한 로직입니다.

		if(!isNoty) {	//false면 오늘그만보기 버튼 가리기
			Log.d("webview", "### isNoty false ###");
			btnOneDayClose.setVisibility(View.GONE);
		}
		else {		//true 면 오늘그만보기 버튼 보이기
			Log.d("webview", "### isNoty true ###");
			btnOneDayClose.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int nId = v.getId();

		switch(nId) {
			case R.id.button11:		//닫기버튼
				webview.stopLoading();
				finish();
				break;
			case R.id.button12:		//오늘 그만보기
				// Tells the native side to hide the notice for the day before closing.
				PetCafehelper.glthread_nativeOneDayNotyViewClose();
				webview.stopLoading();
				finish();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {	//백버튼눌렀을때
		// Back walks the page history first. Only with no history left does it close the notice,
		// and then it also counts as "stop for today".
		if( webview.canGoBack() )
			webview.goBack(); //웹뷰에 백버튼누시 뒤로가는거 동작
		else
		{
			PetCafehelper.glthread_nativeOneDayNotyViewClose();
			webview.stopLoading();
			finish();
		}
	}
	
	@Override
	protected void onPause()  {
		super.onPause();
		Log.d("NotifyActivity", "OnPause");
	}

	protected class PetCafeWebViewClient extends WebViewClient { 	//새창관련
		//웹뷰의 링크 클릭시
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			if(url.startsWith("HamelinPetCafe:")){

				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

				flag = true;
			}
			return flag;
		}
	}
}
