/*
 * Shows a rating dialog that collects a one-to-five star rating. If less than four hours have
 * passed since a button last saved the time, it closes at once and loads a more-apps list instead.
 * show() inflates the layout and binds its views through ButterKnife. Star taps go to onStarClick,
 * which records the rating and enables the rate button. Button taps go to onClickButomDialog,
 * which acts on that rating. State carries between showings only through PrefUtils keys:
 * SAVE_TIME_RATE holds the saved time, SHOW_FEEDBACK makes the next showing open on the review
 * panel, and SAVE_STATUS_RATE and RATE_APP record the outcome.
 */
package com.lorvevex.applocker.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import moreapps.library.dialog.MoreAppsLoader;

import butterknife.ButterKnife;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.utils.PrefUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RateDialog {
    /**
     * View fields are filled by ButterKnife.bind in show() and stay null before that; imvStars
     * holds the five star images in order, with star one at index 0.
     */
    LinearLayout ll_emoji;
    LinearLayout ll_rate;
    LinearLayout ll_btn;
    Button btn_later;
    TextView txt_content;
    Button btn_rate;
    ImageView imv_emoji;
    TextView tv_emoji;
    LinearLayout ll_review;
    ImageView imv_star;
    List<ImageView> imvStars;
    private Dialog dialog;

    /**
     * Stars chosen in onStarClick, 1 to 5; it stays 0 until a star is tapped, and the rate button
     * is kept unclickable until then.
     */
    private int rating = 0;
    private Context context;
    private Activity activity;
    /**
     * Four hours, 14,400,000 ms: how long after a saved SAVE_TIME_RATE the dialog is replaced by
     * the more-apps list.
     */
    private long reminderInterval = 4 * AlarmManager.INTERVAL_HOUR;

    /**
     * context builds the dialog and launches the store intent; activity is finished when the
     * dialog closes and is handed to MoreAppsLoader.
     */
    public RateDialog(Context context,Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void show() {
        dialog = new Dialog(context);
        View view = View.inflate(context, R.layout.dialog_rate_app, null);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        // Back and outside taps do nothing, so the dialog closes only through its buttons or the
        // reminder check below.
        dialog.setCancelable(false);
        ButterKnife.bind(this, view);
        dialog.show();
        // Binding attaches click listeners, which makes the button clickable again, so it has to
        // be disabled after bind; onStarClick re-enables it.
        btn_rate.setClickable(false);
        context.getSharedPreferences("MY_PREF", 0);
        // Set by btn_later2 or by a five-star rating, this hides the stars and opens straight on
        // the review panel.
        if(PrefUtils.getBoolean("SHOW_FEEDBACK",false)) {
            imv_star.setVisibility(View.GONE);
            ll_review.setVisibility(View.VISIBLE);
            ll_rate.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);
        }

        long save_time = PrefUtils.getLong("SAVE_TIME_RATE");
        // If the saved time plus four hours is already past, the time is reset to 0 and the dialog
        // stays up; a saved time of 0 always passes. Saved at 10:00 and shown at 12:00, 14:00 is
        // still ahead, so the else branch runs and the already shown dialog is dismissed.
        if (save_time + reminderInterval < Calendar.getInstance().getTimeInMillis()) {
            PrefUtils.putLong("SAVE_TIME_RATE", 0);
        }else {
            // Still inside the reminder interval: close the rating dialog and show other apps instead
            dialog.dismiss();

            String locale = Locale.getDefault().getLanguage();
            // The query carries the app's package name and the device language code, for example
            // hl=en on an English device.
            String url = "https://moreapps-backend.example/_ah/api/more_app/v1/get_more_app?app_id=" + context.getPackageName() + "&hl=" + locale;

            new MoreAppsLoader(activity,url,1,2, locale).load();
        }
    }

    /**
     * Any star tap shows the emoji panel, enables the rate button and hides the prompt text. Each
     * case then selects stars 1 to N and resets the rest, so tapping star 3 after star 5 deselects
     * stars 4 and 5.
     */
    void onStarClick(View view) {
        ll_emoji.setVisibility(View.VISIBLE);
        btn_rate.setClickable(true);
        txt_content.setVisibility(View.GONE);
        btn_rate.setBackgroundResource(R.drawable.custom_btn_rate);
        switch (view.getId()) {
            case R.id.imv_star1:
                imvStars.get(0).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(1).setImageResource(R.drawable.ic_star_normal);
                imvStars.get(2).setImageResource(R.drawable.ic_star_normal);
                imvStars.get(3).setImageResource(R.drawable.ic_star_normal);
                imvStars.get(4).setImageResource(R.drawable.ic_star_normal);
                imv_emoji.setImageResource(R.drawable.ic_rate_1_star);
                tv_emoji.setText(R.string.mess_rate_one_star);
                rating = 1;
                break;
            case R.id.imv_star2:
                imvStars.get(0).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(1).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(2).setImageResource(R.drawable.ic_star_normal);
                imvStars.get(3).setImageResource(R.drawable.ic_star_normal);
                imvStars.get(4).setImageResource(R.drawable.ic_star_normal);
                // Two stars reuse the one-star emoji image but show their own message.
                imv_emoji.setImageResource(R.drawable.ic_rate_1_star);
                tv_emoji.setText(R.string.mess_rate_two_star);
                rating = 2;
                break;
            case R.id.imv_star3:
                imvStars.get(0).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(1).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(2).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(3).setImageResource(R.drawable.ic_star_normal);
                imvStars.get(4).setImageResource(R.drawable.ic_star_normal);
                imv_emoji.setImageResource(R.drawable.ic_rate_3_star);
                tv_emoji.setText(R.string.mess_rate_three_star);
                rating = 3;
                break;
            case R.id.imv_star4:
                imvStars.get(0).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(1).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(2).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(3).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(4).setImageResource(R.drawable.ic_star_normal);
                imv_emoji.setImageResource(R.drawable.ic_rate_4_star);
                tv_emoji.setText(R.string.mess_rate_for_star);
                rating = 4;
                break;
            case R.id.imv_star5:
                imvStars.get(0).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(1).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(2).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(3).setImageResource(R.drawable.ic_star_selected);
                imvStars.get(4).setImageResource(R.drawable.ic_star_selected);
                imv_emoji.setImageResource(R.drawable.ic_rate_5_star);
                tv_emoji.setText(R.string.mess_rate_five_star);
                rating = 5;
                break;
        }
    }

    /**
     * Later, later2 and a rating below five store the current time in SAVE_TIME_RATE, so show()
     * within the next four hours goes to the more-apps list. Feedback and a five-star rate store
     * no time.
     */
    void onClickButomDialog(View view) {
        switch (view.getId()) {
            case R.id.btn_later:
                dialog.dismiss();
                activity.finish();
                PrefUtils.putLong("SAVE_TIME_RATE", Calendar.getInstance().getTimeInMillis());
                PrefUtils.putInt("SAVE_STATUS_RATE",5);
                break;
            case R.id.btn_later2:
                dialog.dismiss();
                activity.finish();
                PrefUtils.putBoolean("SHOW_FEEDBACK", true);
                PrefUtils.putLong("SAVE_TIME_RATE", Calendar.getInstance().getTimeInMillis());
                PrefUtils.putInt("SAVE_STATUS_RATE",5);
                break;
            case R.id.btn_rate:
                // A five-star rating keeps the dialog open and swaps to the review panel, the same
                // view state show() restores when SHOW_FEEDBACK is set.
                if (rating == 5) {
                    imv_star.setVisibility(View.GONE);
                    ll_review.setVisibility(View.VISIBLE);
                    ll_rate.setVisibility(View.GONE);
                    ll_btn.setVisibility(View.GONE);
                    PrefUtils.putBoolean("SHOW_FEEDBACK", true);
                } else {
                    activity.finish();
                    dialog.dismiss();
                    PrefUtils.putBoolean("RATE_APP", false);
                    // Only a first rating of 3 or 4 is stored as is; every other case writes 2.
                    // Rating 4 with status 0 stores 4, a later rating of 4 finds status 4 and
                    // stores 2, and rating 2 stores 2.
                    if(PrefUtils.getInt("SAVE_STATUS_RATE",0) == 0 && rating >= 3 ){
                        PrefUtils.putInt("SAVE_STATUS_RATE",rating);
                    }else {
                        PrefUtils.putInt("SAVE_STATUS_RATE",2);
                    }
                    PrefUtils.putLong("SAVE_TIME_RATE", Calendar.getInstance().getTimeInMillis());
                }
                break;
            case R.id.btn_feedback:
                PrefUtils.putBoolean("RATE_APP", false);
                String appPackageName = context.getApplicationContext().getPackageName();
                PrefUtils.putInt("SAVE_STATUS_RATE",2);
                // The market: scheme opens the Play Store app; if no activity handles it, the
                // ActivityNotFoundException branch opens the store's web page instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
