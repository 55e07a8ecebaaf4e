/*
 * Robolectric tests for the main screen, driven through its views. Apps are installed and synced
 * with the LoadAppListServiceTest helpers, and then MainActivity is opened. Each tab's contents
 * are read through rows(), and lock states are changed through tap(). setUp makes AsyncTasks run
 * inline, so the app list has loaded by the time idle() drains the main looper. The public static
 * helpers can be reused by other tests.
 */
package com.lorvevex.applocker.module.main;

import static com.lorvevex.applocker.service.LoadAppListServiceTest.install;
import static com.lorvevex.applocker.service.LoadAppListServiceTest.sync;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.module.setting.LockSettingActivity;
import com.lorvevex.applocker.module.theme.ThemeChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
        // AsyncTasks then run on the calling thread, so list loading finishes inside setup() and
        // the following idle() with no extra scheduling.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    }

    public static MainActivity open() {
        // setup() takes the activity through create, start and resume. idle() then runs the posted
        // main-looper work, so both lists are filled before anyone reads them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of a tab (0 all apps, 1 locked). */
    public static RecyclerView list(MainActivity main, int tab) {
        // This depends on the pager's child order matching the tab order, with both pages already
        // created as children.
        return main.getViewPager().getChildAt(tab).findViewById(R.id.recycler_view);
    }

    /** What a tab shows: "#" before a header, then "+" locked or "-" unlocked after an app. */
    public static List<String> rows(MainActivity main, int tab) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(main, tab);
        // A list that is not visible yields no rows at all, and only children that are laid out
        // get read.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView lock = row.findViewById(R.id.iv_app_lock);
            // A row with no lock icon is a header and is itself the TextView. An app's state comes
            // from the lock drawable's resource id: a locked Maps reads "Maps+".
            rows.add(lock == null ? "#" + ((TextView) row).getText()
                    : ((TextView) row.findViewById(R.id.tv_app_name)).getText()
                    + (shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.cb_lock_checked ? "+" : "-"));
        }
        return rows;
    }

    public static void tap(MainActivity main, int tab, int row) {
        list(main, tab).getChildAt(row).performClick();
        // The lock change and the list updates it posts run before the caller reads rows again.
        idle();
    }

    private static String started(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        // getNextStartedActivity consumes the intent, so successive calls each see the activity
        // that was started next.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreen_listsTogglesSearchesAndLeadsOn() {
        install("com.b.maps", "Maps", "Main");
        install("com.whatsapp", "WhatsApp", "Main");
        install("com.android.settings", "Settings", "Main");
        install("com.a.notes", "notes", "Main");
        sync();
        MainActivity main = open();
        // Settings and WhatsApp sit under the sensitive header and Maps and notes under the
        // general one. The locked tab has no rows yet, so its empty text shows.
        assertEquals(Arrays.asList("#Sensitive applications", "Settings-", "WhatsApp-", "#General applications", "Maps-", "notes-"), rows(main, 0));
        View empty = main.getViewPager().getChildAt(1).findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // In all apps, index 0 is a header, 1 is Settings, 2 is WhatsApp, 3 is a header and 4 is
        // Maps.
        tap(main, 0, 2);
        tap(main, 0, 4);
        assertEquals(2, LockManager.getInstance().queryByLockState(true, null).size());
        // The locked tab has no headers and lists WhatsApp before Maps.
        assertEquals(Arrays.asList("WhatsApp+", "Maps+"), rows(main, 1));
        assertEquals(View.GONE, empty.getVisibility());
        // Unlocking from the locked tab removes the row there, and all apps must show the same app
        // as "-".
        tap(main, 1, 0);
        assertFalse(LockManager.getInstance().isPackageLocked("com.whatsapp"));
        assertEquals(Arrays.asList("Maps+"), rows(main, 1));
        assertEquals(Arrays.asList("#Sensitive applications", "Settings-", "WhatsApp-", "#General applications", "Maps+", "notes-"), rows(main, 0));

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals(3, menu.size());
        MenuItem search = menu.findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("MA", false);
        idle();
        assertEquals(View.GONE, main.getTabLayout().getVisibility());
        assertEquals(Arrays.asList("Maps+"), rows(main, 0));
        Spanned name = (Spanned) ((TextView) list(main, 0).getChildAt(0).findViewById(R.id.tv_app_name)).getText();
        // The match is marked with a TextAppearanceSpan over characters 0 to 2, the length of the
        // query.
        TextAppearanceSpan bold = name.getSpans(0, name.length(), TextAppearanceSpan.class)[0];
        assertEquals(0, name.getSpanStart(bold));
        assertEquals(2, name.getSpanEnd(bold));
        search.collapseActionView();
        idle();
        assertEquals(View.VISIBLE, main.getTabLayout().getVisibility());
        // Collapsing the search restores all six rows, the two headers included.
        assertEquals(6, rows(main, 0).size());

        // The theme item is clicked first, so its intent is consumed before the settings item is
        // checked.
        assertEquals(ThemeChooserActivity.class.getName(), started(main, R.id.action_themes));
        assertEquals(LockSettingActivity.class.getName(), started(main, R.id.action_settings));
    }

    @Test
    public void eachTabFollowsChangesThatItCannotShow() {
        install("com.b.maps", "Maps", "Main");
        install("com.whatsapp", "WhatsApp", "Main");
        sync();
        MainActivity main = open();
        // With two apps, index 1 is WhatsApp and index 3 is Maps, so both get locked.
        tap(main, 0, 1);
        tap(main, 0, 3);
        // The locked tab unlocks WhatsApp while the search on all apps hides it
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("MA", false);
        idle();
        // WhatsApp is hidden by the search on all apps when the locked tab unlocks it, yet after
        // collapsing, all apps must show it as "-".
        tap(main, 1, 0);
        search.collapseActionView();
        idle();
        assertEquals(Arrays.asList("#Sensitive applications", "WhatsApp-", "#General applications", "Maps+"), rows(main, 0));

        // All apps locks WhatsApp while the locked tab has no view
        Fragment locked = main.getSupportFragmentManager().getFragments().get(1);
        main.getSupportFragmentManager().beginTransaction().detach(locked).commitNow();
        tap(main, 0, 1);
        main.getSupportFragmentManager().beginTransaction().attach(locked).commitNow();
        idle();
        assertEquals(Arrays.asList("WhatsApp+", "Maps+"), rows(main, 1));
    }
}
