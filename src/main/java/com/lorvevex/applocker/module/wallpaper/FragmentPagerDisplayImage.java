/*
 * Shows one bundled wallpaper image, picked by its index into ThemeIcons.labels and decoded at
 * screen size, and lets the user store it as the lock-screen wallpaper. onCreateView decodes the
 * image, wires the select button, then builds interstitialAd and calls loadAd; the click handler
 * uses interstitialAd, which is already set by the time the returned view can be tapped. Choosing
 * the image writes its asset path under "wallpaper_lock" in the "MY_PREFS" preferences and
 * finishes the host activity.
 */
package com.lorvevex.applocker.module.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.ThemeIcons;
import com.lorvevex.applocker.util.BitmapDecoder;

/**
 * The page index comes in through a constructor argument, which also keeps it in the arguments
 * Bundle, so a fragment that the fragment manager re-creates finds it there.
 */
@SuppressLint("ValidFragment")

public class FragmentPagerDisplayImage extends Fragment {
    /**
     * Index into ThemeIcons.labels, read from the arguments that the constructor fills; it
     * selects both the image shown and the path saved.
     */
    private int position;
    int prefsMode = Context.MODE_PRIVATE;
    private SharedPreferences prefs;
    SharedPreferences.Editor editor; public static String PREFS_NAME = "MY_PREFS";
    InterstitialAd interstitialAd;
    Context context;
    public FragmentPagerDisplayImage() {
    }

    public FragmentPagerDisplayImage(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display_image,container,false);
        position = getArguments().getInt("position");
        context = getActivity();
        ImageView imageViewDisplay = view.findViewById(R.id.imv_display);
        Button select = view.findViewById(R.id.btn_select_wallpaper);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The asset path is "wallpaper/" plus the label, the same string saved on selection, and
        // the display width and height are passed as the decode target.
        imageViewDisplay.setImageBitmap(BitmapDecoder.decodeAsset(context,"wallpaper/"+ThemeIcons.labels.get(position),width,height));

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name matches the one WallpaperFragment and LockService open.
                prefs = getActivity().getSharedPreferences(PREFS_NAME, prefsMode);
                editor = prefs.edit();
                // For a label "a.jpg" the stored value is "wallpaper/a.jpg", an asset-relative
                // path rather than a file path.
                editor.putString("wallpaper_lock", "wallpaper/"+ ThemeIcons.labels.get(position));
                editor.apply();
                Toast.makeText(getActivity(), getString(R.string.notification_change_wallpaper_lock), Toast.LENGTH_SHORT).show();
                // The ad is shown only when it has loaded; the activity is finished either way.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                getActivity().finish();
            }
        });

        interstitialAd = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_full_id));
        loadAd();
        return view;
    }
    private void loadAd() {
        // The request names two test devices and is handed to interstitialAd.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("64D851334A1A738B47C4DF15B80A23D1")
                .addTestDevice("56C5F6B017D613FE14F1B926BC456E39")
                .build();
        interstitialAd.loadAd(adRequest);
    }
}
