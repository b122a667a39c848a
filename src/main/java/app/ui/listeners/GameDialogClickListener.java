/*
 * Click handler for a game dialog button that closes the dialog and then ends the game through the
 * activity's exitGame.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.valnolix.kruiswoordpuzzel.activities.GameActivity;

public class GameDialogClickListener implements View.OnClickListener{
    public final GameActivity activity;
    public final Dialog dialog;

    public GameDialogClickListener(GameActivity activity,
                                   Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is already dismissed by the time exitGame runs.
        dialog.dismiss();
        activity.exitGame();
    }
}
