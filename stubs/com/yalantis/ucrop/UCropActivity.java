/*
 * The crop screen of the uCrop replacement (see UCrop): it has no view of its own, crops at once
 * and finishes with RESULT_OK and the output, or RESULT_CANCELED when the picture can't be read
 * or written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop, whose activity lets the user choose the crop and reports failure as
 * UCrop.RESULT_ERROR, this stub gives no choice and no error code.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            int width = source.getWidth(), height = source.getHeight();
            float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, width)
                    / intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, height);
            // The largest centred rectangle of that ratio.
            int cropWidth = Math.min(width, Math.round(height * ratio));
            int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
            float scale = Math.min(1f, Math.min(
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, cropWidth) / (float) cropWidth,
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, cropHeight) / (float) cropHeight));
            Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
            Bitmap result = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
                    Math.max(1, Math.round(cropHeight * scale)), true);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // Format follows the path's extension here; uCrop takes it from its options
                // instead.
                boolean png = output.getPath().endsWith(".png");
                result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
