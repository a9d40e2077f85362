/*
 * Stand-in for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageActivity: loads
 * the image from the source Uri, lets the person drag out the rectangle in a CropImageView and
 * returns the cropped PNG (a file in the cache directory) through CropImage.getActivityResult.
 * The controls are built in code: the stand-in has no resources.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap;
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            // This stub decodes the image at full size and ignores its EXIF rotation, unlike the
            // library, which samples it down to fit and turns it upright.
            bitmap = loadBitmap(source);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(bitmap);
        String guidelines = getIntent().getStringExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }

        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cropButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap loadBitmap(Uri source) throws IOException {
        if (source == null) throw new IOException("No image to crop");
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) throw new IOException("Cannot open " + source);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Cannot decode " + source);
            return bitmap;
        } finally {
            in.close();
        }
    }

    private void crop() {
        try {
            // Cropping and saving run on the main thread here, while the library does them in a
            // background task.
            Bitmap cropped = cropImageView.getCroppedImage();
            File file = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".png");
            OutputStream out = new FileOutputStream(file);
            try {
                // This stub always writes a PNG at full quality, while the library writes a JPEG
                // by default.
                if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot write " + file);
                }
            } finally {
                out.close();
            }
            Intent data = new Intent();
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
