/*
 * Binds PatternUnlockActivity's five view fields, including the app icon view, from the layout by
 * id, and routes debounced back-button clicks to onBtnBackClick. unbind may be called once. It
 * nulls the fields, detaches the back listener through the saved view reference, and then calls
 * the base unbind.
 */
package com.lorvevex.applocker.module.pattern;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;
import com.lorvevex.applocker.widget.LockPatternView;

public class PatternUnlockActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PatternUnlockActivity target;

  /**
   * Kept so unbind can detach the click listener after target.btnBack has been nulled.
   */
  private View btnBackView;

  @UiThread
  public PatternUnlockActivity_ViewBinding(PatternUnlockActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    View view;
    // The description string names both the field and the click method, so a missing btn_back is
    // reported for each of them.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBtnBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
    target.gesturePatternBg = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'gesturePatternBg'", FrameLayout.class);
    // Required view: if the layout has no iv_app_icon, this constructor throws.
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'lockPatternView'", LockPatternView.class);
  }

  @Override
  public void unbind() {
    PatternUnlockActivity target = this.target;
    // Guards against a second unbind, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTheme = null;
    target.btnBack = null;
    target.gesturePatternBg = null;
    target.ivAppIcon = null;
    target.lockPatternView = null;

    // Uses the saved reference, because target.btnBack is already null at this point.
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    super.unbind();
  }
}
