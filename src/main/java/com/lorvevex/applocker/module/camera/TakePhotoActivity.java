package com.lorvevex.applocker.module.camera;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.adapter.PhotoAdapter;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.bean.PhotoItem;
import com.lorvevex.applocker.task.DataLoadListener;
import com.lorvevex.applocker.task.PhotoLoadTask;
import com.lorvevex.applocker.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists captured photos in a two-column grid, with a delete-all button and a switch for the
 * CHECK_TAKE_PHOTO preference.
 */
public class TakePhotoActivity extends BaseActivity implements DataLoadListener<List<PhotoItem>>, PhotoAdapter.OnItemClickListener<PhotoItem> {

    private RecyclerView photoList;
    private ImageView deleteButton;
    private PhotoAdapter photoAdapter;
    List<PhotoItem> photos = new ArrayList<>();
    private LinearLayout takePhotoLayout;
    private SwitchCompat takePhotoSwitch;
    private TextView emptyView;
    private PermissionListener permissionListener;


    @Override
    public void onLoadCompleted(List<PhotoItem> data) {
        photoAdapter.setData(data);
        photoList.setAdapter(photoAdapter);
        // The adapter and layout manager are set again on every load completion, not once in
        // onCreate.
        photoList.setLayoutManager(new GridLayoutManager(TakePhotoActivity.this, 2));
        photoList.setHasFixedSize(true);

        // Keep the loaded list; onClickDelete iterates it to remove files.
        photos = data;
        if (data.size() >= 1) {
            deleteButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void requestPermissions() {
        // CLICK_GALLERY stays true while the permission flow is in progress. Both callbacks and
        // onDestroy reset it.
        PrefsUtil.putBoolean("CLICK_GALLERY", true);
        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                PrefsUtil.putBoolean("CLICK_GALLERY", false);
                // This branch toggles the preference: on becomes off, off becomes on, and the
                // switch mirrors the new value.
                if (PrefsUtil.getBoolean("CHECK_TAKE_PHOTO", true)) {
                    PrefsUtil.putBoolean("CHECK_TAKE_PHOTO", false);
                    takePhotoSwitch.setChecked(false);
                } else {
                    PrefsUtil.putBoolean("CHECK_TAKE_PHOTO", true);
                    takePhotoSwitch.setChecked(true);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // When this callback runs, the option is forced off and both flags are cleared,
                // whatever the previous state was.
                Toast.makeText(getApplicationContext(), getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                takePhotoSwitch.setChecked(false);
                PrefsUtil.putBoolean("CHECK_TAKE_PHOTO", false);
                PrefsUtil.putBoolean("CLICK_GALLERY", false);
            }
        };
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedCloseButtonText(R.string.close)
                .setGotoSettingButtonText(R.string.setting)
                .setDeniedMessage(getString(R.string.request_permission1))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }

    //action button back
    public void onClickBack(View v) {
        finish();
    }


    //action button delete all file
    public void onClickDelete(View v) {
        // An empty list shows no dialog.
        if (photos.size() >= 1) {
            new AlertDialog.Builder(this).setTitle(R.string.confirm).setMessage(R.string.noti_delete_all_file)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {// 设置确定按钮，并添加监听器
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The adapter is cleared before the files are deleted. The loop uses
                            // the stored photos list, so clearing the adapter does not affect it.
                            photoAdapter.clear();
                            for (int i = 0; i < photos.size(); i++) {
                                new File(photos.get(i).getPath()).delete();
                                // Notify the media scanner for each path so other galleries stop
                                // listing the file.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photos.get(i).getPath()))));
                            }

                            // The activity restarts itself to reload the now-empty list.
                            Intent intent = new Intent(getApplicationContext(), TakePhotoActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.no, null).show();
        }

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_pictures);

        photoList = findViewById(R.id.rv_list_photo);
        deleteButton = findViewById(R.id.btn_dell);
        takePhotoLayout = findViewById(R.id.ll_enable_take_photo);
        takePhotoSwitch = findViewById(R.id.switch_take_photo);
        emptyView = findViewById(R.id.txt_emty);

        photoAdapter = new PhotoAdapter(this);
        photoAdapter.setOnItemClickListener(this);


        takePhotoSwitch.setChecked(PrefsUtil.getBoolean("CHECK_TAKE_PHOTO", false));
        // The option stays on only if the preference is set and both camera and storage
        // permissions are still granted. Otherwise the preference is reset so the stored value
        // matches what can actually work.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && PrefsUtil.getBoolean("CHECK_TAKE_PHOTO", false)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                takePhotoSwitch.setChecked(true);
            } else {
                takePhotoSwitch.setChecked(false);
                PrefsUtil.putBoolean("CHECK_TAKE_PHOTO", false);
            }
        } else {
            takePhotoSwitch.setChecked(false);
            PrefsUtil.putBoolean("CHECK_TAKE_PHOTO", false);
        }
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });

        // PATH1 is cleared each time this screen is created.
        PrefsUtil.putString("PATH1", "");
        // Loading runs asynchronously; the views are filled in onLoadCompleted.
        new PhotoLoadTask(getApplicationContext(), this).execute();

    }


    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag in case the permission flow never reported back.
        PrefsUtil.putBoolean("CLICK_GALLERY", false);
    }


    @Override
    public void onItemClick(View view, PhotoItem data) {
        Intent intent = new Intent(this, PreviewPhoto.class);
        intent.putExtra("PATH", data.getPath());
        startActivity(intent);
        // The list finishes when a photo opens; the preview screen recreates it on back.
        finish();

    }
}
