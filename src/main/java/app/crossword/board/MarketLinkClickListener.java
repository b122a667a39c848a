package app.crossword.board;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class MarketLinkClickListener implements android.view.View.OnClickListener
{

    public MarketLinkClickListener(Context context1, Dialog dialog1)
    {
        context = context1;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v)
    {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.valnolix.kruiswoordpuzzel")));
        dialog.dismiss();
    }

    public final Context context;
    public final Dialog dialog;
}
