/*
 * Saves the chosen grid height twice: under "alto" and under a per-orientation key, altoV in
 * portrait or altoH in landscape. The key is picked from the activity's isVertical flag at the
 * moment of selection.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.crossword.board.SpinnerOption;

import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

public class HeightSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final SharedPreferences preferences;

    public HeightSpinnerListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        SharedPreferences.Editor editor = preferences.edit();
        SpinnerOption option = (SpinnerOption) parent.getItemAtPosition(pos);

        editor.putInt("alto", option.value);
        // The orientation listener reads altoH or altoV back into this spinner, so this
        // per-orientation copy is what it restores after a switch.
        editor.putInt(activity.isVertical ? "altoV" : "altoH", option.value);

        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
