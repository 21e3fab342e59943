package com.ixnovan.impian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Lets the user pick an image, crops it with the system's crop action and ends with the cropped
 * file: RESULT_OK and its Uri, or RESULT_CANCELED when the pick or the crop is cancelled.
 */
public class ImageSelectHelperActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    private int nSizeBoundary;
    private int nCropX = 1;
    private int nCropY = 1;
    private File selectedImageFile;

    protected void setImageSizeBoundary(int size) {
        nSizeBoundary = size;
    }

    protected void setCropOption(int x, int y) {
        nCropX = x;
        nCropY = y;
    }

    protected void startSelectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    /** The cropped image, or null until the crop has come back. */
    protected File getSelectedImageFile() {
        return selectedImageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File cropFile = new File(getExternalCacheDir(), "crop.jpg");
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (requestCode == REQUEST_PICK) {
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(data.getData(), "image/*");
            crop.putExtra("crop", "true");
            crop.putExtra("aspectX", nCropX);
            crop.putExtra("aspectY", nCropY);
            crop.putExtra("outputX", nSizeBoundary);
            crop.putExtra("outputY", nSizeBoundary * nCropY / nCropX);
            crop.putExtra("output", Uri.fromFile(cropFile));
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            selectedImageFile = cropFile;
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(getSelectedImageFile())));
            finish();
        }
    }
}
