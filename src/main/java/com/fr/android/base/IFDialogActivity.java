/*
 * A base activity that shows and hides one waiting dialog through the Activity managed-dialog
 * calls under a single id. Tapping that dialog cancels the pending response and HTTP requests.
 * Each time the activity resumes, it opens the relogin mask screen if the login has expired and
 * auto-login is off.
 */
package com.fr.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fr.android.app.IFOnlineManager;
import com.fr.android.app.utils.IFMaskActivity;
import com.fr.android.app.widgets.IFIOSWaitingDialog;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.http.HttpUtil;

public class IFDialogActivity extends Activity implements IFDialogListener {
    private final static int WAIT_DIALOG = 0x1;

    @Override
    public void showWaitingDialog(){
        try {
            // Failures are logged instead of thrown, e.g. dismissing a dialog that was never
            // shown.
            showDialog(WAIT_DIALOG);
        } catch (Exception e) {
            IFLogger.error("Error in showDialog");
        }
    }

    @Override
    public void hideWaitingDialog(){
        try {
            dismissDialog(WAIT_DIALOG);
        } catch (Exception e) {
            IFLogger.error("Error in dismissDialog");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id builds the waiting dialog, since WAIT_DIALOG is the only one requested.
        return createWaitingDialog();
    }

    private IFIOSWaitingDialog waitingDialog;
    private Dialog createWaitingDialog() {
        waitingDialog = IFIOSWaitingDialog.createDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click dismisses the dialog, tells the current response handler to cancel,
                // and drops HTTP requests tied to the device context.
                if(waitingDialog != null) {
                    waitingDialog.dismiss();

                    if (IFContextManager.getResponseHandler() != null) {
                        IFContextManager.getResponseHandler().sendCancelMessage();
                    }
                    HttpUtil.cancelRequests(IFContextManager.getDeviceContext());
                }
            }
        });
        waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        return waitingDialog;
    }

    @Override
    protected void onPostResume() {
        IFOnlineManager onlineManager = IFOnlineManager.getInstance();
        // The check runs before super.onPostResume, so the relogin screen is started on every
        // resume while the condition holds.
        if (!onlineManager.isAutoLogin() && onlineManager.isLoginExpired()) {
            Intent reloginIntent = new Intent();
            reloginIntent.setClass(this, IFMaskActivity.class);
            reloginIntent.putExtra("action", "relogin");
            startActivity(reloginIntent);
        }
        super.onPostResume();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
    @Override
    public void finish() {
        super.finish();
        waitingDialog = null;
    }
    
}
