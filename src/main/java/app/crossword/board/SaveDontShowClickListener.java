/*
 * Records the "dontshowagain4" preference and closes the dialog, so a button can stop the dialog
 * from being shown again. With a null editor it only closes.
 */
package app.crossword.board;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class SaveDontShowClickListener implements View.OnClickListener
{

    public SaveDontShowClickListener(SharedPreferences.Editor editor, Dialog dialog)
    {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if(editor != null)
        {
            editor.putBoolean("dontshowagain4", true);
            // commit writes synchronously, so the flag is stored before the dialog goes away.
            editor.commit();
        }
        dialog.dismiss();
    }

    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
}
