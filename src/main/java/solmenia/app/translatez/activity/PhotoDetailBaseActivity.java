/*
 * Holds the record and the two frames that photo detail screens share, and provides their bottom
 * action sheet: view the recognised or translated text, change the target, or share a screenshot.
 * showActionSheet maps its buttons to indexes 0 to 3, which handleMenuAction dispatches.
 * Subclasses fill detectObject and may override onChangeTarget. Sharing shows the text layer,
 * saves contentLayout as a JPEG and sends it through a FileProvider URI.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import solmenia.app.translatez.R;
import solmenia.app.translatez.model.DetectObject;
import solmenia.app.translatez.model.TextObject;
import solmenia.app.translatez.utils.ScreenshotUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoDetailBaseActivity extends BaseActivity {


    public FrameLayout contentLayout;

    public FrameLayout textLayout;

    /**
     * Set by subclasses; while it is null, the action sheet and the menu actions do nothing.
     */
    protected DetectObject detectObject;


    private void shareImage(File file) {

        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri bmpUri = FileProvider.getUriForFile(this,
                "solmenia.app.translatez.provider",
                file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "Share image translation with text");
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        startActivity(Intent.createChooser(intent, "Share image"));
    }

    private void handleMenuAction(int btnId) {

        if (detectObject == null)
            return;

        switch (btnId) {
            case 0:
                openTextResult(true);
                break;
            case 1:
                openTextResult(false);
                break;
            case 2:
                onChangeTarget();
                break;
            case 3:
                captureScreenshot();
                break;
        }
    }

    private void openTextResult(boolean isOriginalText) {

        StringBuilder completeText = new StringBuilder();

        // Joins one line per text object, and the trim then drops the final newline; an empty list
        // gives an empty string.
        for (TextObject textObject : detectObject.getTextObjects()) {

            String txt = isOriginalText
                    ? textObject.getOriginalText()
                    : textObject.getTranslatedText();

            completeText.append(txt);
            completeText.append("\n");
        }

        Intent intent = new Intent(this, TextActivity.class);
        intent.putExtra("text_result_extra", completeText.toString().trim());
        startActivity(intent);
    }

    private void captureScreenshot() {

        // The text layer is made visible first, so the capture includes the text drawn over the
        // photo.
        textLayout.setVisibility(View.VISIBLE);
        Bitmap bm = ScreenshotUtils.takeScreenshot(contentLayout);
        File pictureFile = ScreenshotUtils.getScreenshotDirectory(this);
        Date now = new Date();
        // Locale.US keeps the timestamp digits in ASCII whatever the device locale is.
        String imgName = "Screen Shoot " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(now) + ".jpg";
        File file = ScreenshotUtils.saveBitmap(bm, imgName, pictureFile);

        shareImage(file);
    }

    /**
     * Empty hook behind the change-target button; a subclass overrides it to act.
     */
    protected void onChangeTarget() {
    }

    /**
     * Sets the content frame to the full display height in pixels. It is called from onCreate
     * before the first layout, so changing the params in place is enough.
     */
    public void adjustContentHeight() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        contentLayout.getLayoutParams().height = displayHeight;
    }

    public void showActionSheet() {

        if (detectObject == null)
            return;

        View bottomSheet = getLayoutInflater().inflate(R.layout.bottom_action_sheet_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        // The translucent status flag needs KITKAT, and the window is checked for null before use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (dialog.getWindow() != null)
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        dialog.setContentView(bottomSheet);
        dialog.show();

        // Each button dismisses the sheet before running its action, so the sheet is gone when a
        // new screen or chooser opens.
        Button btnViewScanned = (Button) bottomSheet.findViewById(R.id.btn_view_scanned);
        btnViewScanned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handleMenuAction(0);
            }
        });

        Button btnViewTranslated = (Button) bottomSheet.findViewById(R.id.btn_view_translated);
        btnViewTranslated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handleMenuAction(1);
            }
        });

        Button btnChangeTarget = (Button) bottomSheet.findViewById(R.id.btn_change_target);
        btnChangeTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handleMenuAction(2);
            }
        });

        Button btnShareImage = (Button) bottomSheet.findViewById(R.id.btn_share_image);
        btnShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handleMenuAction(3);
            }
        });

        // On DetailPhotoActivity the change-target button is hidden, so this sheet never calls
        // onChangeTarget there.
        if (this instanceof DetailPhotoActivity)
            btnChangeTarget.setVisibility(View.GONE);

        // When the record's name equals its language code, the translated view is hidden;
        // DetailPhotoActivity's dialog uses the same rule.
        if (detectObject.getName().equals(detectObject.getLanguageCode())) {
            btnViewTranslated.setVisibility(View.GONE);
        }
    }
}
