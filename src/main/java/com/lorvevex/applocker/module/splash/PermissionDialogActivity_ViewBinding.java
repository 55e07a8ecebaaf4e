/*
 * Sends clicks on the btn_ok view to PermissionDialogActivity.close and sets none of the
 * activity's view fields. The view must exist when the constructor runs. unbind detaches the
 * listener and may be called only once.
 */
package com.lorvevex.applocker.module.splash;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;

public class PermissionDialogActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PermissionDialogActivity target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View okButtonView;

    @UiThread
    public PermissionDialogActivity_ViewBinding(PermissionDialogActivity target, View source) {
        super(target, source);

        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_ok, "method 'close'");
        okButtonView = view;
        // Debouncing keeps a quick double tap from calling close twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        PermissionDialogActivity target = this.target;
        // A repeated unbind throws because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;

        super.unbind();
    }
}
