/*
 * Click handler that only closes the landscape game's dialog; the activity argument is not kept.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.valnolix.kruiswoordpuzzel.activities.GameActivityHor;

public class HorDialogDismissListener implements View.OnClickListener{
    public final Dialog dialog;

    public HorDialogDismissListener(GameActivityHor activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
