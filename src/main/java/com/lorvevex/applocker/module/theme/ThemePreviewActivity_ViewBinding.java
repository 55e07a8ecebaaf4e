/*
 * Wires the preview image field and the apply and back click targets of the preview activity to
 * views in its layout, and detaches them on unbind. Clicks go through debouncing listeners that
 * call the activity's applyTheme and back methods.
 */
package com.lorvevex.applocker.module.theme;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity_ViewBinding;

public class ThemePreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ThemePreviewActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View applyThemeView;

  private View backButton;

  @UiThread
  public ThemePreviewActivity_ViewBinding(ThemePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivThemePreview = Utils.findRequiredViewAsType(source, R.id.iv_theme_preview, "field 'ivThemePreview'", ImageView.class);
    applyThemeView = Utils.findRequiredView(source, R.id.tv_apply_theme, "method 'applyTheme'");
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not start
    // setup or apply the theme twice.
    applyThemeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyTheme();
      }
    }
    );
    backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    }
    );
  }

  @Override
  public void unbind() {
    ThemePreviewActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThemePreview = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    applyThemeView.setOnClickListener(null);
    applyThemeView = null;
    backButton.setOnClickListener(null);
    backButton = null;

    super.unbind();
  }
}
