/*
 * Connects PinUnlockActivity's view fields to the views inside source and sends back-button clicks
 * to onBtnBackClick. unbind undoes all of this. The constructor runs once on the UI thread after
 * the layout exists, and each lookup fails at once if its id is missing. unbind may follow only
 * once, because a second call finds target null and throws.
 */
package com.lorvevex.applocker.module.pin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;
import com.lorvevex.applocker.widget.DialpadView;
import com.lorvevex.applocker.widget.PasscodeView;

public class PinUnlockActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held so unbind can clear the activity's fields. It is null after unbind, which is how a
     * repeated unbind is detected.
     */
    private PinUnlockActivity target;

    /**
     * Kept apart from target.btnBack so the listener can still be removed after that field has
     * been nulled.
     */
    private View btnBackView;

    @UiThread
    public PinUnlockActivity_ViewBinding(PinUnlockActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
        // One lookup serves both the field and the click method, so the description names both for
        // the error raised when the id is absent.
        View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBtnBackClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        btnBackView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so a fast double tap does not run onBtnBackClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClick();
            }
        });
        target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
        target.passcodeView = Utils.findRequiredViewAsType(source, R.id.passcode_view, "field 'passcodeView'", PasscodeView.class);
        target.dialpadView = Utils.findRequiredViewAsType(source, R.id.dialpad_view, "field 'dialpadView'", DialpadView.class);
        // The field gesturePatternBg is bound to the content_view id and typed as FrameLayout.
        target.gesturePatternBg = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'gesturePatternBg'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PinUnlockActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTheme = null;
        target.btnBack = null;
        target.ivAppIcon = null;
        target.passcodeView = null;
        target.dialpadView = null;
        target.gesturePatternBg = null;

        // The listener is removed through the saved view because the activity's field was already
        // cleared above.
        btnBackView.setOnClickListener(null);
        btnBackView = null;

        // Superclass bindings are released last.
        super.unbind();
    }
}
