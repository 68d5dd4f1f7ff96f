/*
 * Collects the permissions, an optional rationale and two callbacks; start() then either shows the
 * rationale or requests at once through RxPermissions. Every path ends in report(), which checks
 * each permission again with the system and calls at most one of the callbacks. The fragment must
 * be attached to an activity while start() and the later steps run, since each reads
 * getActivity().
 */
package com.obtavio.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.obtavio.waterpicture.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks at run time for permissions:
 * CheckPermission.with(fragment).permission(..).rationale(..).onGranted(..).onDenied(..).start().
 * onGranted gets all of them once each is granted; onDenied gets those refused.
 */
public class CheckPermission {
    private final Fragment fragment;
    /**
     * Empty until permission() is called.
     */
    private String[] permissions = new String[0];
    private DefaultRationale rationale;
    private Authorize onGranted;
    private Authorize onDenied;

    private CheckPermission(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CheckPermission with(Fragment fragment) {
        return new CheckPermission(fragment);
    }

    public CheckPermission permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public CheckPermission rationale(DefaultRationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public CheckPermission onGranted(Authorize onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    public CheckPermission onDenied(Authorize onDenied) {
        this.onDenied = onDenied;
        return this;
    }

    /**
     * Asks for the permissions not yet granted, after the rationale when the user refused some of
     * them before.
     */
    public void start() {
        Activity activity = fragment.getActivity();
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            // True only for permissions the user refused before without choosing never to be asked
            // again, so a first request skips the rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                asked.add(permission);
            }
        }
        // With no rationale, or nothing refused before, the request goes out at once.
        if (rationale == null || asked.isEmpty()) {
            request();
            return;
        }
        // The first runnable goes on to the request; the second skips it and reports the current
        // state, which lists as refused whatever is not yet granted.
        rationale.showRationale(activity, asked, new Runnable() {
            @Override
            public void run() {
                request();
            }
        }, new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    private void request() {
        // The combined Boolean is ignored; report() checks each permission itself, so the
        // callbacks get exactly the refused ones.
        new RxPermissions(fragment.getActivity()).request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                report();
            }
        });
    }

    private void report() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (onGranted != null) {
                // All the permissions asked for, in the order given.
                onGranted.onAction(Arrays.asList(permissions));
            }
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }

    /**
     * Whether any of the refused permissions is one the system no longer asks for.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
