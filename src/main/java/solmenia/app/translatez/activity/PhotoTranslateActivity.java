/*
 * Takes a photo from the camera, the gallery, an incoming uri or the cropper and finds its text.
 * It then either draws a translation over the image for each line or, when opened for text entry,
 * hands the recognized text back as the activity result. Deep scan sends a downscaled JPEG to
 * Cloud Vision on an AsyncTask and splits the returned annotations into lines with pixel boxes;
 * fast scan, and any deep scan that finds nothing or fails, runs the on-device TextRecognizer on a
 * worker thread. Each line is translated by its own HTTP request. The counters completedCount and
 * totalCount decide when every line has answered, and then results are drawn and saved to Realm.
 * The code reads the chosen languages from index 0 of fromLanguages and toLanguages, which the
 * spinner listeners rebuild and reset to position 0 after each pick.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Line;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.EntityAnnotation;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.ImageContext;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.LanguageSpinnerAdapter;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.TargetLanguage;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.helper.AdsManager;
import solmenia.app.translatez.helper.PreferencesHelper;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.interfaces.CallbackDrawText;
import solmenia.app.translatez.interfaces.OnViewTouchedListener;
import solmenia.app.translatez.model.DetectObject;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.RecentLanguage;
import solmenia.app.translatez.model.TextObject;
import solmenia.app.translatez.utils.AppRater;
import solmenia.app.translatez.utils.BitmapUtils;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.Const;
import solmenia.app.translatez.utils.FilePathUtils;
import solmenia.app.translatez.utils.PackageManagerUtils;
import solmenia.app.translatez.view.CanvasImage;
import solmenia.app.translatez.view.CanvasText;
import solmenia.app.translatez.view.CustomSpinner;
import solmenia.app.translatez.view.ZoomableScrollView;
import solmenia.app.translatez.view.cameraview.CameraListener;
import solmenia.app.translatez.view.cameraview.CameraView;
import solmenia.app.translatez.view.cameraview.Flash;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * textLayout, adContainer and detectObject are inherited fields; this class replaces their
 * contents and visibility but never declares them.
 */
public class PhotoTranslateActivity extends PhotoDetailBaseActivity {

    /**
     * Package-private so that PhotoTranslateActivity$$ViewBinder can assign them during
     * ButterKnife.bind in onCreate; they are null before that call.
     */
    CameraView cameraView;
    ZoomableScrollView zoomableScrollView;
    FrameLayout loadingLayout;
    FrameLayout imageLayout;
    RelativeLayout buttonCameraLayout;
    ImageButton flashButton;
    RelativeLayout translateLayout;
    LinearLayout cropLayout;
    ImageButton starButton;
    TextView typeScanTextView;
    ImageView arrowImageView;
    CustomSpinner fromLanguageSpinner;
    CustomSpinner toLanguageSpinner;
    LinearLayout languageLayout;
    RelativeLayout controllerLayout;

    private LanguageSpinnerAdapter fromAdapter;
    private LanguageSpinnerAdapter toAdapter;
    private ArrayList<LanguageObject> fromLanguages;
    private ArrayList<LanguageObject> toLanguages;
    /**
     * The image being worked on. It is replaced by the camera callback, the uri loader and the
     * cropper, and read by both recognizers, the drawing view and saveDetectObject; startScan does
     * nothing while it is null.
     */
    public Bitmap sourceBitmap;

    /**
     * The running deep-scan task, kept so that startCloudVision and onBackPressed can cancel it;
     * both set it back to null after cancelling.
     */
    private CloudVisionAsync visionTask = null;
    /**
     * Spinners report a selection when first laid out and after the reset to position 0 that this
     * code makes. While a flag is true, the next callback is swallowed and the flag is cleared, so
     * only a user's pick is saved as a recent language.
     */
    private boolean ignoreFromSelection = true;
    private boolean ignoreToSelection = true;
    /**
     * Raw annotation JSON from the last deep scan, or the marker "nothing" when that scan found no
     * text or failed. translateDetectedText re-parses it instead of calling the service again.
     */
    private String detectedText = "";
    /**
     * completedCount counts line translations that have finished, whether they succeeded or not;
     * totalCount is the number expected. parseAnnotations and processTextBlocks reset both before
     * sending any requests.
     */
    private int completedCount = 0;
    private int totalCount = 0;
    /**
     * Collects every translated line, each followed by a newline. Only its emptiness is ever
     * tested, by the fl_content click, and showNoTextError clears it.
     */
    private String translatedText = "";
    /**
     * One entry per translated line, with its box in sourceBitmap pixels. It is rebuilt for each
     * run and stored inside the saved DetectObject.
     */
    private RealmList<TextObject> textObjects;
    /**
     * Blocks from the last on-device recognition, kept so that a language change can retranslate
     * without recognizing the image again.
     */
    private List<TextBlock> textBlocks = new ArrayList<>();
    private boolean starred = false;
    /**
     * True selects Cloud Vision and false the on-device recognizer. onCreate loads it from
     * preferences and updateScanType writes it back.
     */
    private boolean deepScan = true;
    /**
     * True while the live camera is shown. It is cleared once an image arrives from a capture, the
     * gallery or the uri extra, and from then on the lifecycle methods leave the camera alone.
     */
    private boolean cameraMode = true;
    /**
     * Set in onResume and cleared in onPause or on capture, so takePicture fires at most once per
     * resume.
     */
    private boolean cameraActive = false;
    private boolean flashOn = false;
    /**
     * Read from the from_tab_text_extra intent flag. In this mode no translation runs, and the
     * recognized text is returned to the caller instead.
     */
    private boolean fromTabText = false;
    /**
     * The bitmap actually sent to Cloud Vision. parseAnnotations compares its width with the
     * source width to map the returned coordinates back onto sourceBitmap.
     */
    private Bitmap scaledBitmap;
    private long requestStartTime;
    /**
     * Set on every translation request, so that startCloudVision can cancel the requests still
     * outstanding from a previous run by this tag.
     */
    private final String requestTag = "PhotoTranslateApi";

