/*
 * Robolectric tests of the theme chooser's wallpaper tab, covering a bundled wallpaper picked
 * through its preview screen and a gallery picture cropped to the screen's shape. setUp builds the
 * chooser, selects the third tab, drains the main looper so the fragment's view exists, and keeps
 * that view in tab. The choice is stored in the "MY_PREFS" shared preferences. Each test then
 * builds both self-unlock screens and reads a pixel of their theme image, so the stored choice is
 * checked through what the lock screens actually draw.
 */
package com.lorvevex.applocker.module.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.module.pattern.PatternSelfUnlockActivity;
import com.lorvevex.applocker.module.pin.PinSelfUnlockActivity;
import com.lorvevex.applocker.module.theme.ThemeChooserActivity;
import com.lorvevex.applocker.util.PrefsUtil;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics gives bitmaps real pixels, so compress, decode and getPixel in these tests see
 * actual colours and sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperFragmentTest {
    private static final int WALLPAPER_1 = 0xFF00796B, WALLPAPER_2 = 0xFFE65100; // the bundled images' colours

    private ThemeChooserActivity chooser;
    /**
     * Root view of the WallpaperFragment. It stays null if no such fragment is attached after
     * setUp, and then every test fails at its first findViewById.
     */
    private View tab;

    @Before
    public void setUp() {
        AppState.reset();
        // setup() drives the chooser through create, start and resume, so its tabs and pager exist
        // before a tab is selected.
        chooser = Robolectric.buildActivity(ThemeChooserActivity.class).setup().get();
        ((TabLayout) chooser.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting the tab leaves work queued on the main looper; idling runs it so the
        // fragment's view exists before the loop below looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by type, not by tab index; if several matched, the last one's view
        // would be kept.
        for (Fragment fragment : chooser.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallpaperFragment)
                tab = fragment.getView();
        }
    }

    @Test
    public void bundledWallpaperSelectedAndShown() {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // Three bundled wallpapers are expected. Child 1 is the second one, whose path is checked
        // below as wallpaper_2.png.
        assertEquals(3, list.getChildCount());
        // The click starts the preview screen, whose intent is then taken from the chooser's queue
        // of started activities.
        list.getChildAt(1).findViewById(R.id.iv_theme_lock).performClick();
        // Turned once: the fragment manager builds the pages anew
        WallpaperDisplayScreenActivity display = Robolectric.buildActivity(WallpaperDisplayScreenActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().recreate().get();
        assertEquals(1, ((ViewPager) display.findViewById(R.id.view_pager)).getCurrentItem());
        // The tag follows the naming the support FragmentPagerAdapter gives its pages,
        // "android:switcher:<pager id>:<position>", so this fetches the rebuilt page for position
        // 1.
        View page = display.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        page.findViewById(R.id.btn_select_wallpaper).performClick();
        assertEquals("wallpaper/wallpaper_2.png", prefs().getString("wallpaper_lock", null));
        assertEquals(display.getString(R.string.notification_change_wallpaper_lock), ShadowToast.getTextOfLatestToast());
        assertTrue(display.isFinishing());
        assertLockScreensShow(WALLPAPER_2);
    }

    @Test
    public void galleryPictureCroppedToTheScreenAndShown() throws Exception {
        // Starting from bundled wallpaper 1 lets the cancelled pick below be seen to leave it in
        // place.
        prefs().edit().putString("wallpaper_lock", "wallpaper/wallpaper_1.png").commit();
        File picture = new File(chooser.getCacheDir(), "picture.png");
        // A one-colour picture means any crop of it still reads blue at (0,0); its 2:1 landscape
        // shape gives the crop something to cut on a portrait screen.
        Bitmap bitmap = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IntentForResult pick = pick();
        // A cancelled pick must start no crop, leave CLICK_GALLERY false and keep wallpaper 1 on
        // both lock screens.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(chooser).getNextStartedActivityForResult());
        assertFalse(PrefsUtil.getBoolean("CLICK_GALLERY", false));
        assertLockScreensShow(WALLPAPER_1);

        // A fresh pick is needed because the first request was already consumed; the result
        // carries a file URI to the saved picture.
        shadowOf(chooser).receiveResult(pick().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult crop = shadowOf(chooser).getNextStartedActivityForResult();
        // The crop screen is run for real on the crop intent, and its result code and intent are
        // fed back to the chooser as the system would deliver them.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(chooser).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The bundled path is cleared and the cropped file's path is read from
        // deviceimagebackground_lock instead.
        assertEquals("", prefs().getString("wallpaper_lock", null));
        Bitmap saved = BitmapFactory.decodeFile(prefs().getString("deviceimagebackground_lock", ""));
        DisplayMetrics screen = chooser.getResources().getDisplayMetrics();
        // Width over height must match the screen's within 0.01. For example, on a 480x800 screen
        // (0.6), a centred crop of the 1600x800 picture keeps 480x800 of it.
        assertEquals(screen.widthPixels / (float) screen.heightPixels, saved.getWidth() / (float) saved.getHeight(), 0.01);
        // The max result size is the screen, so neither side may exceed it.
        assertTrue(saved.getWidth() <= screen.widthPixels && saved.getHeight() <= screen.heightPixels);
        assertEquals(chooser.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
        assertLockScreensShow(Color.BLUE);
    }

    /**
     * Clicks the gallery button and returns the request. The started intent is a chooser wrapping
     * ACTION_GET_CONTENT as EXTRA_INTENT, so a result must be delivered against this same intent
     * to reach the fragment.
     */
    private IntentForResult pick() {
        tab.findViewById(R.id.btn_gallery).performClick();
        IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        return pick;
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the preferences file whose keys the tests read and
        // write.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", 0);
    }

    private static int pixel(ImageView view) {
        // Only the top-left pixel is read, which stands for the whole image because every picture
        // used here is a single colour. A drawable that is not a BitmapDrawable fails with
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Fresh screens are built so each reads the stored choice at creation; the simple class name
     * in the message tells which screen failed.
     */
    private static void assertLockScreensShow(int color) {
        for (Class<? extends Activity> screen : new Class[] {PinSelfUnlockActivity.class, PatternSelfUnlockActivity.class}) {
            Activity unlock = Robolectric.buildActivity(screen).setup().get();
            assertEquals(screen.getSimpleName(), color, pixel(unlock.findViewById(R.id.iv_theme)));
        }
    }
}
