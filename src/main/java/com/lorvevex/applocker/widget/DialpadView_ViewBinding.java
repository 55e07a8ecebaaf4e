/*
 * Wires a DialpadView to the children of its inflated layout and later undoes that wiring. The
 * constructor looks up each required button by id and stores the back-space, reset, next and ten
 * digit buttons in the view's fields. It gives all thirteen buttons a click listener that calls
 * onButtonClicked with the clicked view. It also keeps its own reference to each clicked view so
 * that unbind can detach the listeners. unbind clears the view's fields and every listener, and a
 * second call throws.
 */
package com.lorvevex.applocker.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevex.applocker.R;

public class DialpadView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private DialpadView target;

    /**
     * These view fields are held only so unbind can remove the click listeners from the same
     * objects they were set on.
     */
    private View viewBackSpace;
    private View viewReset;
    private View viewNext;
    private View viewBtn1;
    private View viewBtn2;
    private View viewBtn3;
    private View viewBtn4;
    private View viewBtn5;
    private View viewBtn6;
    private View viewBtn7;
    private View viewBtn8;
    private View viewBtn9;
    private View viewBtn0;

    @UiThread
    public DialpadView_ViewBinding(final DialpadView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back_space, "field 'btnBackSpace' and method 'onButtonClicked'");
        // castView throws if the view at this id is not a Button, so the layout must declare these
        // children as Button or a subclass.
        target.btnBackSpace = Utils.castView(view, R.id.btn_back_space, "field 'btnBackSpace'", Button.class);
        viewBackSpace = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // released, so rapid double taps reach onButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onButtonClicked'");
        target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onButtonClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        // The digit buttons get only the click method here; the field list holding them is built
        // separately below.
        viewBtn1 = Utils.findRequiredView(source, R.id.btn_1, "method 'onButtonClicked'");
        viewBtn1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn2 = Utils.findRequiredView(source, R.id.btn_2, "method 'onButtonClicked'");
        viewBtn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn3 = Utils.findRequiredView(source, R.id.btn_3, "method 'onButtonClicked'");
        viewBtn3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn4 = Utils.findRequiredView(source, R.id.btn_4, "method 'onButtonClicked'");
        viewBtn4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn5 = Utils.findRequiredView(source, R.id.btn_5, "method 'onButtonClicked'");
        viewBtn5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn6 = Utils.findRequiredView(source, R.id.btn_6, "method 'onButtonClicked'");
        viewBtn6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn7 = Utils.findRequiredView(source, R.id.btn_7, "method 'onButtonClicked'");
        viewBtn7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn8 = Utils.findRequiredView(source, R.id.btn_8, "method 'onButtonClicked'");
        viewBtn8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn9 = Utils.findRequiredView(source, R.id.btn_9, "method 'onButtonClicked'");
        viewBtn9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        viewBtn0 = Utils.findRequiredView(source, R.id.btn_0, "method 'onButtonClicked'");
        viewBtn0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClicked(v);
            }
        });
        // Listing btn_0 to btn_9 in order puts digit i at index i, which setTheme relies on. These
        // lookups return the same views that got listeners above.
        target.btnNumbers = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.btn_0, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_3, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_4, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_5, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_6, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_7, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_8, "field 'btnNumbers'", Button.class),
            Utils.findRequiredViewAsType(source, R.id.btn_9, "field 'btnNumbers'", Button.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets the field be cleared first, so any later call sees null and
        // throws.
        DialpadView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The DialpadView setters read these fields, so they cannot be used once the bindings are
        // cleared.
        target.btnBackSpace = null;
        target.btnReset = null;
        target.btnNext = null;
        target.btnNumbers = null;

        // Removing each listener drops the anonymous classes that hold target, so the buttons no
        // longer call back into the view.
        viewBackSpace.setOnClickListener(null);
        viewBackSpace = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewBtn1.setOnClickListener(null);
        viewBtn1 = null;
        viewBtn2.setOnClickListener(null);
        viewBtn2 = null;
        viewBtn3.setOnClickListener(null);
        viewBtn3 = null;
        viewBtn4.setOnClickListener(null);
        viewBtn4 = null;
        viewBtn5.setOnClickListener(null);
        viewBtn5 = null;
        viewBtn6.setOnClickListener(null);
        viewBtn6 = null;
        viewBtn7.setOnClickListener(null);
        viewBtn7 = null;
        viewBtn8.setOnClickListener(null);
        viewBtn8 = null;
        viewBtn9.setOnClickListener(null);
        viewBtn9 = null;
        viewBtn0.setOnClickListener(null);
        viewBtn0 = null;
    }
}