    /**
     * Runs the Vision request off the UI thread and passes the resulting string to onVisionResult
     * on the UI thread. The string is annotation JSON, "nothing" or "Request failed".
     */
    private class CloudVisionAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return requestVisionApi(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onVisionResult(result);
        }

        /**
         * Builds a Vision client and sends one image with one text-detection feature, returning
         * the output of extractText. A JSON error response or any other IOException is logged and
         * turned into "Request failed".
         */
        protected String requestVisionApi(Void... ignored) {
            try {
                // Stored in the activity field so that onVisionResult can log the round-trip time.
                requestStartTime = System.currentTimeMillis();

                // only the first 39 characters form the key
                String apiKey = "YOUR_CLOUD_VISION_API_KEY_PLACEHOLDER_0X"
                        .substring(0, 39);

                HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
                GsonFactory jsonFactory = GsonFactory.getDefaultInstance();

                // Each request carries the key plus headers naming this package and the hash of
                // its signing certificate, which let the service identify the calling app.
                VisionRequestInitializer requestInitializer =
                        new VisionRequestInitializer(apiKey) {
                            @Override
                            protected void initializeVisionRequest(VisionRequest<?> visionRequest) throws IOException {
                                super.initializeVisionRequest(visionRequest);
                                String packageName = getPackageName();
                                visionRequest.getRequestHeaders().set("X-Android-Package", packageName);
                                String sig = PackageManagerUtils.getSignatureHash(getPackageManager(), packageName);
                                visionRequest.getRequestHeaders().set("X-Android-Cert", sig);
                            }
                        };

                // No HttpRequestInitializer is passed: the Vision initializer above does the
                // per-request setup, and the root URL comes from Const.visionUrl.
                Vision.Builder builder = new Vision.Builder(httpTransport, jsonFactory, null);
                builder.setVisionRequestInitializer(requestInitializer);
                builder.setRootUrl(Const.visionUrl);
                Vision vision = builder.build();

                BatchAnnotateImagesRequest batchRequest = new BatchAnnotateImagesRequest();
                // Double-brace initializers build the one-element request list; the inner add
                // calls run on the anonymous ArrayList.
                batchRequest.setRequests(new ArrayList<AnnotateImageRequest>() {{
                    AnnotateImageRequest imageRequest = new AnnotateImageRequest();
                    imageRequest.setImageContext(new ImageContext());

                    // Scale image down if larger than 800px on any side
                    int maxSide = sourceBitmap.getWidth() > sourceBitmap.getHeight()
                            ? sourceBitmap.getWidth() : sourceBitmap.getHeight();
                    // For example, a 3000x2000 photo has a maxSide of 3000 and is scaled with
                    // limit 800, while a 640x480 photo is sent unchanged. Either way scaledBitmap
                    // is assigned, and parseAnnotations needs it for its ratio.
                    if (maxSide > 800) {
                        scaledBitmap = BitmapUtils.scaleToSize(sourceBitmap, 800);
                    } else {
                        scaledBitmap = sourceBitmap;
                    }

                    Image image = new Image();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG at quality 80 keeps the upload small; encodeContent stores the bytes
                    // base64-encoded in the request.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    image.encodeContent(stream.toByteArray());
                    imageRequest.setImage(image);

                    imageRequest.setFeatures(new ArrayList<Feature>() {{
                        Feature feature = new Feature();
                        // DOCUMENT_TEXT_DETECTION returns the full text as the first annotation,
                        // followed by one annotation per word. parseAnnotations relies on that
                        // layout.
                        feature.setType("DOCUMENT_TEXT_DETECTION");
                        feature.setMaxResults(10);
                        add(feature);
                    }});
                    add(imageRequest);
                }});

                Vision.Images.Annotate annotate = vision.images().annotate(batchRequest);
                // The request body is sent uncompressed.
                annotate.setDisableGZipContent(true);
                Log.d("VISION", "created Cloud Vision request object, sending request");

                BatchAnnotateImagesResponse response = annotate.execute();
                return extractText(response);

            } catch (GoogleJsonResponseException e) {
                Log.e("VISION", "failed to make API request because " + e.getContent());
            } catch (IOException e) {
                Log.e("VISION", "failed to make API request because of other IOException " + e.getMessage());
            }
            // Reached only after a caught exception; onVisionResult treats this exact string as a
            // failure.
            return "Request failed";
        }

