/*
 * Connects an AppAzFragment to its inflated layout. The constructor finds recycler_view and
 * tv_empty and stores them in the fragment's fields. unbind sets both back to null, so the
 * fragment drops its view references when onDestroyView calls it.
 */
package com.lorvevex.applocker.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;

public class AppAzFragment_ViewBinding implements Unbinder {
  private AppAzFragment target;

  @UiThread
  public AppAzFragment_ViewBinding(AppAzFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppAzFragment target = this.target;
    // A binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvEmpty = null;
  }
}
