/*
 * Stand-in for the GCM client library's GCMBaseIntentService (no registry serves it): an
 * IntentService that turns the C2DM intents the host delivers into onRegistered, onUnregistered,
 * onError and onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(final String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            onMessage(this, intent);
        } else if (intent.getStringExtra("error") != null) {
            onError(this, intent.getStringExtra("error"));
        } else if (intent.getStringExtra("unregistered") != null) {
            onUnregistered(this, intent.getStringExtra("unregistered"));
        } else if (intent.getStringExtra("registration_id") != null) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
