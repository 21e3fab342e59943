/*
 * Activity that registers itself with PetCafehelper when created, so other code can reach it to
 * start a purchase.
 */
package com.ixnovan.impian.billing;

import android.media.AudioManager;
import android.os.Bundle;

import com.ixnovan.impian.PetCafehelper;

public class InAppActivity extends GooglePlayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PetCafehelper.setInAppActivity(this);
        // Makes the device volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void RequestPurchase(String item_ID){
    }

}
