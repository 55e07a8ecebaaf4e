/*
 * Lists the bundled wallpapers and lets the user pick a device image instead, cropped to the
 * screen's aspect ratio. onViewCreated loads the asset folder names into the shared
 * ThemeIcons.labels list and gives it to WallpaperAdapter. The gallery button opens a content
 * picker; its result goes to cropImage, which starts the UCrop screen with request code 10, and
 * that result comes back to onActivityResult, which saves the cropped file path. The
 * "CLICK_GALLERY" preference is true while the picker is open, and while it is true LockService
 * neither calls finishAll nor shows an unlock screen.
 */
package com.lorvevex.applocker.module.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.adapter.WallpaperAdapter;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.base.ThemeIcons;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

public class WallpaperFragment extends Fragment {

    RecyclerView recyclerView;
    WallpaperAdapter adapter;
    RelativeLayout galleryButton;

    Context context;
    private SharedPreferences prefs;
    int prefsMode = Context.MODE_PRIVATE;
    public static String PREFS_NAME = "MY_PREFS";

    /**
     * Request code for the picker; the crop uses the literal 10, so onActivityResult can tell the
     * two results apart.
     */
    private int galleryRequestCode = 1;
    public String wallpaperDir = "applocker_wallpaper";
String[] assetNames = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper,container,false);
        recyclerView = view.findViewById(R.id.recycler_view);
        galleryButton = view.findViewById(R.id.btn_gallery);
        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AssetManager assetManager = getActivity().getAssets();
        context = getActivity();

        try{
            // Names are relative to the "wallpaper" asset folder, which is why other code prefixes
            // them with "wallpaper/".
            assetNames = assetManager.list("wallpaper");
        }catch (IOException e){
            e.printStackTrace();
        }

        // Names are appended only while labels is shorter than the asset list, so when the static
        // list is already full a repeat call adds nothing; for example, starting empty with 5
        // assets, each pass adds one and the size stops at 5.
        for(int i =0;i<assetNames.length;i++){
            if(ThemeIcons.labels.size() < assetNames.length){
                ThemeIcons.labels.add(assetNames[i]);
            }
        }

        adapter = new WallpaperAdapter(ThemeIcons.labels,getActivity());
        recyclerView.setAdapter(adapter);

        // Kept for onActivityResult, which writes the cropped image path into these preferences.
        this.prefs = getActivity().getSharedPreferences(PREFS_NAME, prefsMode);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), galleryRequestCode);
                // Set after the chooser starts; it is cleared when the picker returns, with an
                // image or without, or when this fragment is destroyed.
                PrefsUtil.putBoolean("CLICK_GALLERY",true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's result clears the flag, with an image or without.
        if (requestCode == galleryRequestCode) {
            // A cancelled pick returns without RESULT_OK and possibly with null data.
            if (data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
                cropImage(data.getData(), requestCode);
            }
            PrefsUtil.putBoolean("CLICK_GALLERY",false);
        }

        // Result of the crop screen started in cropImage
        if (requestCode == 10 && data != null && resultCode == Activity.RESULT_OK) {
            // The output Uri is the file named in cropImage, so its path points into wallpaperDir
            // on external storage.
            String path = UCrop.getOutput(data).getPath();
            Log.d("resultCode", "path: " + path);
            SharedPreferences.Editor editor = prefs.edit();
            // Clearing "wallpaper_lock" lets the device image under "deviceimagebackground_lock"
            // take effect instead of a bundled one; commit writes synchronously before the
            // activity finishes.
            editor.putString("wallpaper_lock", "");
            editor.putString("deviceimagebackground_lock", path);
            editor.commit();
            Toast.makeText(getActivity(), getString(R.string.set_wallpaper), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    private void cropImage(@NonNull Uri source, int requestCode) {
        // The display size sets both the crop aspect ratio and the maximum output size, so a
        // 1080x1920 screen gives a 1080:1920 crop no larger than 1080x1920.
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // mkdirs returns false when the directory already exists; the result is not checked.
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" +wallpaperDir);
        wallpaperDirectory.mkdirs();

        // The output file name is fixed, so each new crop overwrites the previous one.
        UCrop uCrop = UCrop.of(source, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" +wallpaperDir+"/icon_gallery_" + ".png")));

        uCrop.withAspectRatio(width, height).withMaxResultSize(width, height).start(getActivity(), 10);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so that LockService resumes normal handling if this screen goes away
        // before a result arrives.
        PrefsUtil.putBoolean("CLICK_GALLERY",false);
    }
}
