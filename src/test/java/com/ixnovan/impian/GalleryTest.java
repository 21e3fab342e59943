/*
 * Robolectric tests for GalleryActivity's pick-then-crop flow. The activity must send its pick
 * request during setup. The tests feed results back with receiveResult, then check the crop
 * request's extras and the result the activity finishes with.
 */
package com.ixnovan.impian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Pick an image, crop it, end with the cropped file. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static Intent askedFor(GalleryActivity gallery, String action) {
        // Takes the next started-for-result intent, so each call uses up one request.
        Intent intent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void pickedImageIsCroppedIntoTheResultFile() throws Exception {
        // setup() runs create, start and resume, so by then the pick request must already have
        // been sent.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        Intent pick = askedFor(gallery, Intent.ACTION_PICK);
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = askedFor(gallery, "com.android.camera.action.CROP");
        assertEquals(picked, crop.getData());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        assertEquals(1, crop.getIntExtra("aspectY", 0));
        // With a 250 boundary and a 1:1 aspect, outputY = 250 × 1 / 1 = 250.
        assertEquals(250, crop.getIntExtra("outputX", 0));
        assertEquals(250, crop.getIntExtra("outputY", 0));
        // The output path is read from the crop request itself, so the test follows wherever the
        // activity asks the crop to be written.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        // Writes a few bytes so the file exists, as a crop app would leave it.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The crop result carries no data; the activity ends with its own output file, not with
        // anything returned.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        assertEquals(cropped, gallery.getSelectedImageFile());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(cropped), shadow.getResultIntent().getData());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cancelledPickEndsWithoutAFile() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Null data is enough here, because the cancel branch never reads it.
        shadowOf(gallery).receiveResult(askedFor(gallery, Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        // Only a returned crop sets the file, so a cancelled pick leaves it null.
        assertNull(gallery.getSelectedImageFile());
        assertTrue(gallery.isFinishing());
    }
}
