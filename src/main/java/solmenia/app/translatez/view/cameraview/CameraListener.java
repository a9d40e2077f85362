package solmenia.app.translatez.view.cameraview;

/**
 * Receives CameraView's captures on the main thread. A class rather than an interface, so
 * listeners override only what they need; the base does nothing.
 */
public class CameraListener {

    /**
     * jpeg holds the encoded picture as the camera delivered it. It may be empty (Robolectric's
     * camera delivers no bytes).
     */
    public void onPictureTaken(byte[] jpeg) {
    }
}
