/*
 * Binds a category header holder to its layout with the same pattern as the app row binding: one
 * text view is looked up at construction and nulled again on unbind.
 */
package com.lorvevex.applocker.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;

public class AppListAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private AppListAdapter.CategoryViewHolder target;

  @UiThread
  public AppListAdapter$CategoryViewHolder_ViewBinding(AppListAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'category'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListAdapter.CategoryViewHolder target = this.target;
    // Because target is cleared before the field, any later unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.category = null;
  }
}
