/*
 * Opens the gallery layout, sets the inherited image picker's size boundary and 1:1 crop, and
 * starts selection straight from onCreate.
 */
package com.ixnovan.impian;

import android.media.AudioManager;
import android.os.Bundle;

public class GalleryActivity extends ImageSelectHelperActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.gallery);
        
        //selected size by 250*250.
        setImageSizeBoundary(250);
        
        //crop의 사이즈 설정
        //1:1 square
        setCropOption(1, 1);
        
     // 볼륨 조절 시 STREAM_MUSIC
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Boundary and crop are set before selection starts; the value returned by
        // getSelectedImageFile is discarded.
        startSelectImage(); 
     
       getSelectedImageFile();
    }
 }
