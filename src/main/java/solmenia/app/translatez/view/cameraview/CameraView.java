/*
 * Runs the back-camera preview through surface and rotation changes. A preview needs both an open
 * camera, from start(), and a ready surface, from surfaceCreated; whichever of the two comes
 * second starts it. configure() runs again on every surface change so orientation and preview size
 * follow the view. Pictures go through takePicture and reach the listener by a post on
 * mainHandler, which destroy() clears.
 */
package solmenia.app.translatez.view.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * Live preview of the back camera on a SurfaceView, through android.hardware.Camera. start()
 * opens the camera and stop() releases it, so the host calls them from onResume and onPause.
 * capturePicture() hands the JPEG to the CameraListener on the main thread.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    /**
     * Bound to the main looper, so the listener always runs on the UI thread, whatever thread the
     * camera calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null whenever no camera is held; every method that uses it checks for null first.
     */
    private Camera camera;
    /**
     * Set and cleared by the surface callbacks, so start() knows whether it may start the preview
     * itself.
     */
    private boolean surfaceReady;
    private Flash flash = Flash.OFF;
    private CameraListener cameraListener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The surface callbacks below come from this holder and drive surfaceReady.
        surfaceView.getHolder().addCallback(this);
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * Kept for the next start() and applied at once to an open camera. A camera without that
     * flash mode ignores it.
     */
    public void setFlash(Flash flash) {
        this.flash = flash;
        if (camera != null) {
            // Parameters are read, changed and written back as a whole, since the camera takes
            // only a full Parameters object.
            Camera.Parameters parameters = camera.getParameters();
            applyFlash(parameters);
            camera.setParameters(parameters);
        }
    }

    /**
     * Opens the first back-facing camera. Does nothing when it is already open; when the device
     * has none, or another app holds it, no camera opens and captures are ignored.
     */
    public void start() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        if (camera == null) {
            return;
        }
        // Settings such as the preview size must be in place before the preview starts, so
        // configure comes first.
        configure();
        // Without a surface yet, surfaceCreated starts the preview.
        if (surfaceReady) {
            startPreview();
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        // The preview is stopped before release; after release the object cannot be used again, so
        // the field is cleared and the next start() opens a new one.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Releases the camera and drops the listener, including a capture still on its way to it.
     */
    public void destroy() {
        stop();
        // After this, surface events no longer reach the view.
        surfaceView.getHolder().removeCallback(this);
        mainHandler.removeCallbacksAndMessages(null);
        cameraListener = null;
    }

    /**
     * Takes one picture. The bytes reach the listener in a later main-thread message, never from
     * inside this call, so the listener may stop the camera.
     */
    public void capturePicture() {
        if (camera == null) {
            return;
        }
        try {
            // Only the JPEG callback is given. The camera stops its preview after a picture and
            // nothing here restarts it; stop() and then start() do.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera c) {
                    // The post also means cameraListener is read when the message runs, not when
                    // the picture was taken.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cameraListener != null) {
                                // Null data becomes an empty array, so listeners need no null
                                // check.
                                cameraListener.onPictureTaken(data != null ? data : new byte[0]);
                            }
                        }
                    });
                }
            });
        } catch (RuntimeException e) {
            // Thrown by a device when the preview is not running.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the camera check, so a start() that comes later finds the surface ready.
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // The preview size can only change while the preview is stopped.
            camera.stopPreview();
            // Reconfiguring picks up a new screen rotation and the new view size for the preview
            // size.
            configure();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; only the preview stops, and the next surfaceCreated starts it
        // again.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            // The holder is attached on every start, because a destroyed surface is replaced by a
            // new one.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            // On this failure the preview stays stopped until the next surface change or start().
            e.printStackTrace();
        }
    }

    /**
     * Turns preview and JPEG upright for the current screen rotation, and sets focus, flash and
     * the preview size that best fits the view. Called while the preview is stopped.
     */
    private void configure() {
        int rotation = 0;
        Camera.CameraInfo info = findBackCameraInfo();
        if (info != null) {
            // For a back camera the same angle turns both the preview and the JPEG upright.
            rotation = (info.orientation - displayRotationDegrees() + 360) % 360;
            camera.setDisplayOrientation(rotation);
        }

        Camera.Parameters parameters = camera.getParameters();
        // With no back camera info both the JPEG rotation and the display orientation stay 0.
        parameters.setRotation(rotation);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // The focus mode is set only where the camera lists it, since setParameters rejects an
        // unsupported value.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        applyFlash(parameters);
        // A turn of 90 or 270 means the landscape sizes are compared against the view's height
        // over its width.
        Camera.Size previewSize = bestPreviewSize(parameters.getSupportedPreviewSizes(), rotation % 180 != 0);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        camera.setParameters(parameters);
    }

    private void applyFlash(Camera.Parameters parameters) {
        // Any value other than ON maps to the off mode.
        String mode = flash == Flash.ON ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A camera without a flash lists no modes, or none that match, and its flash mode is then
        // left as it was.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    /**
     * The size whose aspect ratio is closest to the view's, so the preview is not stretched.
     * Camera sizes are landscape: a quarter-turned preview compares them swapped. Null before the
     * view is laid out or when the camera lists no sizes.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes, boolean quarterTurned) {
        if (sizes == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // Example: a 1080 x 1920 portrait view, turned a quarter, gives a target of 1920/1080 ≈
        // 1.78, so 1920 x 1080 (diff 0) beats 1280 x 960 (ratio 1.33, diff 0.44).
        double target = quarterTurned
                ? (double) getHeight() / getWidth()
                : (double) getWidth() / getHeight();
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - target);
            // Among equal ratios the larger size wins, for a sharper preview.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The camera Camera.open() opens is the first back-facing one. Null when no camera
     * describes itself as back-facing (Robolectric lists none by default).
     */
    private static Camera.CameraInfo findBackCameraInfo() {
        // One CameraInfo is refilled for each id; the one returned holds the data of the first
        // back camera found.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return info;
            }
        }
        return null;
    }

    private int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Turns the display's rotation constant into degrees, which configure subtracts from the
        // sensor angle.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
