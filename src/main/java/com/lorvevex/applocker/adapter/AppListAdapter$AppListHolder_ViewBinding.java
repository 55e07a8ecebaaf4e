/*
 * Wires an app row holder to its inflated layout. The constructor looks up the icon, name, lock
 * and hint views by id and stores them in the holder's fields, and unbind later nulls those fields
 * so the holder no longer keeps the views.
 */
package com.lorvevex.applocker.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;

public class AppListAdapter$AppListHolder_ViewBinding implements Unbinder {
  private AppListAdapter.AppListHolder target;

  @UiThread
  public AppListAdapter$AppListHolder_ViewBinding(AppListAdapter.AppListHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'name'", TextView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.iv_app_lock, "field 'lock'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source,R.id.tv_hint,"field 'tv_hint'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListAdapter.AppListHolder target = this.target;
    // A second unbind call finds target already null and throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.lock = null;

    target.tv_hint = null;
  }
}
