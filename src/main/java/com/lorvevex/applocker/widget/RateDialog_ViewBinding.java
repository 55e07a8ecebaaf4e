/*
 * Connects RateDialog to its inflated layout. The constructor looks up each view by id and stores
 * most of them in RateDialog's fields. It routes clicks on the four buttons to onClickButomDialog
 * and clicks on the five stars to onStarClick, each through a DebouncingOnClickListener.
 * ButterKnife.bind(this, view) in RateDialog.show creates it. Each clickable view is also kept
 * here, so that unbind, which can run once, can drop the listeners and null the target's fields.
 */
package com.lorvevex.applocker.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;

public class RateDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it to detect a second call.
     */
    private RateDialog target;

    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View btnLaterView;

    private View btnRateView;

    private View btnFeedbackView;

    private View btnLater2View;

    private View star1View;

    private View star2View;

    private View star3View;

    private View star4View;

    private View star5View;

    public RateDialog_ViewBinding(final RateDialog target, View source) {
        this.target = target;

        // Reused for each clickable view in turn before it is stored in its own field.
        View view;
        target.ll_emoji = Utils.b(source, R.id.ll_emoji, "field 'll_emoji'", LinearLayout.class);
        target.ll_rate = Utils.b(source, R.id.ll_rate, "field 'll_rate'", LinearLayout.class);
        target.ll_btn = Utils.b(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
        // findRequiredView throws when the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_later, "field 'btn_later' and method 'onClickButomDialog'");
        target.btn_later = Utils.a(view, R.id.btn_later, "field 'btn_later'", Button.class);
        btnLaterView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread posts its
        // re-enable, so a fast double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onClickButomDialog picks its branch by the
                // view's id.
                target.onClickButomDialog(p0);
            }
        });
        target.txt_content = Utils.b(source, R.id.txt_content, "field 'txt_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_rate, "field 'btn_rate' and method 'onClickButomDialog'");
        target.btn_rate = Utils.a(view, R.id.btn_rate, "field 'btn_rate'", Button.class);
        btnRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickButomDialog(p0);
            }
        });
        target.imv_emoji = Utils.b(source, R.id.imv_emoji, "field 'imv_emoji'", ImageView.class);
        target.tv_emoji = Utils.b(source, R.id.tv_emoji, "field 'tv_emoji'", TextView.class);
        target.ll_review = Utils.b(source, R.id.ll_review, "field 'll_review'", LinearLayout.class);
        target.imv_star = Utils.b(source, R.id.imv_star, "field 'imv_star'", ImageView.class);
        // btn_feedback and btn_later2 get listeners but no field on RateDialog.
        view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClickButomDialog'");
        btnFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickButomDialog(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_later2, "method 'onClickButomDialog'");
        btnLater2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickButomDialog(p0);
            }
        });
        // All five stars share onStarClick, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.imv_star1, "method 'onStarClick'");
        star1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imv_star2, "method 'onStarClick'");
        star2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imv_star3, "method 'onStarClick'");
        star3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imv_star4, "method 'onStarClick'");
        star4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStarClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imv_star5, "method 'onStarClick'");
        star5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStarClick(p0);
            }
        });
        // The list order, star1 to star5, is the index order onStarClick relies on, with index 0
        // being star1. These are the same views as star1View to star5View, looked up a second
        // time.
        target.imvStars = Utils.listOf(new ImageView[] {
                Utils.b(source, R.id.imv_star1, "field 'imvStars'", ImageView.class), 
                Utils.b(source, R.id.imv_star2, "field 'imvStars'", ImageView.class), 
                Utils.b(source, R.id.imv_star3, "field 'imvStars'", ImageView.class), 
                Utils.b(source, R.id.imv_star4, "field 'imvStars'", ImageView.class), 
                Utils.b(source, R.id.imv_star5, "field 'imvStars'", ImageView.class)});
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the target's fields are nulled.
        RateDialog target = this.target;
        // A second unbind throws rather than touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_emoji = null;
        target.ll_rate = null;
        target.ll_btn = null;
        target.btn_later = null;
        target.txt_content = null;
        target.btn_rate = null;
        target.imv_emoji = null;
        target.tv_emoji = null;
        target.ll_review = null;
        target.imv_star = null;
        target.imvStars = null;

        // Each anonymous listener holds target, so removing the listeners lets the views stop
        // referencing the RateDialog.
        btnLaterView.setOnClickListener(null);
        btnLaterView = null;
        btnRateView.setOnClickListener(null);
        btnRateView = null;
        btnFeedbackView.setOnClickListener(null);
        btnFeedbackView = null;
        btnLater2View.setOnClickListener(null);
        btnLater2View = null;
        star1View.setOnClickListener(null);
        star1View = null;
        star2View.setOnClickListener(null);
        star2View = null;
        star3View.setOnClickListener(null);
        star3View = null;
        star4View.setOnClickListener(null);
        star4View = null;
        star5View.setOnClickListener(null);
        star5View = null;
    }
}
