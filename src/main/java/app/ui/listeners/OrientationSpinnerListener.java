/*
 * When the orientation spinner changes, saves the choice, sets the activity's isVertical flag and
 * requests landscape or portrait. It then moves the height and width spinners to the sizes last
 * saved for that orientation.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.crossword.board.SpinnerOption;

import com.valnolix.kruiswoordpuzzel.R;
import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

public class OrientationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final SharedPreferences preferences;


    public OrientationSpinnerListener(MainActivity activity, SharedPreferences preferences){
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        SharedPreferences.Editor editor = preferences.edit();
        SpinnerOption option = (SpinnerOption) parent.getItemAtPosition(pos);
        editor.putInt("orientacion", option.value); // 1 => horizontal, otherwise vertical
        editor.apply();

        // Both spinners must be in the activity's current layout, or findViewById returns null and
        // setSelection below throws.
        Spinner altoSpinner = activity.findViewById(R.id.spinner_alto);
        Spinner anchoSpinner = activity.findViewById(R.id.spinner_ancho);
        int savedWidth;
        if (option.value==1) {
            // isVertical is set before the spinners move, so the height and width listeners, which
            // fire when a selection changes, write to the new orientation's keys.
            activity.isVertical = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Spinner positions map sizes 3, 5, 7, ... to 0, 1, 2, ..., so a saved height of 9
            // selects (9 - 3) / 2 = 3. Landscape defaults are height 9 and width
            // anchoH. Portrait mirrors this with height altoV and width 9.
            altoSpinner.setSelection((preferences.getInt("altoH", 9) - 3) / 2);
            savedWidth = preferences.getInt("anchoH", activity.anchoH);
        } else {
            activity.isVertical = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            altoSpinner.setSelection((preferences.getInt("altoV", activity.altoV) - 3) / 2);
            savedWidth = preferences.getInt("anchoV", 9);
        }
        // Width uses the same mapping: a saved width of 7 selects (7 - 3) / 2 = 2. The height and
        // width listeners then store the restored sizes back into "alto" and "ancho".
        anchoSpinner.setSelection((savedWidth - 3) / 2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

}
