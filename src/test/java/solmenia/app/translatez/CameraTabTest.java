/*
 * Checks the camera tab's photo history: saved photos appear in the tab's list, open in
 * DetailPhotoActivity with a tappable text overlay, keep their star across a store reload and are
 * deleted by a swipe. It also checks that a new photo starts from a gallery pick, and from the
 * camera only once the camera permission is granted. Photos are written straight to the store with
 * savePhoto, so no camera or text recognition is involved.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.PhotoTranslateActivity;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.model.DetectObject;
import solmenia.app.translatez.model.TextObject;
import solmenia.app.translatez.view.CanvasText;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraTabTest extends StandInTestBase {

    @Test
    public void savedPhotosAreListedOpenedStarredAndSwipedAway() throws Exception {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is selected first so that its fragment has a view holding the list.
        final RecyclerView list = tab(main, 2).getView().findViewById(R.id.recycler_view);

        // Saved off the main thread, as PhotoTranslateActivity saves.
        Thread saver = new Thread(() -> {
            savePhoto("English", "Español");
            savePhoto("Español", "English");
        });
        saver.start();
        // join waits for both saves, but the list updates from the store on the main thread, so
        // waitFor is still needed.
        saver.join();
        waitFor(() -> list.getChildCount() == 2);
        // Newest first: the Español to English photo, saved second, is row 0.
        assertEquals("Español \u2192 English", rowText(list, 0, R.id.text_languages));
        assertEquals("English \u2192 Español", rowText(list, 1, R.id.text_languages));
        // The time is relative, so only its ending is checked.
        assertTrue(rowText(list, 0, R.id.text_time).endsWith(" ago"));

        DetailPhotoActivity detail = openRow(main, list, 0);
        // fl_text holds one CanvasText for each saved text box, and there is one here.
        ViewGroup overlay = detail.findViewById(R.id.fl_text);
        View canvasText = overlay.getChildAt(0);
        assertTrue(canvasText instanceof CanvasText);
        // An up event at the centre of the box acts as the tap; the dialog then shows Hola, the
        // first text of the box.
        canvasText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                canvasText.getWidth() / 2f, canvasText.getHeight() / 2f, 0));
        assertEquals("Hola", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vision)).getText().toString());
        detail.findViewById(R.id.btn_menu).performClick();
        // A saved photo offers no change of target language.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_change_target).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_scanned).performClick();
        // View scanned starts an activity with the scanned text as an extra.
        assertEquals("Hola", shadowOf(detail).getNextStartedActivity().getStringExtra("text_result_extra"));

        detail.findViewById(R.id.btn_star).performClick();
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
        // The star was stored before the back button was pressed, so opening the row again shows
        // it filled.
        assertEquals(R.drawable.ic_star_filled_white, starIcon(openRow(main, list, 0)));

        // The uuid of the row about to be swiped is read first, so its deletion can be checked by
        // id.
        String other = RealmHelper.getInstance().getDetectObjects().get(1).getUuid();
        swipeLeft(list, list.getChildAt(1));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Español \u2192 English", rowText(list, 0, R.id.text_languages));
        // The swipe removes the photo from the store as well as from the list.
        assertEquals(1, RealmHelper.getInstance().getDetectObjects().size());
        assertNull(RealmHelper.getInstance().getDetectObjectById(other));
    }

    @Test
    public void starSurvivesReopeningAndAReloadOfTheStore() {
        // Saved with no MainActivity running, so only the detail screen reads it.
        DetectObject photo = savePhoto("English", "Español");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPhotoActivity.class);
        // The detail screen finds the photo by this uuid extra.
        intent.putExtra("detect_object_id_extra", photo.getUuid());

        DetailPhotoActivity first = Robolectric.buildActivity(DetailPhotoActivity.class, intent).setup().get();
        assertEquals(R.drawable.ic_star_empty, starIcon(first));
        first.findViewById(R.id.btn_star).performClick();
        first.finish();

        // Realm.init runs again before the second open, so the star shown must come from the
        // store.
        Realm.init(RuntimeEnvironment.getApplication());
        DetailPhotoActivity again = Robolectric.buildActivity(DetailPhotoActivity.class, intent).setup().get();
        assertEquals(R.drawable.ic_star_filled_white, starIcon(again));
        // The next tap starts from the stored star, so it takes the star off.
        again.findViewById(R.id.btn_star).performClick();
        assertEquals(R.drawable.ic_star_empty, starIcon(again));
        // getEnabled holds the star in the store, so turning it off in the screen turns it off
        // there too.
        assertFalse(RealmHelper.getInstance().getDetectObjectById(photo.getUuid()).getEnabled());
    }

    @Test
    public void newPhotoStartsFromTheGalleryAndFromTheCameraOnceAllowed() {
        MainActivity main = startMain();
        View cameraTab = tab(main, 2).getView();

        // The gallery pick is started for a result, which is fed back by hand with a file URI.
        cameraTab.findViewById(R.id.btn_open_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photo.png")));
        // The picked URI goes on to PhotoTranslateActivity as a string extra.
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoTranslateActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("file:///photo.png", gallery.getStringExtra("uri_extra"));

        // The camera waits for its permission; granting it starts the camera screen.
        cameraTab.findViewById(R.id.btn_open_camera).performClick();
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Granting through the shadow application, then calling onRequestPermissionsResult, acts
        // as the user allowing the dialog.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoTranslateActivity.class.getName(), camera.getComponent().getClassName());
        // The camera path passes no URI, which is what sets it apart from the gallery path.
        assertFalse(camera.hasExtra("uri_extra"));
    }

    /**
     * Built as PhotoTranslateActivity builds it: the 300 px bytes as image, the full ones as
     * thumbnail, one text box over the whole picture.
     */
    private static DetectObject savePhoto(String from, String to) {
        RealmList<TextObject> texts = new RealmList<>();
        // The numbers 0, 0, 200, 100 cover the whole 200 x 100 picture.
        texts.add(new TextObject("Hola", "Hello", 0, 0, 200, 100));
        // The 30 x 15 image keeps the 2:1 shape of the 200 x 100 one.
        DetectObject photo = new DetectObject(from, to, png(30, 15), png(200, 100), texts);
        RealmHelper.getInstance().saveDetectObject(photo);
        return photo;
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 70 does not change the bytes written.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 70, stream);
        return stream.toByteArray();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static DetailPhotoActivity openRow(MainActivity main, RecyclerView list, int row) {
        // The list lays out its reload on the next frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The click starts DetailPhotoActivity, and its intent is replayed to build that screen.
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DetailPhotoActivity.class, intent).setup().get();
    }

    private static int starIcon(DetailPhotoActivity detail) {
        ImageButton star = detail.findViewById(R.id.btn_star);
        // getCreatedFromResId tells which drawable resource the button shows.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    /**
     * A finger drags the row from its right edge past the left one.
     */
    private static void swipeLeft(RecyclerView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The finger goes down 10 px from the right edge, halfway down the row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // Each step moves an eighth of the width further left, with 10 ms between steps so the
            // list sees the motion over time. For a 400 px list the last move is at 390 − 500 =
            // −110.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    list.getWidth() - 10 - step * list.getWidth() / 8f, y, 0));
        }
        // The finger lifts a quarter of the width past the left edge.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, -list.getWidth() / 4f, y, 0));
        // A second of idling lets the swipe animation finish and the removal reach the store and
        // the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
