/*
 * Click handler that only closes the given dialog, without calling exitGame; the activity argument
 * is not kept.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.valnolix.kruiswoordpuzzel.activities.GameActivity;

public class GameDialogDismissListener implements View.OnClickListener{
    public final Dialog dialog;

    public GameDialogDismissListener(GameActivity activity,
                                   Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
