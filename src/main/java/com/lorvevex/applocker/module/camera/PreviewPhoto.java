package com.lorvevex.applocker.module.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Shows one stored photo, passed by file path in the "PATH" extra, along with its modification
 * time.
 */
public class PreviewPhoto extends BaseActivity {

    ImageView imagePreview;
    TextView timeView;
    String filePath;


    public void initViews() {
        imagePreview = findViewById(R.id.imv_preview);
        timeView = findViewById(R.id.time_take);
        // The path comes only from the intent extra. The decode and File calls in onCreate rely on
        // it being present.
        filePath = getIntent().getStringExtra("PATH");


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always reopens the list screen, so the list reloads and reflects any deletion.
        Intent intent = new Intent(PreviewPhoto.this, TakePhotoActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClickBack(View view) {
        Intent intent = new Intent(PreviewPhoto.this, TakePhotoActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClickDelete(View view) {
        new AlertDialog.Builder(PreviewPhoto.this).setTitle(R.string.confirm).setMessage(R.string.noti_delete_this_file)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {// 设置确定按钮，并添加监听器
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File fileDelete = new File(filePath);
                        // The result of delete is ignored. The scanner broadcast is sent whether
                        // or not the file was removed.
                        fileDelete.delete();
                        // The media scanner broadcast tells the system the file changed, so
                        // galleries drop the deleted photo.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                        Intent intent = new Intent(getApplicationContext(), TakePhotoActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.no, null).show();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        initViews();

        BitmapFactory.Options options = new BitmapFactory
                .Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for the preview.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        imagePreview.setImageBitmap(bitmap);

        File f = new File(filePath);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The shown time is the file's last-modified time, not capture metadata. A missing file
        // gives 0, which formats as the epoch.
        timeView.setText(sdf.format(f.lastModified()));
    }


}
