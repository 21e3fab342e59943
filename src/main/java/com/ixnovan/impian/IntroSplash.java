/*
 * Shows the splash layout for one second, then opens SplashActivity and finishes itself, so Back
 * from there does not return here.
 */
package com.ixnovan.impian;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

public class IntroSplash extends Activity {

   /** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Requesting no title must happen before setContentView, as the system requires.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      Log.d("SPLASH","initialize Start...");
      super.onCreate(savedInstanceState);
      setContentView(R.layout.splash);
     // 볼륨 조절 시 STREAM_MUSIC
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
       Log.d("Version File Not Find","Version File Not Find 3");
         // Created on the main thread, so the delayed Runnable also runs there, about 1000 ms
         // after onCreate.
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            public void run() {
               // 1초 후 SplashActivity로 전환
               Log.d("Version File Not Find","Version File Not Find 1");
               startActivity(new Intent(getBaseContext(), SplashActivity.class));
               finish();
            }
         }, 1000);
   }

}
