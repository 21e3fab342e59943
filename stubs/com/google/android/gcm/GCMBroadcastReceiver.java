/*
 * Stand-in for the GCM client library's broadcast receiver (no registry serves it): the push
 * service sends its C2DM broadcasts here, and each one starts the app's GCMIntentService with it.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }
}
