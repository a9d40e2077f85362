/*
 * Shows one saved detection. It loads the record named by an intent extra, draws its thumbnail in
 * the preview frame with a touchable text overlay above it, and lets the user star the record,
 * open the action sheet or leave. onCreate fixes the order: bind views, load the record, size the
 * content, build the preview and overlay, then attach click handlers. Tapping a recognised text
 * block opens a dialog with the source and translated text, and each of the two can be shared.
 */
package solmenia.app.translatez.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.interfaces.CallbackDrawText;
import solmenia.app.translatez.interfaces.OnViewTouchedListener;
import solmenia.app.translatez.view.CanvasImage;
import solmenia.app.translatez.view.CanvasText;

import java.util.Date;

public class DetailPhotoActivity extends PhotoDetailBaseActivity implements View.OnClickListener {

    ImageButton closeButton;

    ImageButton starButton;

    ImageButton menuButton;

    FrameLayout previewLayout;

    /**
     * Cached copy of the record's enabled value. updateStarIcon overwrites it from the record, so
     * onClick toggles from the stored state.
     */
    private boolean starred = false;

    /**
     * Saves the new state and the current time through RealmHelper, then copies both onto the
     * in-memory record so that updateStarIcon, which reads getEnabled, picks up the change.
     */
    private void saveStarState(boolean isStarred) {

        RealmHelper.getInstance().setDetectHistory(detectObject, isStarred, new Date());
        detectObject.setEnabled(isStarred);
        detectObject.setModifiedAt(new Date());

        updateStarIcon();
    }

    private void loadDetectObject() {

        // The record is looked up by the id the caller placed in the intent.
        String detectObjectId = getIntent().getStringExtra("detect_object_id_extra");
        this.detectObject = RealmHelper.getInstance().getDetectObjectById(detectObjectId);
    }

    private void showPreview() {

        if (detectObject == null)
            return;

        // The whole thumbnail byte array is decoded once, and the same bitmap backs both the image
        // layer and the text overlay.
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(detectObject.getThumbnail(),
                0, detectObject.getThumbnail().length);

        // add view to container
        CanvasImage canvasImage = new CanvasImage(getApplicationContext(), rawBitmap);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        canvasImage.setLayoutParams(params1);
        previewLayout.addView(canvasImage);

        // The overlay gets the bitmap and the record's text objects. It is added to textLayout,
        // not previewLayout, so it can be shown and hidden apart from the picture.
        CanvasText canvasText = new CanvasText(getApplicationContext(),
                rawBitmap,
                detectObject.getTextObjects(),
                new CallbackDrawText() {
                    @Override
                    public void onTextDrawn() {

                    }
                });

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        canvasText.setLayoutParams(params2);
        canvasText.setOnViewTouchedListener(new OnViewTouchedListener() {
            @Override
            public void onViewTouched(String vision, String translate, boolean isTextTouched) {
                // A touch on a text block opens the dialog, and a touch anywhere else hides the
                // overlay layer. The text counts as untranslated when the record's name equals its
                // language code; for example, name "en" with code "en" gives isOriginal true, and
                // the dialog then drops the translation row.
                if (isTextTouched) {

                    boolean isOriginal = detectObject.getName().equals(detectObject.getLanguageCode());
                    showTranslateDialog(vision, translate, isOriginal);

                } else {
                    textLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        textLayout.addView(canvasText);

        // Reached only when a record was loaded, so the icon starts in the saved state.
        updateStarIcon();
    }

    private void bindClickListeners() {

        closeButton.setOnClickListener(this);
        starButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // Both frames route to onClick. A tap on the picture shows the overlay, and a tap on the
        // overlay frame hides it again.
        textLayout.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
    }

    private void updateStarIcon() {

        // Re-reads the saved value, which keeps the starred field in step with the record.
        starred = detectObject.getEnabled();

        int starResId;
        if (starred)
            starResId = R.drawable.ic_star_filled_white;
        else
            starResId = R.drawable.ic_star_empty;

        starButton.setImageResource(starResId);
    }

    /**
     * Builds a new dialog on each call. The from and to labels show the record's name and language
     * code, and each share icon passes its own string to shareText.
     */
    public void showTranslateDialog(final String vision, final String translate, boolean isOriginal) {

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_translate, null);

        TextView tvVision = (TextView) dialogView.findViewById(R.id.tv_vision);
        TextView tvTranslate = (TextView) dialogView.findViewById(R.id.tv_translate);

        TextView tvFromLanguage = (TextView) dialogView.findViewById(R.id.tv_from_language);
        TextView tvToLanguage = (TextView) dialogView.findViewById(R.id.tv_to_language);

        ImageView imgShareVision = (ImageView) dialogView.findViewById(R.id.img_share_vision);
        ImageView imgShareTranslate = (ImageView) dialogView.findViewById(R.id.img_share_translate);


        LinearLayout lnVision = (LinearLayout) dialogView.findViewById(R.id.ln_vision_language);
        LinearLayout lnTranslate = (LinearLayout) dialogView.findViewById(R.id.ln_translate_language);

        // When the text is untranslated, the second row is removed from the layout rather than
        // just hidden.
        if (isOriginal) {
            lnTranslate.setVisibility(View.GONE);
        } else {
            lnTranslate.setVisibility(View.VISIBLE);
        }

        imgShareVision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(vision);
            }
        });

        imgShareTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(translate);
            }
        });

        tvVision.setText(vision);
        tvTranslate.setText(translate);

        tvFromLanguage.setText(detectObject.getName());
        tvToLanguage.setText(detectObject.getLanguageCode());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The animation style is set on the created dialog's window before show is called.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the reverse of the slide-in started in onCreate.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                // Same exit animation as the back key.
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                break;

            case R.id.btn_menu:
                showActionSheet();
                break;

            case R.id.btn_star:
                // Flips the cached flag and persists it; saveStarState then redraws the icon.
                starred = !starred;
                saveStarState(starred);
                break;

            case R.id.fl_detail:
                // invalidate makes the overlay draw again now that it is visible.
                textLayout.setVisibility(View.VISIBLE);
                textLayout.invalidate();
                break;
            case R.id.fl_text:
                textLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_photo);
        // Binding has to come before the later steps, because they use the bound views.
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        loadDetectObject();
        adjustContentHeight();
        showPreview();
        bindClickListeners();

        completeSetup();
    }
}
