/*
 * Opens the app's store details page through a VIEW intent on a market: URI, then closes the
 * dialog.
 */
package app.crossword.board;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class MarketLinkClickListener implements View.OnClickListener
{

    public MarketLinkClickListener(Context context, Dialog dialog)
    {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // startActivity throws ActivityNotFoundException if nothing handles the market scheme, and
        // the dismiss below then never runs.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.valnolix.kruiswoordpuzzel")));
        dialog.dismiss();
    }

    public final Context context;
    public final Dialog dialog;
}
