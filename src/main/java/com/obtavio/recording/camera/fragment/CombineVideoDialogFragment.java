/*
 * A dialog fragment that shows a fixed message and cannot be dismissed by the user; the code that
 * shows it must dismiss it.
 */
package com.obtavio.recording.camera.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog that shows a message, such as "submitting", until dismissed.
 */
public class CombineVideoDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message";

    public static CombineVideoDialogFragment newInstance(String message) {
        CombineVideoDialogFragment fragment = new CombineVideoDialogFragment();
        // The message travels in the arguments bundle, so it is still there when the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With this, back and outside taps are ignored.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString(MESSAGE)).create();
    }
}
