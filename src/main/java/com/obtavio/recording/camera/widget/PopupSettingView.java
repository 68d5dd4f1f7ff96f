/*
 * Holds only the listener that the camera settings panel reports through: flash, settings page,
 * delayed and touch taking, luminous compensation and edge blur.
 */
package com.obtavio.recording.camera.widget;

/**
 * The camera's settings panel; the preview listens to its changes.
 */
public class PopupSettingView {

    /**
     * Each callback carries the new on or off state of one setting.
     */
    public interface StateChangedListener {
        void flashStateChanged(boolean openFlash);

        void onOpenCameraSetting();

        void delayTakenChanged(boolean takeDelay);

        void luminousCompensationChanged(boolean luminousEnhancement);

        void touchTakenChanged(boolean touchTaken);

        void changeEdgeBlur(boolean show);
    }
}
