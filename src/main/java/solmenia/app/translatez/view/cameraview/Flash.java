/*
 * CameraView maps ON to FLASH_MODE_ON and OFF to FLASH_MODE_OFF.
 */
package solmenia.app.translatez.view.cameraview;

/**
 * Flash setting for CameraView captures.
 */
public enum Flash {
    ON,
    OFF
}
