/*
 * Stores the selected option's value under the "dificultad" preference each time the spinner
 * selection changes; the activity argument is not kept.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.crossword.board.SpinnerOption;

import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

public class DifficultySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SharedPreferences preferences;

    public DifficultySpinnerListener(MainActivity activity, SharedPreferences preferences){
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        SharedPreferences.Editor editor = preferences.edit();
        // Each adapter item must be a SpinnerOption, or this cast throws ClassCastException.
        SpinnerOption option = (SpinnerOption) parent.getItemAtPosition(pos);

        editor.putInt("dificultad", option.value);
        // apply saves in the background, so a read right after still sees the new value in memory.
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
