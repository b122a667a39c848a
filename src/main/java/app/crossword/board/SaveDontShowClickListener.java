package app.crossword.board;

import android.app.Dialog;
import android.view.View;

public final class SaveDontShowClickListener implements android.view.View.OnClickListener
{

    public SaveDontShowClickListener(android.content.SharedPreferences.Editor editor1, Dialog dialog1)
    {
        editor = editor1;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v)
    {
        // A null editor skips saving. commit() writes synchronously, so the flag is stored before
        // the dialog closes.
        if(editor != null)
        {
            editor.putBoolean("dontshowagain4", true);
            editor.commit();
        }
        dialog.dismiss();
    }

    public final android.content.SharedPreferences.Editor editor;
    public final Dialog dialog;
}
