/*
 * Binds PatternSelfUnlockActivity's four view fields from the layout by id and routes debounced
 * back-button clicks to onBtnBackClick. unbind is allowed only once. It nulls those fields,
 * removes the click listener, and then lets the base binding clear its own state.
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

public class PatternSelfUnlockActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PatternSelfUnlockActivity target;

  /**
   * Kept so unbind can detach the listener after target.btnBack has been nulled.
   */
  private View btnBackView;

  @UiThread
  public PatternSelfUnlockActivity_ViewBinding(PatternSelfUnlockActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or if the view found has a
    // different type.
    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    View view;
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
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'lockPatternView'", LockPatternView.class);
  }

  @Override
  public void unbind() {
    PatternSelfUnlockActivity target = this.target;
    // A second call fails here, because target was set to null on the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTheme = null;
    target.btnBack = null;
    target.gesturePatternBg = null;
    target.lockPatternView = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // The base binding is cleared last, after this class has released its own views.
    super.unbind();
  }
}
