/*
 * Click handler for the landscape game's dialog that closes the dialog, then calls the activity's
 * exitGame.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.valnolix.kruiswoordpuzzel.activities.GameActivityHor;

public class HorDialogClickListener implements View.OnClickListener {
    public final GameActivityHor activity;
    public final Dialog dialog;

    public HorDialogClickListener(GameActivityHor activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.exitGame();
    }
}
