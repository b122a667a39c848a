/*
 * Drives MainActivity under Robolectric as a user would: each test builds it with start(), moves
 * spinners with choose() or clicks buttons, then checks the SharedPreferences files, the next
 * started Intent and the dialogs ShadowDialog recorded. Preferences written in one start() are
 * read by the next start() in the same test, which the launch-counting and ad-timing tests rely
 * on. The default time zone is forced to New York before every test and put back after it, so the
 * cookie checks see a zone outside Europe unless a test sets another one.
 */
package com.valnolix.kruiswoordpuzzel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import app.ui.listeners.MainActivityTask;

import com.valnolix.kruiswoordpuzzel.activities.GameActivity;
import com.valnolix.kruiswoordpuzzel.activities.GameActivityHor;
import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the main menu does, run from MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Captured when JUnit builds the test instance, before outsideEurope runs, so restoreZone puts
     * back the zone the JVM had.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void outsideEurope() {
        // A zone outside Europe, together with no SIM country, is the case where the first cookie
        // test expects no consent dialog; the UTC test overrides this.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Reads the same application the activity uses, so values put here before start() are what the
     * activity reads, and values it writes can be asserted here.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static MainActivity start() {
        // setup() creates, starts, resumes and shows the activity; idle() then runs work posted to
        // the main looper, so spinner callbacks and dialogs queued during startup have happened
        // before any assertion.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void choose(MainActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Selection callbacks arrive through the main looper, so without idle() the preferences
        // would not yet hold the new choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object shown(MainActivity activity, int spinnerId) {
        // Returns the item's label text, which is why heights are compared as strings such as "9".
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItem().toString();
    }

    @Test
    public void menuStoresScreenDefaultsOnceAndShowsStoredChoices() {
        // The stored vertical height 15 must survive startup, while the horizontal height, absent
        // here, is filled with 9 and the horizontal width with the activity's anchoH.
        prefs("miPrefer").edit().putInt("altoV", 15).putInt("dificultad", 2).putInt("orientacion", 1).commit();
        MainActivity activity = start();
        SharedPreferences p = prefs("miPrefer");
        assertEquals(15, p.getInt("altoV", 0));
        assertEquals(9, p.getInt("altoH", 0));
        assertEquals(activity.anchoH, p.getInt("anchoH", 0));
        assertEquals("Moeilijk", shown(activity, R.id.spinner_dificultad));
        assertEquals("Horizontaal", shown(activity, R.id.spinner_orientacion));
        // Orientation 1 makes the height spinner show the horizontal value 9, not the stored
        // vertical 15.
        assertEquals("9", shown(activity, R.id.spinner_alto));
    }

    @Test
    public void spinnersStoreTheChoices() {
        MainActivity activity = start();
        // Positions 0, 2 and 5 give 3, 7 and 13 in this test, which fits 3 + 2 × position; in
        // vertical mode each choice goes both to the plain key and to its "V" key.
        choose(activity, R.id.spinner_alto, 5);
        choose(activity, R.id.spinner_ancho, 2);
        choose(activity, R.id.spinner_dificultad, 1);
        SharedPreferences p = prefs("miPrefer");
        assertEquals(13, p.getInt("alto", 0));
        assertEquals(13, p.getInt("altoV", 0));
        assertEquals(7, p.getInt("ancho", 0));
        assertEquals(7, p.getInt("anchoV", 0));
        assertEquals(1, p.getInt("dificultad", 0));

        // Switching to position 1 requests landscape, clears isVertical and reloads both size
        // spinners from the horizontal keys.
        choose(activity, R.id.spinner_orientacion, 1);
        assertEquals(1, p.getInt("orientacion", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.isVertical);
        assertEquals("9", shown(activity, R.id.spinner_alto));
        assertEquals("" + p.getInt("anchoH", 0), shown(activity, R.id.spinner_ancho));
        // In horizontal mode a choice lands only in the "H" key: altoH becomes 3 while altoV keeps
        // 13.
        choose(activity, R.id.spinner_alto, 0);
        assertEquals(3, p.getInt("altoH", 0));
        assertEquals(13, p.getInt("altoV", 0));

        // Going back to portrait restores the vertical sizes 13 and 7 chosen earlier.
        choose(activity, R.id.spinner_orientacion, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("13", shown(activity, R.id.spinner_alto));
        assertEquals("7", shown(activity, R.id.spinner_ancho));
    }

    static Intent started(MainActivity activity) {
        // Each call takes the next recorded start off the queue, so consecutive calls see
        // successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newGameGoesThroughTheDueInterstitialOnce() {
        MainActivity activity = start();
        // With no stored "fecha_ultimo" the ad is due: the tap sets a MainActivityTask listener,
        // leaves the interstitial no longer loaded, stores a timestamp and still starts
        // GameActivity with continuar false.
        activity.findViewById(R.id.dummy_button).performClick();
        assertTrue(activity.interstitialAd.listener instanceof MainActivityTask);
        assertFalse(activity.interstitialAd.a());
        assertTrue(prefs("anuncio").getLong("fecha_ultimo", 0) > 0);
        Intent game = started(activity);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(game.getBooleanExtra("continuar", true));

        // This second tap comes right after the first stored a timestamp, so it opens the game
        // directly, now the horizontal activity because orientation is 1.
        prefs("miPrefer").edit().putInt("orientacion", 1).commit();
        activity.findViewById(R.id.dummy_button).performClick();
        assertEquals(GameActivityHor.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void newGameSkipsTheAdWithinTwentySeconds() {
        // A timestamp 5000 ms old lies inside the twenty-second window, so no listener is set and
        // the ad stays loaded for later.
        prefs("anuncio").edit().putLong("fecha_ultimo", System.currentTimeMillis() - 5000).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.dummy_button).performClick();
        assertNull(activity.interstitialAd.listener);
        assertTrue(activity.interstitialAd.a());
        assertEquals(GameActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void continueOpensTheSavedGamesOrientation() {
        // A fresh timestamp keeps the ad out of the way; 9 rows by 13 columns, wider than high,
        // must open the horizontal activity with continuar true.
        prefs("anuncio").edit().putLong("fecha_ultimo", System.currentTimeMillis()).commit();
        prefs("miGuardado").edit().putInt("filas", 9).putInt("columnas", 13).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.btn_continuar).performClick();
        Intent game = started(activity);
        assertEquals(GameActivityHor.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("continuar", false));

        // 13 rows by 9 columns is taller than wide and opens the vertical activity.
        prefs("miGuardado").edit().putInt("filas", 13).putInt("columnas", 9).commit();
        activity.findViewById(R.id.btn_continuar).performClick();
        assertEquals(GameActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheText() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_compartir).performClick();
        Intent share = started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
    }

    static Dialog ratingDialog() {
        // ShadowDialog keeps every dialog shown so far, so the rating dialog is picked out by its
        // button_votar view; null when none is found.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.button_votar) != null)
                return dialog;
        return null;
    }

    @Test
    public void ratingDialogShowsOnTheFourthStartUntilRefused() {
        // Three launches show nothing and the fourth shows the dialog; the count survives between
        // launches through the preferences.
        for (int i = 1; i < 4; i++)
            start();
        assertNull(ratingDialog());
        MainActivity activity = start();
        Dialog dialog = ratingDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_votar).performClick();
        assertEquals(Intent.ACTION_VIEW, started(activity).getAction());
        assertFalse(dialog.isShowing());

        // Voting does not stop later prompts: four more launches (three here, one after the reset)
        // show it again, and reset() keeps the older dialog from being found.
        for (int i = 1; i < 4; i++)
            start();
        ShadowDialog.reset();
        start();
        ratingDialog().findViewById(R.id.button_votar_luego).performClick();
        assertFalse(ratingDialog().isShowing());
        for (int i = 1; i < 4; i++)
            start();
        ShadowDialog.reset();
        start();
        // Refusing stores dontshowagain4, after which eight further launches show no rating
        // dialog.
        ratingDialog().findViewById(R.id.button_votar_rechazo).performClick();
        assertTrue(prefs("apprater").getBoolean("dontshowagain4", false));
        ShadowDialog.reset();
        for (int i = 0; i < 8; i++)
            start();
        assertNull(ratingDialog());
    }

    static AlertDialog cookieDialog() {
        // Any AlertDialog still on screen counts, since the consent dialog has no marker view to
        // search for.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing())
                return (AlertDialog) dialog;
        return null;
    }

    @Test
    public void cookieConsentShowsInTheEuUntilAccepted() {
        // No SIM country and a New York zone: no dialog, yet isFirstRun is still set to false.
        start();
        assertNull(cookieDialog());
        assertFalse(prefs("localPreferences").getBoolean("isFirstRun", true));

        // Clearing the file makes the next launch a first run again, and SIM country "nl" puts it
        // in the EU.
        prefs("localPreferences").edit().clear().commit();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimCountryIso("nl");
        start();
        cookieDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button's effect is checked only after the looper runs, then a later launch
        // shows no dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs("localPreferences").getBoolean("isFirstRun", true));
        ShadowDialog.reset();
        start();
        assertNull(cookieDialog());
    }

    @Test
    public void cookieConsentShowsWhenAZoneCheckFailsButNotAfterAnAd() {
        // With UTC and no SIM country the dialog appears; once "fecha_ultimo" is stored, a launch
        // shows none and isFirstRun reads false.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        start();
        assertTrue(cookieDialog().isShowing());
        ShadowDialog.reset();
        prefs("anuncio").edit().putLong("fecha_ultimo", 1).commit();
        start();
        assertNull(cookieDialog());
        assertFalse(prefs("localPreferences").getBoolean("isFirstRun", true));
    }
}
