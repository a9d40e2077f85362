/*
 * Drives the photo translation screen end to end under Robolectric with native graphics, so the
 * pictures are drawn, encoded and decoded for real. image() paints known lines of text into a PNG
 * and records where each line landed in drawn. open() or the camera tab hands that PNG to the
 * photo screen, and translate() picks a target language, taps translate and waits for the saved
 * DetectObject. The tests then compare the saved lines, the drawn views, the shared file and the
 * dialogs against what image() put in. One test points Const.translateUrl at its own local server
 * and restores it afterwards, so the tests after it reach the usual server again.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.PhotoTranslateActivity;
import solmenia.app.translatez.activity.TextActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.model.DetectObject;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.TextObject;
import solmenia.app.translatez.utils.Const;
import solmenia.app.translatez.utils.ScreenshotUtils;
import solmenia.app.translatez.view.CanvasText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoTranslateTest.DecodingMedia.class)
public class PhotoTranslateTest extends StandInTestBase {

    /**
     * Robolectric's MediaStore.Images.Media.getBitmap answers a blank 100x100 bitmap; Android
     * decodes the Uri's stream.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Where image() drew each line, in the image's pixels. */
    private final List<Rect> drawn = new ArrayList<>();

    /**
     * A white PNG with the lines in black letters of the given size, one line per 1.6 sizes,
     * each line indent pixels further right; "" leaves a line empty.
     */
    private Uri image(int width, int size, int indent, String... lines) throws IOException {
        // Two text sizes of height per line plus one spare: with size 60 and two lines the image
        // is 360 px tall, and the baselines fall at 96 and 192.
        Bitmap bitmap = Bitmap.createBitmap(width, size * 2 * (lines.length + 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        for (int i = 0; i < lines.length; i++) {
            // With size 60 and indent 0 every line starts at x 30; an indent of 300 moves the
            // second line to x 330.
            int x = size / 2 + i * indent, y = (int) (size * 1.6 * (i + 1));
            canvas.drawText(lines[i], x, y, paint);
            Rect bounds = new Rect();
            paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
            // getTextBounds measures relative to the baseline origin, so the offset turns each box
            // into image pixels; an empty line still adds an entry, which keeps drawn's index
            // equal to the line's index.
            bounds.offset(x, y);
            drawn.add(bounds);
        }
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static PhotoTranslateActivity open(Uri uri) {
        startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTranslateActivity.class);
        // The image reaches the screen only as a string under "uri_extra"; startMain runs first,
        // so the main screen has started before the photo screen is built.
        return Robolectric.buildActivity(PhotoTranslateActivity.class, intent.putExtra("uri_extra", uri.toString())).setup().get();
    }

    /** Picks the target language in the spinner, taps translate and waits for the saved result. */
    private static DetectObject translate(final PhotoTranslateActivity photo, String target) {
        Spinner spinner = photo.findViewById(R.id.tv_to_language);
        // Every matching position is selected in turn, so the last match wins; with no match the
        // spinner keeps its current selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((LanguageObject) spinner.getItemAtPosition(i)).getCode().equals(target)) spinner.setSelection(i);
        }
        // The count is taken before the click, so the wait ends only once a new DetectObject is
        // stored; the list's first entry is then returned as the result of this run.
        final int before = RealmHelper.getInstance().getDetectObjects().size();
        photo.findViewById(R.id.btn_translate).performClick();
        waitFor(() -> RealmHelper.getInstance().getDetectObjects().size() > before);
        return RealmHelper.getInstance().getDetectObjects().get(0);
    }

    /** The lines of a text, or of the saved texts (original or translated), sorted. */
    private static List<String> sorted(DetectObject saved, String text, boolean original) {
        List<String> lines = new ArrayList<>();
        // String.split drops trailing empty strings, so a text ending in "\n" gives no empty last
        // line; sorting in natural order makes the comparison ignore the order in which lines were
        // read or saved.
        if (saved == null) lines.addAll(Arrays.asList(text.split("\n")));
        else for (TextObject t : saved.getTextObjects()) lines.add(original ? t.getOriginalText() : t.getTranslatedText());
        lines.sort(null);
        return lines;
    }

    private static void sheet(Activity activity, int openId, int buttonId) {
        activity.findViewById(openId).performClick();
        // The first click must show its dialog before it returns, since the button is looked up in
        // the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    @Test
    public void cameraTabImageIsReadTranslatedDrawnSavedAndShared() throws IOException {
        MainActivity main = startMain();
        // Tab 2 is the camera page; its gallery button starts a picker for a result, whose intent
        // is taken next and answered with the drawn PNG.
        tab(main, 2).getView().findViewById(R.id.btn_open_gallery).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        Intent pick = shadowMain.getNextStartedActivityForResult().intent;
        shadowMain.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(700, 60, 0, "Hello world", "The house is big")));
        // Answering the picker makes the main screen start the photo screen, which is built from
        // that started intent.
        PhotoTranslateActivity photo = Robolectric.buildActivity(PhotoTranslateActivity.class,
                shadowMain.getNextStartedActivity()).setup().get();

        DetectObject saved = translate(photo, "Español");
        assertEquals(Arrays.asList("Hello world", "The house is big"), sorted(saved, null, true));
        assertEquals(Arrays.asList("Hola Mundo", "La casa es grande"), sorted(saved, null, false));
        assertTrue(((ViewGroup) photo.findViewById(R.id.fl_text)).getChildAt(0) instanceof CanvasText);

        sheet(photo, R.id.btn_menu, R.id.btn_view_scanned);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, shadowOf(photo).getNextStartedActivity()).setup().get();
        // The scanned text is split back into lines and sorted, so only the set of lines has to
        // match what was saved.
        assertEquals(sorted(saved, null, true), sorted(null, ((TextView) text.findViewById(R.id.edittext_text)).getText().toString(), true));

        sheet(photo, R.id.btn_menu, R.id.btn_share_image);
        // The started intent is a chooser, and the send intent inside it carries the image as
        // EXTRA_STREAM.
        Intent share = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("solmenia.app.translatez.provider", stream.getAuthority());
        // Equal widths show that the shared file is a picture of the fl_content view rather than
        // the source photo.
        assertEquals(photo.findViewById(R.id.fl_content).getWidth(),
                BitmapFactory.decodeStream(photo.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void translationsAreReadableOverALightPhotoOnBothScreens() throws IOException {
        PhotoTranslateActivity photo = open(image(700, 60, 0, "Hello world", "The house is big"));
        DetectObject saved = translate(photo, "Español");
        assertReadable(photo);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPhotoActivity.class);
        intent.putExtra("detect_object_id_extra", saved.getUuid());
        assertReadable(Robolectric.buildActivity(DetailPhotoActivity.class, intent).setup().get());
    }

    /**
     * In the picture of the shared image (fl_content), the paper right of the lines is darkened
     * and the white translations stand out.
     */
    private static void assertReadable(Activity activity) {
        Bitmap shot = ScreenshotUtils.takeScreenshot(activity.findViewById(R.id.fl_content));
        // For a 700 px wide picture this samples x 680, right of where both lines end, where the
        // paper was white; a red channel under 0x80 means it has been darkened.
        int paper = shot.getPixel(shot.getWidth() * 680 / 700, shot.getHeight() / 2);
        assertTrue(Integer.toHexString(paper), Color.red(paper) < 0x80);
        int brightest = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            // Red serves as the brightness measure; some pixel above 0xF0 is taken as the white
            // translated text.
            for (int y = 0; y < shot.getHeight(); y++) brightest = Math.max(brightest, Color.red(shot.getPixel(x, y)));
        }
        assertTrue(brightest > 0xF0);
    }

    @Test
    public void tallPictureIsSavedWithinTheThumbnailSizeAndATapOnAWordOpensItsTranslation() throws IOException {
        // Ten lines of size 50 make the picture 480 by 1100 px, with "Hello world" on the sixth
        // line at baseline 480.
        PhotoTranslateActivity photo = open(image(480, 50, 0, "", "", "", "", "", "Hello world", "", "", "", ""));
        DetectObject saved = translate(photo, "Español");
        // The camera tab's picture of it is 300 px on its longer side.
        assertEquals(300, BitmapFactory.decodeByteArray(saved.getImage(), 0, saved.getImage().length).getHeight());

        // Where CanvasImage draws the word: the picture fits the width, centred vertically.
        View image = ((ViewGroup) photo.findViewById(R.id.fl_image)).getChildAt(0);
        // The picture is scaled to the view's width; the assertion confirms that it is then taller
        // than the view, so the centring offset below is negative and crops the top and bottom.
        float scale = image.getWidth() / 480f;
        assertTrue(1100 * scale > image.getHeight());
        Rect word = drawn.get(5);
        // Entry 5 of drawn is the "Hello world" box; its centre is scaled and then shifted by half
        // the cropped height to get the touch point.
        float x = word.exactCenterX() * scale, y = word.exactCenterY() * scale + (image.getHeight() - 1100 * scale) / 2;
        ((ViewGroup) photo.findViewById(R.id.fl_text)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("Hola Mundo", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_translate)).getText().toString());
    }

    @Test
    public void answersWithoutATranslationOrWithABlankOneStillEndTheRunAndDraw() throws Exception {
        // Of the two lines' answers, one has no sentences and the other a blank translation.
        final String[] answers = {"{\"src\":\"en\"}", "{\"sentences\":[{\"trans\":\" \"}],\"src\":\"en\"}"};
        final AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; asked counts the requests, so they get
        // the two answers in turn, whichever line each request is for.
        HttpServer translate = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        translate.createContext("/", exchange -> {
            byte[] body = answers[asked.getAndIncrement() % 2].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        translate.start();
        // Const.translateUrl is a static field, so the app's translation calls go to this server
        // until the finally block sets it back.
        Const.translateUrl = "http://127.0.0.1:" + translate.getAddress().getPort();
        try {
            DetectObject saved = translate(open(image(700, 60, 0, "Hello world", "The house is big")), "Español");
            // Only one of the two lines ends up among the saved text objects.
            assertEquals(1, saved.getTextObjects().size());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPhotoActivity.class);
            intent.putExtra("detect_object_id_extra", saved.getUuid());
            final View content = Robolectric.buildActivity(DetailPhotoActivity.class, intent).setup().get().findViewById(R.id.fl_content);
            // Drawn aside, so that a draw that never ends fails the test instead of holding it.
            final AtomicReference<Bitmap> shot = new AtomicReference<>();
            Thread draw = new Thread(() -> shot.set(ScreenshotUtils.takeScreenshot(content)));
            draw.setDaemon(true);
            draw.start();
            // The drawing thread is a daemon and is joined for at most 20 seconds, so a hang
            // leaves shot null and the next assertion fails.
            draw.join(20000);
            assertNotNull(shot.get());
        } finally {
            translate.stop(0);
            // Points the field back at the shared test server, so the tests that run afterwards
            // reach it again.
            Const.translateUrl = server.url();
        }
    }

    @Test
    public void fifthTranslationShowsTheRateDialog() throws IOException {
        // Presetting the stored count to 4 makes this translation the fifth.
        MainApplication.putAppData("translate-count", 4);
        PhotoTranslateActivity photo = open(image(700, 60, 0, "Hello world"));
        // No dialog may be showing before the translation, so the one found afterwards comes from
        // it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        translate(photo, "Español");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        // The stored key shows that the prompt's display was recorded.
        assertTrue(MainApplication.getAppData().has("rate-prompt-shown"));
    }

    @Test
    public void textTabCameraReturnsTheReadTextAndTheTabTranslatesIt() throws IOException {
        MainActivity main = startMain();
        // Camera permission is granted before the press, and the test then expects a started
        // activity for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final Fragment textTab = tab(main, 0);
        // The target language is set to Español on the text tab, so the translation checked at the
        // end is the Spanish one.
        pickLanguage(main, textTab, R.id.btn_to_language, "Español");
        textTab.getView().findViewById(R.id.btn_camera_from).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        Intent request = shadowMain.getNextStartedActivityForResult().intent;
        final PhotoTranslateActivity photo = Robolectric.buildActivity(PhotoTranslateActivity.class, request).setup().get();

        photo.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity shadowPhoto = shadowOf(photo);
        Intent gallery = shadowPhoto.getNextStartedActivityForResult().intent;
        shadowPhoto.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image(700, 60, 0, "Hello world", "The house is big")));
        photo.findViewById(R.id.btn_translate).performClick();
        // The photo screen finishes once it has read the image; its result code and intent are
        // then handed back to the main screen as the answer to the request.
        waitFor(photo::isFinishing);

        shadowMain.receiveResult(request, shadowPhoto.getResultCode(), shadowPhoto.getResultIntent());
        // The wait ends on the last line's translation, which confirms that the tab translated
        // everything it was given.
        waitFor(() -> text(textTab, R.id.textview_to).endsWith("La casa es grande"));
        // Each read line comes back followed by a newline, including the last one.
        assertEquals("Hello world\nThe house is big\n", text(textTab, R.id.edittext_from));
    }

    @Test
    public void pictureFromDownloadsIsShown() throws IOException {
        // Recent Androids name a download "msf:<id>", which is no row of the public downloads.
        Uri download = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A42");
        // DocumentsContract treats a Uri as a document only when a provider for its authority
        // answers the documents provider interface, so one is registered for the downloads
        // authority.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = download.getAuthority();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(download, new FileInputStream(image(400, 60, 0, "Hello world").getPath()));
        PhotoTranslateActivity photo = open(download);
        // One child in fl_image means that the picture was decoded and drawn.
        assertEquals(1, ((ViewGroup) photo.findViewById(R.id.fl_image)).getChildCount());
    }

    @Test
    public void targetListDrawsItsLineUnderTheLastRecentLanguageOnly() throws IOException {
        Spinner spinner = open(image(400, 60, 0, "Hello world")).findViewById(R.id.tv_to_language);
        SpinnerAdapter adapter = spinner.getAdapter();
        // The index of the last recent target language; the rows after it are the other languages.
        int last = RealmHelper.getInstance().getRecentLanguages(TypeLanguage.TO).size() - 1;
        View row = adapter.getDropDownView(last, null, spinner);
        assertEquals(View.VISIBLE, row.findViewById(R.id.line).getVisibility());
        // The list scrolls on and hands the same row to the next language.
        row = adapter.getDropDownView(last + 1, row, spinner);
        assertEquals(View.GONE, row.findViewById(R.id.line).getVisibility());
    }

    @Test
    public void deepScanPlacesEachLineOverItsWordsInTheFullSizeImage() throws IOException {
        // 1600 px wide: Cloud Vision gets the image at 800 px, so its boxes are scaled back.
        PhotoTranslateActivity photo = open(image(1600, 120, 300, "Hello world", "The house is big"));
        DetectObject saved = translate(photo, "Español");
        assertEquals(Arrays.asList("Hello world", "The house is big"), sorted(saved, null, true));
        for (TextObject line : saved.getTextObjects()) {
            Rect expected = drawn.get(line.getOriginalText().equals("Hello world") ? 0 : 1);
            // Rect takes left, top, right and bottom, so getWidth and getHeight are read here as
            // the right and bottom edges.
            Rect box = new Rect(line.getX(), line.getY(), line.getWidth(), line.getHeight());
            // Every edge must lie within 16 px of the box that image() recorded for the same line.
            assertTrue(box + " around " + expected, Math.abs(box.left - expected.left) < 16
                    && Math.abs(box.top - expected.top) < 16 && Math.abs(box.right - expected.right) < 16
                    && Math.abs(box.bottom - expected.bottom) < 16);
        }
    }

    @Test
    public void fastScanTranslatesEveryLineOfEveryBlockAndShowsTheResultOnce() throws IOException {
        // Two lines in one block, a wide gap, one line in another block: three segments.
        PhotoTranslateActivity photo = open(image(700, 60, 0, "Hello world", "The house is big", "", "", "", "", "Good morning"));
        sheet(photo, R.id.btn_type_scan, R.id.btn_fast_scan);
        final DetectObject saved = translate(photo, "Español");
        // translate() returns after the first save, so this waits until all three lines are in the
        // saved object.
        waitFor(() -> saved.getTextObjects().size() == 3);
        assertEquals(Arrays.asList("Good morning", "Hello world", "The house is big"), sorted(saved, null, true));
        // The result is shown once, when the last of the three segments is in.
        assertEquals(1, ((ViewGroup) photo.findViewById(R.id.fl_text)).getChildCount());
    }

    @Test
    public void imageWithoutTextShowsNoTextRecognized() throws IOException {
        PhotoTranslateActivity photo = open(image(400, 60, 0));
        photo.findViewById(R.id.btn_translate).performClick();
        // Without lines the image is a blank 400 by 120 px; the run ends with a toast, not with a
        // saved result.
        waitFor(() -> "No text recognized".equals(ShadowToast.getTextOfLatestToast()));
        // The translate panel stays visible after the failure.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.rl_translate).getVisibility());
    }
}
