/*
 * Connects PinSelfUnlockActivity to its layout. The constructor finds each required view by id,
 * casts it into the activity's fields and sends back-button clicks to onBtnBackClick. Unlike the
 * setup binding, it binds no tip text view. unbind nulls the fields and the click listener, and it
 * may run only once.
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

public class PinSelfUnlockActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PinSelfUnlockActivity target;

  private View btnBackView;

  @UiThread
  public PinSelfUnlockActivity_ViewBinding(PinSelfUnlockActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view or a wrong type fails here, and the quoted field name appears in the error.
    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    // The back button is kept in btnBackView so that unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBtnBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap triggers a single
    // back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
    target.passcodeView = Utils.findRequiredViewAsType(source, R.id.passcode_view, "field 'passcodeView'", PasscodeView.class);
    target.dialpadView = Utils.findRequiredViewAsType(source, R.id.dialpad_view, "field 'dialpadView'", DialpadView.class);
    target.gesturePatternBg = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'gesturePatternBg'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PinSelfUnlockActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTheme = null;
    target.btnBack = null;
    target.passcodeView = null;
    target.dialpadView = null;
    target.gesturePatternBg = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    super.unbind();
  }
}
