/*
 * Saves the chosen grid width under "ancho" and under a per-orientation key, anchoV in portrait or
 * anchoH in landscape, chosen by the activity's isVertical flag at selection time.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.crossword.board.SpinnerOption;

import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

public class WidthSpinnerListener implements AdapterView.OnItemSelectedListener{
    public final MainActivity activity;
    public final SharedPreferences preferences;

    public WidthSpinnerListener(MainActivity activity, SharedPreferences preferences){
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        SharedPreferences.Editor editor = preferences.edit();
        SpinnerOption option = (SpinnerOption) parent.getItemAtPosition(pos);

        // The orientation listener restores the width spinner from anchoV or anchoH, so this copy
        // lets each orientation keep its own width.
        editor.putInt(activity.isVertical ? "anchoV" : "anchoH", option.value);
        editor.putInt("ancho", option.value);

        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
