/*
 * Checks the in-house popup and the ad container against a served config. serveConfig puts a small
 * PNG and a config with one disabled and one enabled popup entry on the shared server once, before
 * the class runs. Each test waits until the app has loaded the config and the enabled entry's
 * image file is complete, and then starts the main screen again to see when the popup activity is
 * launched.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solmenia.app.translatez.activity.InHouseAdsActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PopupAdTest extends StandInTestBase {

    private static byte[] image;

    /**
     * Set before each test's app starts, so the config fetched at the start names the popup.
     */
    @BeforeClass
    public static void serveConfig() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 20 black RGB picture; image keeps its bytes so the download can be checked for
        // its full length.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        image = png.toByteArray();
        server.putFile("popup.png", image);
        // The first entry has popup-enabled false, so "p1", the second entry, is the first enabled
        // popup; both entries point at the same served file.
        server.setConfig("{\"db-more-apps\":["
                + "{\"title\":\"Off\",\"popup-enabled\":false,\"popupid\":\"p0\",\"imgurl\":\"" + server.url() + "/files/popup.png\"},"
                + "{\"title\":\"Word Game\",\"description\":\"Play words\",\"popup-enabled\":true,\"popupid\":\"p1\","
                + "\"imgurl\":\"" + server.url() + "/files/popup.png\",\"targeturl\":\"https://example.com/wordgame\"}]}");
    }

    /**
     * Waits for the config fetched at the app's start, then starts the main screen, which fetches
     * the popup's image.
     */
    private static MainActivity startAndFetchImage() {
        // The config comes in the background after the app starts, so the main screen must not
        // start before it has arrived.
        waitFor(() -> MainApplication.getAppConfig().has("db-more-apps"));
        MainActivity main = startMain();
        // The whole file: a part of it would not decode.
        waitFor(() -> new File(MainApplication.getPopupImagePath("p1")).length() == image.length);
        return main;
    }

    @Test
    public void firstEnabledPopupShowsOnTheStartAfterItsImageArrivedAndOnlyOnce() {
        // The start that fetches the image shows no popup; the next start shows it and the third
        // does not, so the popup appears once.
        assertNull(shadowOf(startAndFetchImage()).getNextStartedActivity());

        Intent popup = shadowOf(startMain()).getNextStartedActivity();
        InHouseAdsActivity ads = Robolectric.buildActivity(InHouseAdsActivity.class, popup).setup().get();
        assertEquals("Word Game", ((TextView) ads.findViewById(R.id.text_title)).getText().toString());
        ads.findViewById(R.id.btn_install).performClick();
        // The install button opens the entry's targeturl as the started intent's data.
        assertEquals("https://example.com/wordgame", shadowOf(ads).getNextStartedActivity().getDataString());

        assertNull(shadowOf(startMain()).getNextStartedActivity());
    }

    @Test
    public void adFreeShowsNoPopupAndNoAdContainer() {
        assertEquals(View.VISIBLE, startAndFetchImage().findViewById(R.id.layout_ads).getVisibility());

        // With "ad-free" stored, the next start shows neither the popup nor the ad container,
        // although the image is already on disk.
        MainApplication.putAppData("ad-free", true);
        MainActivity main = startMain();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, main.findViewById(R.id.layout_ads).getVisibility());
    }
}
