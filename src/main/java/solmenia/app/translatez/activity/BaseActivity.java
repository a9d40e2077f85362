package solmenia.app.translatez.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import solmenia.app.translatez.application.MainApplication;

/**
 * Base of the app's screens: the optional toolbar, the ad container and sharing of plain text.
 * The view fields are filled by BaseActivity$$ViewBinder.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public FrameLayout adContainer;

    /**
     * Ad-free comes only from the stored app data; nothing in the app sets it.
     */
    public boolean isAdFree() {
        return MainApplication.getAppData().optBoolean("ad-free", false);
    }

    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Called at the end of onCreate, once the views are bound: ad-free screens hide the ad
     * container.
     */
    public void completeSetup() {
        if (adContainer != null && isAdFree()) {
            adContainer.setVisibility(View.GONE);
        }
    }
}
