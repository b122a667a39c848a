/*
 * Sets up the start screen of a crossword game, where the player picks grid size, orientation and
 * difficulty, starts a new game, continues a saved one or shares a link. On creation it fits
 * default portrait and landscape grid sizes to the screen and stores them in the "miPrefer"
 * preferences only when none are stored yet. The spinner listeners get those same preferences.
 * Both game buttons go through showAdThenStart, which uses a timestamp in the "anuncio"
 * preferences to limit how often the interstitialAd object is used before startGame launches the
 * portrait or landscape game screen. onStart decides whether to show a first-run consent dialog
 * from SIM, network and time-zone checks, and onCreate counts launches to prompt for a rating.
 */
package com.valnolix.kruiswoordpuzzel.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.crossword.board.CloseDialogClickListener;
import app.crossword.board.MarketLinkClickListener;
import app.crossword.board.SaveDontShowClickListener;
import app.crossword.board.SpinnerOption;
import app.ui.listeners.DifficultySpinnerListener;
import app.ui.listeners.HeightSpinnerListener;
import app.ui.listeners.MainActivityTask;
import app.ui.listeners.OrientationSpinnerListener;
import app.ui.listeners.WidthSpinnerListener;
import app.util.CommonUtils;

import b.c.b.a.a.e;
import b.c.b.a.a.l;

import com.valnolix.kruiswoordpuzzel.R;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Most state lives in SharedPreferences files rather than in fields, so settings survive restarts
 * and the spinner listeners can share them.
 */
public class MainActivity extends Activity {

    /**
     * Serves both as the default for missing preference values and as the "not set" marker for
     * stored grid sizes and timestamps.
     */
    public static final int ZERO = 0;

    public static final String LAUNCH_COUNT = "launch_count";
    public static final String DATE_FIRSTLAUNCH = "date_firstlaunch";

    /**
     * Preference keys in "miPrefer": the V keys hold the portrait grid and the H keys hold the
     * landscape grid.
     */
    protected static final String ORIENTACION = "orientacion";
    protected static final String ALTO_V = "altoV";
    protected static final String ANCHO_V = "anchoV";
    protected static final String ALTO_H = "altoH";
    protected static final String ANCHO_H = "anchoH";
    public static final String LOCAL_PREFERENCES = "localPreferences";
    public static final String IS_FIRST_RUN = "isFirstRun";
    public static final String MIPREFER = "miPrefer";

    /**
     * Created in onCreate, and showAdThenStart checks it for null before using it.
     */
    public l interstitialAd;

    /**
     * Both start at 9, and onCreate may raise each one, two at a time, to an odd value no greater
     * than 25.
     */
    public int anchoH = 9;
    public int altoV = 9;
    public boolean isVertical = true;

