/*
 * Click handler that only closes the dialog passed to its constructor, for buttons whose sole job
 * is dismissing.
 */
package app.crossword.board;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogClickListener implements View.OnClickListener
{

    public CloseDialogClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

    public final Dialog dialog;
}
