/*
 * Binds LockSettingActivity's toolbar and two check boxes, and wires four clickable views to its
 * two toggle methods. Each check box and its surrounding row (the cv_ ids) call the same method,
 * so tapping either one flips the same preference. Views are looked up once in the constructor,
 * which fails if any id is missing. unbind clears the activity's fields and all four listeners,
 * and may run only once.
 */
package com.lorvevex.applocker.module.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;

public class LockSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LockSettingActivity target;

    /**
     * There is one field per view that got a listener, kept so unbind can detach them after
     * target's fields are nulled.
     */
    private View cbVibrateView;
    private View cbShowPathView;
    private View showPathRowView;
    private View vibrateRowView;

    @UiThread
    public LockSettingActivity_ViewBinding(LockSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // view is reused for each lookup below, and its value is saved into the matching field
        // before it is reassigned.
        View view = Utils.findRequiredView(source, R.id.cb_vibrate, "field 'cbVibrate' and method 'toggleVibrate'");
        target.cbVibrate = Utils.castView(view, R.id.cb_vibrate, "field 'cbVibrate'", CheckBox.class);
        cbVibrateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleVibrate();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_show_path_line, "field 'cbShowPathLine' and method" +
                " 'toggleShowPath'");
        target.cbShowPathLine = Utils.castView(view, R.id.cb_show_path_line, "field 'cbShowPathLine'",
                CheckBox.class);
        cbShowPathView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleShowPath();
            }
        });
        // The row is bound only for its click, not to a field on the activity, so it is tracked
        // only here.
        view = Utils.findRequiredView(source, R.id.cv_show_path_line, "method 'toggleShowPath'");
        showPathRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleShowPath();
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_vibrate, "method 'toggleVibrate'");
        vibrateRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleVibrate();
            }
        });
    }

    @Override
    public void unbind() {
        LockSettingActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.cbVibrate = null;
        target.cbShowPathLine = null;

        // All four listeners are removed, including the two rows that have no field on the
        // activity.
        cbVibrateView.setOnClickListener(null);
        cbVibrateView = null;
        cbShowPathView.setOnClickListener(null);
        cbShowPathView = null;
        showPathRowView.setOnClickListener(null);
        showPathRowView = null;
        vibrateRowView.setOnClickListener(null);
        vibrateRowView = null;

        super.unbind();
    }
}