    /**
     * Uses the object when at least 20 seconds (20000 ms) have passed since the timestamp stored
     * in "anuncio", or when the stored time is not behind the clock, and when it exists and ad.a()
     * is true. In that branch the game is not started here: a MainActivityTask with the same
     * arguments is handed to ad.c. Otherwise startGame runs directly. With nothing stored, elapsed
     * equals the current time, so the first call always passes the time test.
     */
    public static void showAdThenStart(final MainActivity activity, final boolean isVertical, final boolean cont) {
        SharedPreferences preferences = getLastAdDate(activity);
        long elapsed = System.currentTimeMillis() - preferences.getLong("fecha_ultimo", ZERO);
        boolean adDue = elapsed >= 20000 || elapsed <= ZERO;
        final l ad = activity.interstitialAd;
        if (adDue && ad != null && ad.a()) {
            ad.c(new MainActivityTask(activity, isVertical, cont));
            // The timestamp is written before ad.f() runs, and onStart also reads it to stop
            // showing the consent dialog.
            SharedPreferences.Editor editor = getLastAdDate(activity).edit();
            editor.putLong("fecha_ultimo", System.currentTimeMillis());
            editor.apply();
            ad.f();
        } else
            activity.startGame(isVertical, cont);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Get the screen dimensions
        final SharedPreferences prefs = getSharedPreferences(MIPREFER, MODE_PRIVATE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        SharedPreferences.Editor editor = prefs.edit();
        int width, height;
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // Use portrait dimensions regardless of the current orientation
        if (height < width) {
            int aux = height;
            height = width;
            width = aux;
        }
        // Pick the vertical grid height whose cell height best matches the cell width
        int altoPixels = ((height * 7) / 11);
        int anchoPixels = (width / 9);
        int digitos = 11;
        final int limit = 26;
        // Only odd counts from 11 to 25 are tried. The loop stops at the first count that does not
        // improve the match, so it assumes the error shrinks and then grows.
        while (digitos < limit && Math.abs(anchoPixels - (altoPixels / altoV))
                > Math.abs(anchoPixels - (altoPixels / (digitos)))) {
            altoV = digitos;
            digitos++;
            digitos++;
        }
        // Stores the fitted size only when no portrait size is saved yet, so the player's earlier
        // choice is never overwritten.
        if (prefs.getInt(ALTO_V, ZERO) == ZERO) {
            editor.putInt(ALTO_V, altoV);
            editor.putInt(ANCHO_V, 9);
        }
        // Calculation of the horizontal field
        anchoPixels = ((width * 7) / 11) / 9;
        altoPixels = height;
        digitos = 11;
        while (digitos < limit && Math.abs(anchoPixels - (altoPixels / anchoH)) > Math.abs(anchoPixels - (altoPixels / (digitos)))) {
            anchoH = digitos;
            digitos++;
            digitos++;
        }
        if (prefs.getInt(ALTO_H, ZERO) == ZERO) {
            editor.putInt(ALTO_H, 9);
            editor.putInt(ANCHO_H, anchoH);
        }
        // A single apply covers both default blocks. If both sizes are already saved, the editor
        // holds no changes.
        editor.apply();
        // Size spinner
        Spinner spinnerAlto = findViewById(R.id.spinner_alto);
        final ArrayList<SpinnerOption> sizeOptions = new ArrayList<>();
        // The loop body also increments i, so the options are the odd sizes 3, 5, ..., 25 (twelve
        // entries).
        for (int i = 3; i < limit; i++) {
            sizeOptions.add(new SpinnerOption(i, "" + i));
            i++;
        }
        ArrayAdapter<SpinnerOption> hAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sizeOptions);
        hAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAlto.setAdapter(hAdapter);
        // Maps an odd size to its option index: for example 11 gives (11-3)/2 = 4, the fifth
        // option. isVertical still holds its initial true here, so the portrait keys are read.
        spinnerAlto.setSelection((prefs.getInt(isVertical ? ALTO_V : ALTO_H, 9) - 3) / 2);
        spinnerAlto.setOnItemSelectedListener(new HeightSpinnerListener(this, prefs));
        // Width spinner
        Spinner spinnerAncho = findViewById(R.id.spinner_ancho);
        final ArrayList<SpinnerOption> lineCountOptions = new ArrayList<>();
        for (int i = 3; i < limit; i++) {
            lineCountOptions.add(new SpinnerOption(i, "" + i));
            i++;
        }
        ArrayAdapter<SpinnerOption> vAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lineCountOptions);
        vAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAncho.setAdapter(vAdapter);
        spinnerAncho.setSelection((prefs.getInt(isVertical ? ANCHO_V : ANCHO_H, 9) - 3) / 2);
        spinnerAncho.setOnItemSelectedListener(new WidthSpinnerListener(this, prefs));
        // Orientation spinner
        Spinner spinnerOrientar = findViewById(R.id.spinner_orientacion);
        final ArrayList<SpinnerOption> orientationOptions = new ArrayList<>();
        orientationOptions.add(new SpinnerOption(ZERO, getString(R.string.vertical)));
        orientationOptions.add(new SpinnerOption(1, getString(R.string.horizontal)));
        ArrayAdapter<SpinnerOption> oAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, orientationOptions);
        oAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrientar.setAdapter(oAdapter);
        // The option indices match the stored values, 0 for vertical and 1 for horizontal, so the
        // stored value is used directly as the position.
        spinnerOrientar.setSelection(prefs.getInt(ORIENTACION, ZERO));
        spinnerOrientar.setOnItemSelectedListener(new OrientationSpinnerListener(this, prefs));
        // Difficulty spinner
        Spinner spinnerDificultad = findViewById(R.id.spinner_dificultad);
        ArrayList<SpinnerOption> difOptions = new ArrayList<>();
        difOptions.add(new SpinnerOption(0, "Makkelijk"));
        difOptions.add(new SpinnerOption(1, "Medium"));
        difOptions.add(new SpinnerOption(2, "Moeilijk"));
        ArrayAdapter<SpinnerOption> hiAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, difOptions);
        hiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDificultad.setAdapter(hiAdapter);
        // The difficulty options have the values 0 to 2 in list order, so the stored "dificultad"
        // value doubles as the spinner index.
        spinnerDificultad.setSelection(prefs.getInt("dificultad", ZERO));
        spinnerDificultad.setOnItemSelectedListener(new DifficultySpinnerListener(this, prefs));
        // Ads
        interstitialAd = new l(this);
        interstitialAd.d("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.b(new e.a_2().a());
        // Click listeners! :3
        View newGameButton = findViewById(R.id.dummy_button);
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored orientation of 1 starts the landscape game; any other value,
                // including a missing one, starts the portrait game.
                if (prefs.getInt(ORIENTACION, ZERO) == 1) // Horizontal
                    showAdThenStart(MainActivity.this, false, false);
                else // Vertical
                    showAdThenStart(MainActivity.this, true, false);
            }
        });
        View continuarButton = findViewById(R.id.btn_continuar);
        continuarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the saved game's dimensions, which default to 10x10 when none are stored.
                SharedPreferences savedGame = getSharedPreferences("miGuardado", MODE_PRIVATE);
                int filas = savedGame.getInt("filas", 10);
                int cols = savedGame.getInt("columnas", 10);
                // Condition to return to the game in the specified orientation according to the saved screen parameters
                if (filas > cols || (cols <= filas && prefs.getInt(ORIENTACION, ZERO) != 1))
                    showAdThenStart(MainActivity.this, true, true);
                else
                    showAdThenStart(MainActivity.this, false, true);
            }
        });
        View compartirButton = findViewById(R.id.btn_compartir);
        compartirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch intent to share the Market url
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=com.example.kruiswoordpuzzel");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Een geweldig kruiswoordpuzzelspel!");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        // Block for the rating dialog
        final long MAX_LAUNCHES = 4;
        final long DAYS_UNTIL_PROMPT = 0;
        final SharedPreferences appRaterPreferences = getSharedPreferences("apprater", MODE_PRIVATE);
        // Once "dontshowagain4" is true, counting stops and the prompt never appears again.
        if (!appRaterPreferences.getBoolean("dontshowagain4", false)) {
            SharedPreferences.Editor raterEditor = appRaterPreferences.edit();
            // Increment launch counter
            long launch_count = appRaterPreferences.getLong(LAUNCH_COUNT, 0) + 1;
            raterEditor.putLong(LAUNCH_COUNT, launch_count);
            long date_firstLaunch = appRaterPreferences.getLong(DATE_FIRSTLAUNCH, 0);
            // If it is the first launch, save the date in a shared preference
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                raterEditor.putLong(DATE_FIRSTLAUNCH, date_firstLaunch);
            }
            // If the conditions are met, the dialog box is displayed
            if (launch_count >= MAX_LAUNCHES && System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT) {
                // The counter is reset and committed synchronously before the dialog is built, so
                // the prompt returns every fourth launch until it is declined.
                raterEditor.putLong(LAUNCH_COUNT, 0);
                raterEditor.commit();
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.appraterlayout);
                dialog.setTitle(R.string.texto_titulo_votar);
                Button btnVotar = dialog.findViewById(R.id.button_votar);
                btnVotar.setOnClickListener(new MarketLinkClickListener(this, dialog));
                Button btnVotarLuego = dialog.findViewById(R.id.button_votar_luego);
                btnVotarLuego.setOnClickListener(new CloseDialogClickListener(dialog));
                Button btnVotarRechazo = dialog.findViewById(R.id.button_votar_rechazo);
                // Receives the same editor that is applied after show, so its writes share that
                // editor's pending changes.
                btnVotarRechazo.setOnClickListener(new SaveDontShowClickListener(raterEditor, dialog));
                dialog.show();
            }
            raterEditor.apply();
        }
    }

    /**
     * Holds only the "fecha_ultimo" timestamp shared by showAdThenStart and onStart.
     */
    private static SharedPreferences getLastAdDate(MainActivity c) {
        return c.getSharedPreferences("anuncio", MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once an ad has been shown, the consent dialog is no longer shown
        final Context context = this;
        final SharedPreferences preferences = getSharedPreferences(LOCAL_PREFERENCES, MODE_PRIVATE);
        // A non-zero timestamp means showAdThenStart has already taken its showing branch, so the
        // first-run flag is cleared and the checks below are skipped.
        boolean adShown = getLastAdDate(this).getLong("fecha_ultimo", 0) != ZERO;
        if (adShown) {
            preferences.edit().putBoolean(IS_FIRST_RUN, false).apply();
            return;
        }
        // Three sources are tried in turn, the SIM, then the network, then the time zone, and each
        // later check runs only while no EU match has been found.
        boolean isEurope = false;
        // Stays set when a check cannot be completed
        boolean error = true;
        // Positive EU result if SIM has a country code in the EU
        ArrayList<String> euroCodes = new ArrayList<>();
        euroCodes.add("AT");
        euroCodes.add("BE");
        euroCodes.add("BG");
        euroCodes.add("HR");
        euroCodes.add("CY");
        CommonUtils.addAllFour(euroCodes, "CZ", "DK", "EE", "FI");
        CommonUtils.addAllFour(euroCodes, "FR", "GF", "PF", "TF");
        CommonUtils.addAllFour(euroCodes, "DE", "GR", "HU", "IE");
        CommonUtils.addAllFour(euroCodes, "IT", "LV", "LT", "LU");
        CommonUtils.addAllFour(euroCodes, "MT", "NL", "PL", "PT");
        CommonUtils.addAllFour(euroCodes, "RO", "SK", "SI", "ES");
        CommonUtils.addAllFour(euroCodes, "SE", "EL", "GB", "UK");
        // If this block throws, error stays true and later forces the dialog. A SIM code of
        // missing or wrong length leaves isEurope false but still clears error.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Try to get country code from SIM card
            String simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                String s = simCountry.toUpperCase();
                for (String code : euroCodes) {
                    if (code.equalsIgnoreCase(s)) {
                        isEurope = true;
                        break;
                    }
                }
            }
            error = false;
        } catch (Exception ignored) {
        }
        if (!isEurope) {
            try {
                // Try to get country code from the network
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // The network country is read only on non-CDMA phones.
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountry = telephonyManager.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) {
                        String s = networkCountry.toUpperCase();
                        for (String code : euroCodes) {
                            if (code.equalsIgnoreCase(s)) {
                                isEurope = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                error = true;
            }
        }
        if (!isEurope) {
            try {
                // if neither SIM nor network gives us EU, try timezone
                String timeZoneId = TimeZone.getDefault().getID().toLowerCase();
                // A time-zone ID shorter than 10 characters, such as "utc", counts as a failed
                // check, which makes isEurope true further down.
                if (timeZoneId.length() >= 10) {
                    isEurope = (timeZoneId.contains("euro"));
                } else {
                    error = true;
                }
            } catch (Exception e) {
                error = true;
            }
        }
        if (!isEurope) {
            try {
                // if nothing found before, try time zone again - Europe
                String timeZoneId = TimeZone.getDefault().getID().toLowerCase();
                // Repeats the previous test with the longer "europe" substring under the same
                // length rule.
                if (timeZoneId.length() >= 10) {
                    isEurope = (timeZoneId.contains("europe"));
                } else {
                    error = true;
                }
            } catch (Exception e) {
                error = true;
            }
        }
        // Any failed check, including a short time-zone ID, counts as EU, so an unknown location
        // shows the consent dialog.
        if (error) {
            // if a check failed, assume EU in order to let EU people see the dialog
            isEurope = true;
        }
        if (!isEurope) {
            // if not in the EU, do not show the dialog
            preferences.edit().putBoolean(IS_FIRST_RUN, false).apply();
        }

        // Cookie consent dialog on first run
        if (isEurope) {
            // if not first run - do not show the dialog
            if (preferences.getBoolean(IS_FIRST_RUN, true)) {
                // The message is built as HTML so the bold name and the details link render, and
                // the link is made clickable after the dialog is shown.
                String text = (getString(R.string.eu_cookie_consent_pre_google) +
                        "<b> GOOGLE </b>" + getString(R.string.eu_cookie_consent_post_google) +
                        " " + "<a href=\"http://www.google.com/intl/" +
                        getString(R.string.iso_idioma) + "/policies/privacy/partners/\">" +
                        getString(R.string.detalles) + "</a> ");
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Cookies")
                        .setMessage(Html.fromHtml(text))
                        .setNeutralButton(
                                R.string.entendido,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only this button clears the flag, so a dialog closed
                                        // another way appears again on the next start.
                                        preferences.edit().putBoolean(IS_FIRST_RUN, false).apply();
                                    }
                                }).show();
                ((TextView) dialog.findViewById(android.R.id.message))
                        .setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Picks the portrait or landscape game activity and passes loadGame as the "continuar" extra
     * so the game screen knows whether to resume.
     */
    public final void startGame(boolean vertical, boolean loadGame) {
        Intent gameIntent = new Intent();
        if (vertical) {
            gameIntent.setClass(getBaseContext(), GameActivity.class);
        } else {
            gameIntent.setClass(getBaseContext(), GameActivityHor.class);
        }
        gameIntent.putExtra("continuar", loadGame);
        startActivity(gameIntent);
    }

}