        /**
         * Runs on the UI thread. A usable result goes to handleDocumentText in text mode, or
         * otherwise to parseAnnotations with the current languages. "nothing" or "Request failed"
         * falls back to on-device recognition, and detectedText is set to "nothing" so that a
         * later retranslation uses textBlocks.
         */
        protected void onVisionResult(String result) {
            super.onPostExecute(result);
            long elapsed = System.currentTimeMillis() - requestStartTime;
            Log.e("TIME", String.valueOf(elapsed));

            detectedText = result;
            if (!result.equals("nothing") && !result.equals("Request failed")) {
                if (fromTabText) {
                    handleDocumentText(result);
                } else {
                    LanguageObject fromLang = fromLanguages.get(0);
                    LanguageObject toLang = toLanguages.get(0);
                    parseAnnotations(result, sourceBitmap, fromLang.getDisplayName(), toLang.getDisplayName());
                }
            } else {
                detectedText = "nothing";
                recognizeLocally();
            }
        }
    }

    /**
     * Only one deep scan runs at a time. Any previous task is cancelled, along with its
     * translation requests matched by requestTag, before a new task starts.
     */
    private void startCloudVision() {
        if (visionTask != null) {
            AndroidNetworking.cancel(requestTag);
            visionTask.cancel(true);
            visionTask = null;
        }
        visionTask = new CloudVisionAsync();
        visionTask.execute();
    }

    /**
     * Each translateLine call ends in one call here, whether the translation succeeded, failed or
     * was skipped. With a totalCount of 3, the third call posts the drawing to the UI thread and
     * starts the save.
     */
    private void onSegmentTranslated() {
        completedCount++;
        if (completedCount >= totalCount) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTranslatedResults();
                }
            });
            saveDetectObject();
        }
    }

    /**
     * Draws the translations over the image in a CanvasText added to textLayout. The loading
     * overlay stays up until that view reports that drawing has finished.
     */
    private void showTranslatedResults() {
        textLayout.setVisibility(View.VISIBLE);
        // Each item goes through the TextObject copy constructor, so CanvasText draws from its own
        // list rather than from textObjects, which saveDetectObject stores in Realm.
        List<TextObject> copy = new ArrayList<>();
        for (TextObject item : textObjects) {
            copy.add(new TextObject(item));
        }
        CanvasText canvasText = new CanvasText(getApplicationContext(), sourceBitmap, copy, new CallbackDrawText() {
            @Override
            public void onTextDrawn() {
                loadingLayout.setVisibility(View.GONE);
                adContainer.setVisibility(isAdFree() ? View.GONE : View.VISIBLE);
                controllerLayout.setVisibility(View.VISIBLE);
            }
        });
        canvasText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Tapping a line opens its original and translated text in a dialog; tapping anywhere else
        // hides the overlay.
        canvasText.setOnViewTouchedListener(new OnViewTouchedListener() {
            @Override
            public void onViewTouched(String original, String translated, boolean isTextTouched) {
                if (isTextTouched) {
                    showTranslationDialog(original, translated);
                } else {
                    textLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        textLayout.addView(canvasText);
        // optInt falls back to 0 when the key is absent, so the first finished translation stores
        // 1 before AppRater.promptRating is asked.
        int translateCount = MainApplication.getAppData().optInt("translate-count", 0) + 1;
        MainApplication.putAppData("translate-count", translateCount);
        AppRater.promptRating(this);
    }

    /**
     * Runs on a new thread so that compressing two PNGs does not block the caller. It stores the
     * full image, a thumbnail made with size 300, both language codes and textObjects in Realm,
     * and sets detectObject, which starring and the line dialog need. Any exception is only
     * printed, leaving detectObject unchanged.
     */
    private void saveDetectObject() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LanguageObject fromLang = fromLanguages.get(0);
                    LanguageObject toLang = toLanguages.get(0);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    sourceBitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                    byte[] fullBytes = stream.toByteArray();
                    // reset empties the stream so the thumbnail bytes do not follow the full-image
                    // bytes.
                    stream.reset();
                    Bitmap scaled300 = BitmapUtils.scaleToSize(sourceBitmap, 300);
                    scaled300.compress(Bitmap.CompressFormat.PNG, 70, stream);
                    byte[] thumbBytes = stream.toByteArray();
                    // Only the thumbnail bitmap is recycled; sourceBitmap stays in use.
                    scaled300.recycle();
                    detectObject = new DetectObject(fromLang.getCode(), toLang.getCode(), thumbBytes, fullBytes, textObjects);
                    RealmHelper.getInstance().saveDetectObject(detectObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Retranslates the current image for new languages without recognizing it again. After a deep
     * scan that found text, the stored annotation JSON is re-parsed; otherwise the stored
     * textBlocks are sent line by line. Without a connection it only shows a toast and keeps the
     * old result on screen.
     */
    private void translateDetectedText() {
        if (ConnectivityReceiver.isConnected()) {
            textLayout.removeAllViewsInLayout();
            textLayout.setVisibility(View.INVISIBLE);
            controllerLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (!isAdFree()) {
                AdsManager.getInstance().showInterstitial(true, null);
            }
            LanguageObject fromLang = fromLanguages.get(0);
            LanguageObject toLang = toLanguages.get(0);
            if (deepScan && !detectedText.equals("nothing")) {
                parseAnnotations(detectedText, sourceBitmap, fromLang.getDisplayName(), toLang.getDisplayName());
            } else {
                processTextBlocks(fromLang, toLang);
            }
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The icon and the camera flash both follow flashOn, so they stay in step.
     */
    private void toggleFlash() {
        flashOn = !flashOn;
        updateFlashIcon();
        cameraView.setFlash(flashOn ? Flash.ON : Flash.OFF);
    }

    /**
     * Clearing cameraActive first ignores further taps until the next onResume. The photo arrives
     * in the listener installed by setupCamera.
     */
    private void takePicture() {
        if (cameraActive) {
            cameraActive = false;
            cameraView.capturePicture();
        }
    }

    /**
     * The cropper needs a uri, so the bitmap is first inserted into the media store. Any failure
     * there, or in launching the cropper, is printed and nothing opens; the result returns through
     * onActivityResult.
     */
    private void startCrop() {
        if (sourceBitmap != null) {
            try {
                CropImage.activity(bitmapToUri(sourceBitmap))
                        .setGuidelines(CropImageView.Guidelines.ON).start(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The picked image comes back to onActivityResult as request code 3.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 3);
    }

    /**
     * Checks for a connection first, because every line is translated over the network. It then
     * shows the loading state, hides the pre-translate controls and starts the chosen scan.
     */
    private void startTranslate() {
        if (ConnectivityReceiver.isConnected()) {
            textLayout.removeAllViews();
            textLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            adContainer.setVisibility(isAdFree() ? View.GONE : View.VISIBLE);
            cropLayout.setVisibility(View.GONE);
            translateLayout.setVisibility(View.GONE);
            languageLayout.setVisibility(View.GONE);
            if (!isAdFree()) {
                AdsManager.getInstance().showInterstitial(true, null);
            }
            startScan();
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Until a DetectObject has been saved, this only toggles the icon. After that, each toggle
     * also writes the flag and the current date to history.
     */
    private void toggleStar() {
        starred = !starred;
        starButton.setImageResource(starred ? R.drawable.ic_star_filled_white : R.drawable.ic_star_empty);
        if (detectObject != null) {
            RealmHelper.getInstance().setDetectHistory(detectObject, starred, new Date());
        }
    }

    private Uri bitmapToUri(Bitmap bitmap) {
        return Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "photo", null));
    }

    /**
     * Only the first response is read, matching the single request sent. The string form of the
     * annotation list is what parseAnnotations and handleDocumentText parse as a JSON array; no
     * annotations gives "nothing".
     */
    private String extractText(BatchAnnotateImagesResponse response) {
        final List<EntityAnnotation> entityAnnotations =
                response.getResponses().get(0).getTextAnnotations();
        if (entityAnnotations != null) {
            return entityAnnotations.toString();
        }
        return "nothing";
    }

    /**
     * On success the old image view is removed and a new CanvasImage is shown. A null uri gets the
     * same toast as a failed load.
     */
    private void handleCropResult(Intent data) {
        Uri resultUri = CropImage.getActivityResult(data).getUri();
        if (resultUri != null) {
            try {
                // sourceBitmap is only reassigned when getBitmap returns. Any exception leaves the
                // previous image in place, with a message.
                sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                if (sourceBitmap != null) {
                    imageLayout.removeAllViews();
                    CanvasImage canvasImage = new CanvasImage(this, sourceBitmap);
                    canvasImage.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    imageLayout.addView(canvasImage);
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rotation is corrected from the file at the resolved path; when no path resolves, the bitmap
     * is used as decoded. On any failure a toast is shown, and sourceBitmap keeps whatever the
     * last successful step assigned.
     */
    private void loadImageFromUri(Uri uri) {
        try {
            sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            String path = FilePathUtils.getPath(getApplicationContext(), uri);
            if (path != null) {
                sourceBitmap = BitmapUtils.correctOrientation(sourceBitmap, path);
            }
            displayImage();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares the display name of the target captured before the spinner opened with the one now
     * at index 0. It retranslates only when they differ, so closing the spinner on the same choice
     * does nothing.
     */
    private void retranslateIfChanged(LanguageObject selectedTarget) {
        LanguageObject current = toLanguages.get(0);
        if (!selectedTarget.getDisplayName().equals(current.getDisplayName())) {
            translateDetectedText();
        }
    }

    /**
     * totalCount must equal the number of lines sent. It starts at the block count, and each block
     * with n lines adds n - 1. Blocks of 3, 1 and 0 lines give 3 + 2 + 0 = 5, matching three
     * lines, one line and one whole block. In text mode lines are only joined and returned;
     * otherwise each is translated with its box.
     */
    private void processTextBlocks(LanguageObject fromLang, LanguageObject toLang) {
        int count = 0;
        totalCount = textBlocks.size();
        completedCount = 0;
        // This method is reached from the recognition worker thread as well as from the UI thread,
        // so the view change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textLayout.removeAllViews();
            }
        });
        textObjects = new RealmList<>();
        StringBuilder resultBuilder = new StringBuilder();

        while (count < textBlocks.size()) {
            TextBlock block = textBlocks.get(count);
            List<Line> lines = (ArrayList<Line>) block.getComponents();
            if (lines.size() > 0) {
                totalCount += lines.size() - 1;
                for (Line line : lines) {
                    if (fromTabText) {
                        resultBuilder.append(line.getValue());
                        resultBuilder.append("\n");
                    } else {
                        Rect box = line.getBoundingBox();
                        translateLine(fromLang.getDisplayName(), toLang.getDisplayName(),
                                box.left, box.top, box.right, box.bottom, line.getValue());
                    }
                }
            } else {
                if (fromTabText) {
                    // A block without lines is taken whole; in text mode its value is appended
                    // without a trailing newline.
                    resultBuilder.append(block.getValue());
                } else {
                    Rect box = block.getBoundingBox();
                    translateLine(fromLang.getDisplayName(), toLang.getDisplayName(),
                            box.left, box.top, box.right, box.bottom, block.getValue());
                }
            }
            count++;
        }
        // trim drops the newline after the last line.
        if (fromTabText) {
            returnResult(resultBuilder.toString().trim());
        }
    }

    /**
     * Element 0 of the annotation array holds the full text, which is split here into lines; the
     * elements after it are single words in reading order. For each line, words are consumed from
     * a shared index until their lengths use up the line, and their vertices widen the line's box.
     * Example: the line "Hello world" takes "Hello" (leaving "world"), then "world" (leaving
     * nothing), and the next line starts at the following word. Any JSON or index error shows the
     * no-text state.
     */
    private void parseAnnotations(String annotationJson, Bitmap bitmap, final String fromLangCode, final String toLangCode) {
        try {
            textLayout.removeAllViews();
            textObjects = new RealmList<>();
            JSONArray annotations = new JSONArray(annotationJson);
            final String[] lines = annotations.getJSONObject(0).getString("description").split("\\n");
            totalCount = lines.length;
            completedCount = 0;
            // Vision coordinates refer to scaledBitmap, and dividing by this ratio maps them onto
            // the image passed in. If a 1600-wide image was sent 800 wide, the ratio is 0.5, so x
            // = 120 becomes 240.
            float scaleRatio = (float) scaledBitmap.getWidth() / bitmap.getWidth();
            int annotationIndex = 1;

            for (int i = 0; i < lines.length; i++) {
                String currentLine = lines[i].trim();
                String remaining = lines[i].trim();
                // The box starts inverted, with min at the image size and max at 0, so the first
                // vertex sets it. A line that receives no words keeps these values.
                int minX = bitmap.getWidth();
                int minY = bitmap.getHeight();
                int maxX = 0;
                int maxY = 0;

                while (!remaining.trim().equals("") && annotationIndex < annotations.length()) {
                    String word = annotations.getJSONObject(annotationIndex).getString("description");
                    JSONArray vertices = annotations.getJSONObject(annotationIndex)
                            .getJSONObject("boundingPoly").getJSONArray("vertices");

                    for (int j = 0; j < vertices.length(); j++) {
                        JSONObject vertex = vertices.getJSONObject(j);
                        // A vertex coordinate missing from the JSON counts as 0.
                        int x = vertex.optInt("x", 0);
                        int y = vertex.optInt("y", 0);
                        int scaledX = (int) (x / scaleRatio);
                        int scaledY = (int) (y / scaleRatio);
                        if (scaledX < minX) minX = scaledX;
                        if (scaledY < minY) minY = scaledY;
                        if (scaledX > maxX) maxX = scaledX;
                        if (scaledY > maxY) maxY = scaledY;
                    }

                    // Words are matched by length only: the word's length is cut from the front of
                    // what remains. A word as long as the rest, or longer, ends the line.
                    if (word.length() < remaining.length()) {
                        remaining = remaining.substring(word.length(), remaining.length()).trim();
                    } else {
                        remaining = "";
                    }
                    annotationIndex++;
                }

                // Each line is sent whatever its box, so onSegmentTranslated gets one call per
                // line and totalCount is reached.
                translateLine(fromLangCode, toLangCode, minX, minY, maxX, maxY, currentLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("catch", e.toString());
            showNoTextError();
        }
    }

    /**
     * Does nothing until saveDetectObject has set detectObject. The two language labels come from
     * that object, and each share icon passes its own text to shareText.
     */
    private void showTranslationDialog(final String original, final String translated) {
        if (detectObject == null) return;

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_translate, null);
        TextView originalText = (TextView) dialogView.findViewById(R.id.tv_vision);
        TextView translatedText = (TextView) dialogView.findViewById(R.id.tv_translate);
        TextView fromLang = (TextView) dialogView.findViewById(R.id.tv_from_language);
        TextView toLang = (TextView) dialogView.findViewById(R.id.tv_to_language);
        ImageView shareOriginal = (ImageView) dialogView.findViewById(R.id.img_share_vision);
        ImageView shareTranslated = (ImageView) dialogView.findViewById(R.id.img_share_translate);
        LinearLayout fromLanguageLayout = (LinearLayout) dialogView.findViewById(R.id.ln_vision_language);
        LinearLayout toLanguageLayout = (LinearLayout) dialogView.findViewById(R.id.ln_translate_language);

        toLanguageLayout.setVisibility(View.VISIBLE);
        shareOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(original);
            }
        });
        shareTranslated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(translated);
            }
        });
        originalText.setText(original);
        translatedText.setText(translated);
        fromLang.setText(detectObject.getName());
        toLang.setText(detectObject.getLanguageCode());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The window animation is set before show so that it applies to the opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Translates one line and records it with its box in textObjects. When the two language
     * strings match, no request is made and the line counts as its own translation. Otherwise the
     * text is URL-encoded as UTF-8 into q, with the language strings as sl and tl, and the request
     * is tagged for cancelling. Every outcome ends in onSegmentTranslated, so the count can
     * finish.
     */
    private void translateLine(final String fromLangCode, final String toLangCode,
                               final int left, final int top, final int right, final int bottom, final String original) {
        if (fromLangCode.equals(toLangCode)) {
            translatedText += original + "\n";
            TextObject textObject = new TextObject(original, original, left, top, right, bottom);
            textObjects.add(textObject);
            onSegmentTranslated();
        } else {
            try {
                String url = String.format(Const.translateUrl + "/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s",
                        fromLangCode, toLangCode, URLEncoder.encode(original, "UTF-8"));
                AndroidNetworking.get(url).setTag(requestTag)
                        .addHeaders("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.9; rv:25.0) Gecko/20100101 Firefox/25.0")
                        .setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        onSegmentTranslated();
                    }

                    @Override
                    public void onResponse(final JSONObject response) {
                        // Network answers are parsed and recorded on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onLineTranslated(response, left, top, right, bottom, original);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An answer without a translation counts as a failed segment.
                                    onSegmentTranslated();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                onSegmentTranslated();
            }
        }
    }

    /**
     * Reads only sentences[0].trans, so an answer split into several sentences keeps just its
     * first.
     */
    private void onLineTranslated(JSONObject response, int left, int top, int right, int bottom, String original) throws Exception {
        JSONArray sentences = response.getJSONArray("sentences");
        String translated = sentences.getJSONObject(0).getString("trans");
        translatedText += translated + "\n";
        TextObject textObject = new TextObject(original, translated, left, top, right, bottom);
        textObjects.add(textObject);
        onSegmentTranslated();
    }

    /**
     * Shows the cropper's own error message when it supplied one, and a generic toast otherwise.
     */
    private void handleCropError(Intent data) {
        Exception error = CropImage.getActivityResult(data).getError();
        if (error != null) {
            Log.e("Crop", "handleCropError: ", error);
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Text mode: the first annotation's description is the full recognized text and is returned
     * unchanged. Unreadable JSON shows the no-text state instead.
     */
    private void handleDocumentText(String json) {
        try {
            returnResult(new JSONArray(json).getJSONObject(0).getString("description"));
        } catch (Exception e) {
            e.printStackTrace();
            showNoTextError();
        }
    }

    /**
     * Ends the activity with RESULT_OK and the text under text_recognize_extra.
     */
    private void returnResult(String text) {
        Intent intent = new Intent();
        intent.putExtra("text_recognize_extra", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Switches between the camera screen and the still-image screen according to cameraMode. The
     * language row is hidden in text mode, where nothing is translated, and on either screen the
     * results, loading overlay and ads start hidden.
     */
    private void updateModeLayout() {
        zoomableScrollView.setVisibility(cameraMode ? View.GONE : View.VISIBLE);
        controllerLayout.setVisibility(View.GONE);
        cameraView.setVisibility(cameraMode ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
        buttonCameraLayout.setVisibility(cameraMode ? View.VISIBLE : View.GONE);
        cropLayout.setVisibility(cameraMode ? View.GONE : View.VISIBLE);
        translateLayout.setVisibility(cameraMode ? View.GONE : View.VISIBLE);
        languageLayout.setVisibility(fromTabText ? View.GONE : View.VISIBLE);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * After a capture the camera is stopped and cameraMode is cleared at once. The image view is
     * filled immediately, while the layout switch waits 300 ms.
     */
    private void setupCamera() {
        cameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(final byte[] data) {
                super.onPictureTaken(data);
                cameraView.stop();
                cameraMode = false;
                // decodeByteArray returns null when the bytes cannot be decoded.
                sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                displayImage();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateModeLayout();
                    }
                }, 300L);
            }
        });
    }

    private void updateFlashIcon() {
        flashButton.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
    }

    /**
     * Adds a new CanvasImage for sourceBitmap on top of whatever imageLayout already holds, then
     * makes the layout visible.
     */
    private void displayImage() {
        CanvasImage canvasImage = new CanvasImage(getApplicationContext(), sourceBitmap);
        canvasImage.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        imageLayout.addView(canvasImage);
        imageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both lists are filled before their adapters are attached, and each selection starts at
     * position 0 without animation. The selection callbacks that follow are absorbed by the ignore
     * flags.
     */
    private void setupSpinners() {
        setupFromSpinner();
        setupToSpinner();
        fromLanguageSpinner.setSelection(0, false);
        toLanguageSpinner.setSelection(0, false);
    }

    private void setupFromSpinner() {
        fromLanguages = new ArrayList<>();
        loadFromLanguages();
        fromAdapter = new LanguageSpinnerAdapter(getApplicationContext(), fromLanguages, true);
        fromAdapter.setDropDownViewResource(R.layout.item_list_spinner_language);
        fromLanguageSpinner.setAdapter(fromAdapter);
    }

    private void setupToSpinner() {
        toLanguages = new ArrayList<>();
        loadToLanguages();
        toAdapter = new LanguageSpinnerAdapter(getApplicationContext(), toLanguages, false);
        toAdapter.setDropDownViewResource(R.layout.item_list_spinner_language);
        toLanguageSpinner.setAdapter(toAdapter);
    }

    /**
     * Languages usable as a source (Detect or Both) are loaded, and the recent source picks are
     * then inserted at the front in the order returned. With recent [A, B] and base [X, Y], the
     * loop inserts B and then A, giving [A, B, X, Y]; A may also appear again in the base part.
     */
    private void loadFromLanguages() {
        fromLanguages.clear();
        Integer[] fromFilters = {TargetLanguage.Detect.getValue(), TargetLanguage.Both.getValue()};
        fromLanguages.addAll(RealmHelper.getInstance().getLanguagesByType(fromFilters));
        ArrayList<LanguageObject> recentFrom = RealmHelper.getInstance().getRecentLanguages(TypeLanguage.DETECT);
        for (int i = recentFrom.size() - 1; i >= 0; i--) {
            fromLanguages.add(0, recentFrom.get(i));
        }
    }

    /**
     * Works like loadFromLanguages, but for targets: Translate or Both, with the recent TO picks
     * in front.
     */
    private void loadToLanguages() {
        toLanguages.clear();
        Integer[] toFilters = {TargetLanguage.Translate.getValue(), TargetLanguage.Both.getValue()};
        toLanguages.addAll(RealmHelper.getInstance().getLanguagesByType(toFilters));
        ArrayList<LanguageObject> recentTo = RealmHelper.getInstance().getRecentLanguages(TypeLanguage.TO);
        for (int i = recentTo.size() - 1; i >= 0; i--) {
            toLanguages.add(0, recentTo.get(i));
        }
    }

    /**
     * A user's pick is stored as a recent language, the list is rebuilt with recent picks in
     * front, and the spinner is set back to position 0, which the rest of the class reads as the
     * choice. Each flag is set before setSelection, so the callback from that reset is swallowed.
     */
    private void setupSpinnerListeners() {
        fromLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ignoreFromSelection) {
                    ignoreFromSelection = false;
                } else {
                    LanguageObject selected = fromLanguages.get(position);
                    RecentLanguage recent = new RecentLanguage(selected.getUuid(), TypeLanguage.DETECT.toString());
                    RealmHelper.getInstance().saveRecentLanguage(recent);
                    loadFromLanguages();
                    fromAdapter.notifyDataSetChanged();
                    ignoreFromSelection = true;
                    fromLanguageSpinner.setSelection(0, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        toLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ignoreToSelection) {
                    ignoreToSelection = false;
                } else {
                    LanguageObject selected = toLanguages.get(position);
                    RecentLanguage recent = new RecentLanguage(selected.getUuid(), TypeLanguage.TO.toString());
                    RealmHelper.getInstance().saveRecentLanguage(recent);
                    loadToLanguages();
                    toAdapter.notifyDataSetChanged();
                    ignoreToSelection = true;
                    toLanguageSpinner.setSelection(0, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the label of the current mode and saves deepScan, so the next launch starts in the
     * same mode.
     */
    private void updateScanType() {
        typeScanTextView.setText(getString(deepScan ? R.string.deep_scan : R.string.fast_scan));
        PreferencesHelper.setUseDeepScan(deepScan);
    }

    /**
     * The status bar is made translucent on KitKat and later. Each button dismisses the sheet and
     * sets the mode, which the next scan uses.
     */
    private void showScanTypeSheet() {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_type_detect_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setContentView(sheetView);
        dialog.show();

        Button deepScanBtn = (Button) sheetView.findViewById(R.id.btn_deep_scan);
        deepScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deepScan = true;
                updateScanType();
            }
        });
        Button fastScanBtn = (Button) sheetView.findViewById(R.id.btn_fast_scan);
        fastScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deepScan = false;
                updateScanType();
            }
        });
    }

    /**
     * Returns to the pre-translate state. Loading and results are hidden, crop and translate
     * controls are shown, and translatedText is cleared so that tapping the content does not
     * reopen an empty overlay. Worker threads post this call to the UI thread.
     */
    private void showNoTextError() {
        Toast.makeText(getApplicationContext(), "No text recognized", Toast.LENGTH_SHORT).show();
        translatedText = "";
        loadingLayout.setVisibility(View.GONE);
        textLayout.removeAllViewsInLayout();
        cropLayout.setVisibility(View.VISIBLE);
        translateLayout.setVisibility(View.VISIBLE);
        languageLayout.setVisibility(fromTabText ? View.GONE : View.VISIBLE);
        controllerLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Without an image nothing happens, not even a message.
     */
    private void startScan() {
        if (sourceBitmap != null) {
            if (deepScan) {
                startCloudVision();
            } else {
                recognizeLocally();
            }
        }
    }

    /**
     * Runs the on-device TextRecognizer on a worker thread and releases it on every branch. An
     * unavailable recognizer shows the no-text state plus the network-error toast, and zero blocks
     * shows the no-text state. Otherwise the blocks are stored in textBlocks and processed from
     * this thread.
     */
    private void recognizeLocally() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
                if (!textRecognizer.isOperational()) {
                    textRecognizer.release();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNoTextError();
                            Toast.makeText(PhotoTranslateActivity.this,
                                    getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Frame frame = new Frame.Builder().setBitmap(sourceBitmap).build();
                    SparseArray<TextBlock> result = textRecognizer.detect(frame);
                    List<TextBlock> blocks = new ArrayList<>();
                    // The SparseArray keys are dropped; blocks keep the array's index order.
                    for (int i = 0; i < result.size(); i++) {
                        blocks.add(result.valueAt(i));
                    }
                    if (blocks.size() == 0) {
                        textRecognizer.release();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoTextError();
                            }
                        });
                    } else {
                        textRecognizer.release();
                        try {
                            LanguageObject fromLang = fromLanguages.get(0);
                            LanguageObject toLang = toLanguages.get(0);
                            textBlocks = blocks;
                            processTextBlocks(fromLang, toLang);
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNoTextError();
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens only the target spinner. The current target is captured first, and the ignore flag is
     * cleared after 200 ms so the user's pick is handled. 200 ms after the spinner closes,
     * retranslateIfChanged compares the captured target with the new index 0. The check on the
     * hidden source spinner limits this to spinners opened from here.
     */
    @Override
    protected void onChangeTarget() {
        languageLayout.setVisibility(View.VISIBLE);
        fromLanguageSpinner.setVisibility(View.INVISIBLE);
        arrowImageView.setVisibility(View.INVISIBLE);
        final LanguageObject current = toLanguages.get(0);
        toLanguageSpinner.performClick();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toLanguageSpinner.setmOpenInitiated(true);
                ignoreToSelection = false;
            }
        }, 200L);
        toLanguageSpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(MaterialSpinner spinner) {
            }

            @Override
            public void onSpinnerClosed(MaterialSpinner spinner) {
                if (fromLanguageSpinner.getVisibility() == View.INVISIBLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retranslateIfChanged(current);
                            languageLayout.setVisibility(View.GONE);
                        }
                    }, 200L);
                }
            }
        });
    }

    /**
     * Request code 3 with a picked uri leaves camera mode and shows the image. A crop result
     * replaces the image or reports the error, and a cancelled crop changes nothing. Every other
     * case finishes the activity, including a cancelled gallery pick, which has code 3 but not
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                cameraMode = false;
                loadImageFromUri(selectedUri);
                updateModeLayout();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                handleCropResult(data);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                handleCropError(data);
            }
        } else {
            finish();
        }
    }

    /**
     * While the loading overlay is visible, back cancels every network request and any deep-scan
     * task and restores the pre-translate controls; otherwise it closes the activity. The slide
     * transition is set before either branch.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            textLayout.removeAllViewsInLayout();
            cropLayout.setVisibility(View.VISIBLE);
            translateLayout.setVisibility(View.VISIBLE);
            languageLayout.setVisibility(View.VISIBLE);
            controllerLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            AndroidNetworking.cancelAll();
            if (visionTask != null) {
                visionTask.cancel(true);
                visionTask = null;
            }
        } else {
            finish();
        }
    }

    /**
     * Dispatches the screen's buttons by view id. fl_text hides the results, and fl_content shows
     * them again only when a translation exists.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                takePicture();
                break;
            case R.id.btn_crop:
                startCrop();
                break;
            case R.id.btn_done:
                finish();
                break;
            case R.id.btn_flash:
                toggleFlash();
                break;
            case R.id.btn_gallery:
                openGallery();
                break;
            case R.id.fl_text:
                textLayout.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_menu:
                showActionSheet();
                break;
            case R.id.btn_star:
                toggleStar();
                break;
            case R.id.btn_translate:
                startTranslate();
                break;
            case R.id.btn_type_scan:
                showScanTypeSheet();
                break;
            case R.id.fl_content:
                if (!translatedText.equals("")) {
                    textLayout.setVisibility(View.VISIBLE);
                    controllerLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The no-title feature and the fullscreen flag are set before setContentView, which
     * requestWindowFeature requires. Hardware acceleration and camera setup apply only when no uri
     * extra has turned camera mode off. The spinners are filled before their listeners are
     * attached, and completeSetup runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_translate);
        ButterKnife.bind(this);
        try {
            Bundle extras = getIntent().getExtras();
            // fromTabText and cameraMode must be read before updateModeLayout and the camera
            // setup below, since both depend on them.
            fromTabText = getIntent().getBooleanExtra("from_tab_text_extra", false);
            // A uri extra skips the camera and loads that image at once. Any exception in this
            // block is printed, and setup goes on.
            if (extras != null && extras.containsKey("uri_extra")) {
                cameraMode = false;
                loadImageFromUri(Uri.parse(extras.getString("uri_extra")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cameraMode) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            setupCamera();
            updateFlashIcon();
        }
        deepScan = PreferencesHelper.getUseDeepScan();
        adjustContentHeight();
        updateModeLayout();
        setupSpinners();
        updateScanType();
        setupSpinnerListeners();
        completeSetup();
    }

    /**
     * The camera is destroyed only while still in camera mode; after a capture it has already been
     * stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraMode) cameraView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraMode) {
            cameraView.stop();
            cameraActive = false;
        }
    }

    /**
     * Restarts the camera and re-enables capture each time the activity comes back while still in
     * camera mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cameraMode) {
            cameraView.start();
            cameraActive = true;
        }
    }
}
