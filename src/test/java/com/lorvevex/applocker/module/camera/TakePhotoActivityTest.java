/*
 * Robolectric tests for the intruder photo screens: listing, previewing and deleting the stored
 * photos, and the switch that turns photo taking on. Each test resets the app's singletons and
 * runs AsyncTasks on the thread that executes them, so photo loading finishes while the activity
 * starts. Helpers drive the screens: start builds and settles an activity, next starts whatever
 * activity the previous screen launched, and confirm presses the positive button of the latest
 * dialog. The switch tests answer the permission request by granting or denying on the shadow
 * application and passing the result to the permission activity.
 */
package com.lorvevex.applocker.module.camera;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    /**
     * The folder PhotoLoadTask reads, on Robolectric's external storage, so files written here are
     * the ones the screen lists.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "applocker_photo");
    private Application app;

    @Before
    public void setUp() {
        // Must come first, so the preferences and other singletons belong to this test's
        // application.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // With a direct executor, each AsyncTask's background work runs immediately on the calling
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work posted to the main thread, such as the load result, so the screen is
        // settled when it is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only two targets occur here; any component that is not the list screen is started as
        // PreviewPhoto.
        return start(TakePhotoActivity.class.getName().equals(intent.getComponent().getClassName())
                ? TakePhotoActivity.class : PreviewPhoto.class, intent);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsPreviewsAndDeletesPhotos() throws Exception {
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 4 x 4 PNG, so the preview has an image it can decode.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // All three files share one fixed modification time, so the preview's time text can be
            // checked exactly whichever photo opens.
            file.setLastModified(LocalDateTime.of(2020, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        Activity list = start(TakePhotoActivity.class, null);
        RecyclerView grid = list.findViewById(R.id.rv_list_photo);
        // Three files give three cells.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_dell).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.txt_emty).getVisibility());

        // Child 0 is the first laid-out cell; the test does not depend on which photo that is,
        // because it reads the path from the preview's intent.
        grid.getChildAt(0).performClick();
        // The list closes itself when it opens the preview.
        assertTrue(list.isFinishing());
        Activity preview = next(list);
        File shown = new File(preview.getIntent().getStringExtra("PATH"));
        ImageView image = preview.findViewById(R.id.imv_preview);
        // Robolectric records the path a bitmap was decoded from, which shows that the preview
        // loaded exactly the file named in its PATH extra.
        assertEquals(shown.getPath(), shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
        // The expected text is that fixed time, written as year/month/day hour:minute:second.
        assertEquals("2020/01/02 03:04:05", ((TextView) preview.findViewById(R.id.time_take)).getText().toString());

        preview.findViewById(R.id.btn_delete).performClick();
        // After the confirmation the file is gone and the preview opens the list again.
        confirm();
        assertFalse(shown.exists());
        list = next(preview);
        // One file deleted, two still listed.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_list_photo)).getAdapter().getItemCount());

        // This button removes every photo once the dialog is confirmed.
        list.findViewById(R.id.btn_dell).performClick();
        confirm();
        // listFiles does not return null here, because only the files go and the folder stays.
        assertEquals(0, dir.listFiles().length);
        list = next(list);
        // An empty folder shows the empty text and hides the delete-all button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_emty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btn_dell).getVisibility());
    }

    /** Taps the switch row and answers the request it makes, granting or not. */
    private void answer(Activity list, String... grant) {
        // Tapping the row starts the permission library's activity, which is built by hand below
        // from the recorded intent.
        list.findViewById(R.id.ll_enable_take_photo).performClick();
        Activity ask = Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Both permissions are requested together, camera first.
        assertEquals(Arrays.asList(CAMERA, WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(ask).getLastRequestedPermission().requestedPermissions));
        // With no names given nothing is granted, so answer(list) leaves the denial that precedes
        // it in force.
        shadowOf(app).grantPermissions(grant);
        // The second test expects a denial although zeros in this array mean granted, so the
        // outcome follows the grants made on the shadow application.
        ask.onRequestPermissionsResult(1, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, new int[2]);
    }

    @Test
    public void switchAsksForCameraAndStorage() {
        Activity list = start(TakePhotoActivity.class, null);
        SwitchCompat toggle = list.findViewById(R.id.switch_take_photo);
        answer(list, CAMERA, WRITE_EXTERNAL_STORAGE);
        // Granting both turns on the stored preference and the switch.
        assertTrue(PrefsUtil.getBoolean("CHECK_TAKE_PHOTO", false));
        assertTrue(toggle.isChecked());

        // The shadow application keeps the grants from the first answer, so they are revoked
        // before the second request.
        shadowOf(app).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        answer(list);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The denial dialog is a framework AlertDialog, unlike the support one confirm expects;
        // after its negative button, the preference and switch read off and a permission-denied
        // toast has been shown.
        ShadowLooper.idleMainLooper();
        assertFalse(PrefsUtil.getBoolean("CHECK_TAKE_PHOTO", true));
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freshScreenShowsOnlyWhatIsStoredAndAllowed() {
        // The stored preference is on, but only the camera is granted.
        PrefsUtil.putBoolean("CHECK_TAKE_PHOTO", true);
        shadowOf(app).grantPermissions(CAMERA);
        Activity list = start(TakePhotoActivity.class, null);
        // No photos were written in this test, so the empty state shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_emty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btn_dell).getVisibility());
        // Without both permissions the screen turns the switch off and writes false back to the
        // preference.
        assertFalse(((SwitchCompat) list.findViewById(R.id.switch_take_photo)).isChecked());
        assertFalse(PrefsUtil.getBoolean("CHECK_TAKE_PHOTO", true));

        PrefsUtil.putBoolean("CHECK_TAKE_PHOTO", true);
        // Grants add up, so both permissions are now held and the stored true survives a fresh
        // start.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        list = start(TakePhotoActivity.class, null);
        assertTrue(((SwitchCompat) list.findViewById(R.id.switch_take_photo)).isChecked());
    }
}
