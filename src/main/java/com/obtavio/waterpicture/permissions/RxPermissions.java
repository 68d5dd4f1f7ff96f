/*
 * Checks runtime permissions and, when any is missing, asks for them through a RequestFragment
 * that is added without a view. request passes the permission names in the fragment's arguments.
 * The fragment asks from onCreate, gets the answer in onRequestPermissionsResult, removes itself
 * and emits the outcome on its PublishSubject, which request has already returned. The activity
 * must be a FragmentActivity, because the constructor casts it.
 */
package com.obtavio.waterpicture.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and gives the answer as an Observable: true once all of them are
 * granted, false when any is refused. The request goes through a fragment without a view, which
 * receives the system's answer.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Each check is ANDed in, so one missing permission is enough to trigger a request;
            // with no names at all the answer is true at once.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        // The fragment asks once it is added, which may wait for a transaction under way.
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        // The tag is also the argument key that the fragment reads back in onCreate.
        args.putStringArray(TAG, permissions);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        return fragment.result;
    }

    public static class RequestFragment extends Fragment {
        /**
         * A PublishSubject passes on only what is emitted after subscribing, so the caller must
         * subscribe to the returned Observable before the answer arrives.
         */
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request code passed here is not checked in the result handler.
            requestPermissions(getArguments().getStringArray(TAG), 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result counts as refused.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before emitting, so each request leaves no fragment
            // behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(granted);
        }
    }
}
