package com.lorvevex.applocker.module.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.utils.PrefUtils;

/**
 * Subclasses get a hidden 1x1 camera preview attached to their own layout. They must implement
 * CaptureCallback, because the preview is built with this activity as its callback.
 */
public abstract class HiddenCameraActivity extends BaseActivity implements CaptureCallback {

    private CameraPreview cameraPreview;

    /**
     * Create and return a camera preview window able to be embedded with
     * application view.
     */
    private CameraPreview createCameraPreview() {
        CameraPreview cameraPreview = new CameraPreview(this, this);
        cameraPreview.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Get the root view of the current screen to set camera preview
        // under the current application view.
        View rootView = getWindow().getDecorView().getRootView();
        // Only the first child of the decor view is inspected. The preview is attached there, so
        // the layout must be a Linear, Relative or Frame layout.
        View parent = ((ViewGroup) rootView).getChildAt(0);
        if (parent instanceof LinearLayout) {
            LinearLayout rootLayout = (LinearLayout) parent;
            // A 1x1 size keeps the preview in the view tree, which is needed to run it, while
            // making it practically invisible.
            rootLayout.addView(cameraPreview, new LinearLayout.LayoutParams(1, 1));

        } else if (parent instanceof RelativeLayout) {
            RelativeLayout rootLayout = (RelativeLayout) parent;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            // Pinning the preview to the bottom-left corner keeps the 1x1 view from sitting over
            // the centred content.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rootLayout.addView(cameraPreview, params);

        } else if (parent instanceof FrameLayout) {
            FrameLayout rootLayout = (FrameLayout) parent;
            rootLayout.addView(cameraPreview, new FrameLayout.LayoutParams(1, 1));

        } else {
            // Any other root layout type fails immediately, so the capture never starts silently
            // without a preview.
            throw new RuntimeException("Root view of the activity/fragment cannot"
                    + " be other than Linear/Relative/Frame layout");
        }
        return cameraPreview;
    }

    /**
     * Open a hidden camera preview with the given configuration, or report
     * an error code through {@link #showError(int)} when that is not possible.
     *
     * @param cameraConfig {@link CaptureConfig}
     */
    protected void startCapture(CaptureConfig cameraConfig) {
        // Without the camera permission no preview can be opened.
        if (androidx.core.content.a_2.a(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The error code is passed as is to showError; subclasses decide how to present it.
            showError(5472);

        } else {
            // Check availability of front camera and open preview if available
            if (cameraConfig.getCameraFacing() == 1
                    && !CameraChecker.hasFrontCamera(this)) {
                showError(8722);
            } else {
                // A new preview is created and added to the layout on every call. Callers should
                // avoid starting twice without releasing first.
                cameraPreview = createCameraPreview();
                cameraPreview.configure(cameraConfig);
            }
        }
    }

    /**
     * Stop capturing camera
     */
    protected void stopCapture() {
        // The preview is null when startCapture was never called or failed a check.
        if (cameraPreview != null) {
            cameraPreview.release();
        }
    }

    /**
     * Does nothing unless the CHECK_TAKE_PHOTO preference is on and the preview reports it is
     * available. A missing preference counts as off.
     */
    protected void resumeCapture() {
        // Take a picture only when the option is enabled and the preview is ready
        boolean flagCamera = PrefUtils.getBoolean("CHECK_TAKE_PHOTO", false);
        if (flagCamera) {
            if (cameraPreview != null) {
                if (cameraPreview.isAvailable()) {
                    cameraPreview.capture();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release after the super call; stopCapture tolerates a null preview.
        stopCapture();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is released on every pause, so capture needs startCapture again after
        // resuming.
        if (cameraPreview != null) {
            cameraPreview.release();
        }
    }
}
