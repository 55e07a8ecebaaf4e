/*
 * Asks the user, in a dialog that Back cannot dismiss, whether to lock the app described by the
 * LockInfo in the "comm_lock_info" extra. The activity has no layout of its own, so the dialog is
 * its whole interface. The lock, cancel and open-app buttons each end by cancelling the dialog,
 * which fires the dismiss listener. Every one of these paths therefore broadcasts the LockInfo
 * locally and finishes the activity. The go-to-setting button only sets a flag and launches this
 * app, and it leaves the dialog open.
 */
package com.lorvevex.applocker.module.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.bean.LockInfo;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.util.ToastUtil;

public class NewAppInstallLocker extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because app is dereferenced unconditionally when the name
        // label is filled.
        final LockInfo app = getIntent().getParcelableExtra("comm_lock_info");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_ask_lockapp_new);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // With cancel-on-back disabled, the dialog closes only through its buttons.
        dialog.setCancelable(false);
        final TextView tvName = dialog.findViewById(R.id.txt_name_apps);
        final TextView btnOk = dialog.findViewById(R.id.btn_ok_lock);
        final TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        final TextView btnOpen = dialog.findViewById(R.id.btn_open_app);
        final TextView btnGoTo = dialog.findViewById(R.id.btn_goto_setting);
        final TextView tvLabel = dialog.findViewById(R.id.txt_ask_lock);
        SpannableString content = new SpannableString(getString(R.string.go_to_setting));
        // The span covers the whole string, so the entire link text is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        btnGoTo.setText(content);
        tvLabel.setText(getString(R.string.stop_asking) + ",");
        tvName.setText("'" + app.getAppName() + "' ?");
        btnGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches this app's own launcher entry, not the newly installed app.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                PrefsUtil.putBoolean("CHECK_GO_TO_ST", true);
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and the start is then skipped.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the in-memory LockInfo and the stored lock state are set, so the broadcast
                // sent on dismiss carries locked = true.
                app.setLocked(true);
                LockManager.getInstance().setLockState(app.getPackageName(), true);
                dialog.cancel();
                ToastUtil.show(getString(R.string.locked) + " " + app.getAppName());
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (intent != null)
                    startActivity(intent);
                dialog.cancel();
            }
        });
        // Dismiss runs after every cancel call, which makes this the single exit point. Receivers
        // of the action get the LockInfo as it stands after the button's changes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(NewAppInstallLocker.this)
                        .sendBroadcast(new Intent("com.thinksimple.applocker.ACTION_APP_INSTALLED").putExtra
                                ("comm_lock_info", app));
                NewAppInstallLocker.this.finish();
            }
        });
        dialog.show();
    }
}
