/*
 * Acts on model events that come by two paths: broadcasts of ModelWebviewEvent.ACTION, whose
 * intent is parsed back into an event, and direct calls from a model web view. Both paths end in
 * the private resolve, which only acts on the download event and ignores every other name.
 */
package com.galvenor.appgratis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvenor.appgratis.core.webview.ModelWebView;
import com.galvenor.appgratis.core.webview.ModelWebviewEvent;

/**
 * Carries out the model events, whether a model sent them or they were broadcast.
 */
public class AppGratisModelEventResolver extends BroadcastReceiver {

    private static final AppGratisModelEventResolver instance = new AppGratisModelEventResolver();

    public static AppGratisModelEventResolver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        resolve(new ModelWebviewEvent(intent), context);
    }

    public void resolve(ModelWebviewEvent event, ModelWebView webview) {
        resolve(event, webview.getContext());
    }

    private void resolve(ModelWebviewEvent event, Context context) {
        // Download: open the store page.
        if ("download".equals(event.getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getParameter("url")));
            // The context here may be the application context of a broadcast, so the activity
            // starts in a new task, which Android requires outside an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
