/*
 * Wires CreatePatternActivity to its layout. The constructor finds each required view by id, casts
 * it into the activity's fields, and attaches debounced click listeners that call onBtnBackClick
 * and onBtnResetClick. unbind reverses this by nulling the fields and listeners. It may run only
 * once: a second call throws IllegalStateException.
 */
package com.lorvevex.applocker.module.pattern;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;
import com.lorvevex.applocker.widget.LockPatternView;

public class CreatePatternActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreatePatternActivity target;

  /**
   * Keeps a reference to the back button so unbind can remove its listener even after
   * target.btnBack has been nulled.
   */
  private View btnBackView;

  /**
   * Plays the same role for the reset text view.
   */
  private View resetButtonView;

  @UiThread
  public CreatePatternActivity_ViewBinding(CreatePatternActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBtnBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // Butter Knife's debounced listener ignores a repeat click that arrives before the first one
    // has been handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClick();
      }
    });
    target.gesturePatternBg = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'gesturePatternBg'", FrameLayout.class);
    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    target.tvLockTip = Utils.findRequiredViewAsType(source, R.id.tv_lock_tip, "field 'tvLockTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onBtnResetClick'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    resetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnResetClick();
      }
    });
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'lockPatternView'", LockPatternView.class);
  }

  @Override
  public void unbind() {
    CreatePatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.gesturePatternBg = null;
    target.ivTheme = null;
    target.tvLockTip = null;
    target.tvReset = null;
    target.lockPatternView = null;

    // Uses the saved view references, because the target's fields were already set to null above.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;

    super.unbind();
  }
}
