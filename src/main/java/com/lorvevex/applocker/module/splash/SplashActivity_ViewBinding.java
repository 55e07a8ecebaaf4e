/*
 * Binds SplashActivity's toolbar and sends clicks on the cv_get_permission view to getPermission.
 * The constructor fails if either id is missing from source. unbind clears the toolbar field and
 * the listener, then the superclass bindings, and throws if called a second time.
 */
package com.lorvevex.applocker.module.splash;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SplashActivity target;

    /**
     * Held separately because the clickable view has no field on the activity.
     */
    private View permissionButtonView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        super(target, source);

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.cv_get_permission, "method 'getPermission'");
        permissionButtonView = view;
        // Debouncing stops a double tap from opening the settings screen and the hint twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getPermission();
            }
        });
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        // Detaches the listener so the view no longer calls into the unbound activity.
        permissionButtonView.setOnClickListener(null);
        permissionButtonView = null;

        super.unbind();
    }
}
