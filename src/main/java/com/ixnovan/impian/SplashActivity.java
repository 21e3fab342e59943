/*
 * Plays the intro clip from raw resources and, when it completes, opens PetCafe and finishes the
 * splash. It registers itself with PetCafehelper before the window is set up. The layout is
 * inflated a second time, and that copy replaces the first content view. As a result, the
 * VideoView found by findViewById in StopVideo is the same one that is playing.
 */
package com.ixnovan.impian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// ---------------------------------------------------------------------------------------------------
// Splash Scene Class
// ---------------------------------------------------------------------------------------------------
public class SplashActivity extends Activity {

	static final String TARGET_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+"com.pivotgames.petvillage"+"/data/Hamelin/PetCafe/Assets/";
	SoundPool sound;
	int soundId;

	// 로딩 애니메이션 관련
	public ImageView Img;
	private boolean isFirstShow;
	private Thread aniThread;
	private boolean isAnimating;
	public static AnimationDrawable animation;
	
	public static JSONArray _Kakao_Friend_Info_Array = null ;
	public static JSONArray _Kakao_nFriend_Info_Array = null ;
	public static JSONObject _sKakao_My_Info = null;
	public static ArrayList<Map<String,String>> metaInfo = null;

	// SplashActivity loading 시 동영상 재생.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so the helper already holds the activity while the
		// window is still being built.
		PetCafehelper.setSplashActivity(this);

		//화면 타이틀 삭제하기위한부분
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
		
		Log.d("PlayVideo", "Play Initial Start 0 ++++++++");
		View v = LayoutInflater.from(this).inflate( R.layout.main, null);
				
		Log.d("PlayVideo", "Play Initial Start 0-1 ++++++++");
		VideoView videoView = (VideoView) v.findViewById(R.id.video);
		
		Log.d("PlayVideo", "Play Initial Start 0-2 ++++++++");
		// Uses the android.resource URI form, package name followed by the clip's resource id.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
		
		Log.d("PlayVideo", "Play Initial Start 0-3 ++++++++");
		videoView.requestFocus();
		
		Log.d("PlayVideo", "Play Initial Start 0-4 ++++++++");
		videoView.start();
		
		setContentView(v);
				
		// The listener is attached after start(), and it relies on playback reaching completion
		// before StopVideo runs.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				StopVideo();
			}
		});
	}

	/**
	 * This method is public, so it can also be called outside the completion listener. It looks up
	 * the video by id in the current content view.
	 */
	public void StopVideo()	{
		VideoView videoView = (VideoView) findViewById(R.id.video);
		videoView.stopPlayback();

		startActivity(new Intent(getBaseContext(), PetCafe.class));

		// Calling finish() removes the splash from the back stack, so pressing Back in PetCafe
		// does not return to the intro.
		finish();

		Log.d("StopVideo", "StopVideo++++++++++++++++++++++++++++");
	}
}
