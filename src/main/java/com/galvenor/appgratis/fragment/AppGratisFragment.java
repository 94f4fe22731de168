/*
 * Ties an app-internal broadcast receiver to the fragment's lifetime. It is registered in onCreate
 * with the subclass's filter and unregistered in onDestroy, and each broadcast is forwarded to the
 * subclass's onReceive. isValid lets subclasses ignore broadcasts that arrive while the activity
 * is finishing or the fragment is being removed.
 */
package com.galvenor.appgratis.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.galvenor.appgratis.AppGratisBroadcastManager;

/**
 * Fragment receiving the app's broadcasts that match getIntentFilter while it is created.
 */
public abstract class AppGratisFragment extends Fragment {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppGratisFragment.this.onReceive(context, intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentFilter is read only here, so a subclass must be able to build its filter before
        // any work it does after calling super.onCreate.
        AppGratisBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, getIntentFilter());
    }

    @Override
    public void onDestroy() {
        AppGratisBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    protected abstract IntentFilter getIntentFilter();

    protected abstract void onReceive(Context context, Intent intent);

    /**
     * False once the activity finishes or the fragment is removed.
     */
    protected boolean isValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !isRemoving();
    }
}
