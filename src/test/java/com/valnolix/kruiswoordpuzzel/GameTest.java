/*
 * Drives the game screens end to end under Robolectric with native graphics, so drawn pixels can
 * be read back. Games start either from menu preferences through newGame, which waits for the
 * activity's loadBoardTask, or from the fixed BOARD written as a saved game by designed. tapCell
 * and type recompute GamePanel's layout (board in 7/11 of the height, keys from one third of the
 * space below) to send ACTION_DOWN touches to cell and key centers. typed and redPixels read the
 * results back from the cells and from a screenshot. The main looper is drained after each step so
 * that posted redraws and dialogs have run before the assertions.
 */
package com.valnolix.kruiswoordpuzzel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.crossword.board.Cell;
import app.crossword.board.CrosswordGrid;
import app.crossword.board.PuzzleState;

import com.valnolix.kruiswoordpuzzel.activities.GameActivity;
import com.valnolix.kruiswoordpuzzel.activities.GameActivityHor;
import com.valnolix.kruiswoordpuzzel.activities.GamePanel;
import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** What the game screen does, run through GameActivity, GameActivityHor and their GamePanel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /** KAT across and KOE down from (0,0), EEND across from (2,0); 4 rows of 5. */
    static final String BOARD = "KAT$$O$$$$EEND$$$$$$";

    static <T extends Activity> ActivityController<T> open(Class<T> screen, boolean continuar) {
        // setup runs create, start and resume; "continuar" tells the screen whether to restore the
        // saved game.
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent().putExtra("continuar", continuar)).setup();
        idle();
        return controller;
    }

    static <T extends Activity> ActivityController<T> newGame(Class<T> screen, int mode, int rows, int cols)
            throws Exception {
        // Writes the difficulty, rows (alto) and columns (ancho) where GamePanel.startNewGame
        // reads them, before the screen is created.
        MenuTest.prefs("miPrefer").edit().putInt("dificultad", mode).putInt("alto", rows).putInt("ancho", cols).commit();
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent().putExtra("continuar", false)).setup();
        // loadBoardTask builds the board; waiting on it for up to 60 seconds and then draining the
        // looper makes the board visible to the test.
        Activity activity = controller.get();
        (activity instanceof GameActivity ? ((GameActivity) activity).loadBoardTask
                : ((GameActivityHor) activity).loadBoardTask).get(60, TimeUnit.SECONDS);
        idle();
        return controller;
    }

    /** Opens the designed BOARD as a saved game, in mode 2 with the cursor on (0,0). */
    static ActivityController<GameActivity> designed(int seconds) {
        // No cursor keys are written, so the cursor restores at (0,0); the typed letters are all
        // blanks, and mode 2 uses the full keyboard.
        MenuTest.prefs("miGuardado").edit().putInt("filas", 4).putInt("columnas", 5).putString("solucion", BOARD)
                .putString("letras", BOARD.replaceAll(".", " ")).putInt("dificultad", 2)
                .putInt("segundos", seconds).commit();
        return open(GameActivity.class, true);
    }

    static void idle() {
        // Runs everything posted to the main looper, including the invalidations that drawFrame
        // queues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GamePanel panel(Activity activity) {
        return activity.findViewById(R.id.surfaceView1);
    }

    static void touch(GamePanel panel, float x, float y) {
        // Only ACTION_DOWN is sent, the one action GamePanel acts on.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
    }

    static void tapCell(GamePanel panel, int row, int col) {
        int boardHeight = panel.getHeight() * 7 / 11;
        // game.height counts columns and game.width rows, as in GamePanel. A tap lands at the
        // cell's center: cell (2,3) of a 5-column board 500 pixels wide is touched at x = 350.
        touch(panel, (col + 0.5f) * panel.getWidth() / panel.game.height, (row + 0.5f) * boardHeight / panel.game.width);
    }

    static void type(GamePanel panel, String keys) {
        int boardHeight = panel.getHeight() * 7 / 11;
        // Uses the same integer arithmetic as GamePanel.keysTop, so the computed rows match the
        // panel's.
        int keysTop = boardHeight + (panel.getHeight() - boardHeight) / 3;
        PuzzleState state = panel.game.renderer;
        String[] rows = state.mode == 2 ? PuzzleState.KEYBOARD_ROWS : new String[]{state.letters, GamePanel.CONTROL_KEYS};
        float keyHeight = (panel.getHeight() - keysTop) / (float) rows.length;
        // Each key is tapped at its center in the first row that holds it; a key found on no row
        // is skipped without a touch.
        for (char key : keys.toCharArray())
            for (int k = 0; k < rows.length; k++)
                if (rows[k].indexOf(key) >= 0) {
                    touch(panel, (rows[k].indexOf(key) + 0.5f) * panel.getWidth() / rows[k].length(),
                            keysTop + (k + 0.5f) * keyHeight);
                    break;
                }
    }

    static String typed(GamePanel panel) {
        StringBuilder text = new StringBuilder();
        // Row-major typed characters, a blank as a space, with one character per cell, blocked
        // cells included.
        for (Cell[] row : panel.game.checker.cells)
            for (Cell cell : row)
                text.append(cell.typed);
        return text.toString();
    }

    static Bitmap screenshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Drawing the decor view into a bitmap captures what the window shows, with the panel at
        // its window position.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many strongly red pixels the screen shows inside board cell (row, col). */
    static int redPixels(Activity activity, int row, int col) {
        GamePanel panel = panel(activity);
        Bitmap shot = screenshot(activity);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        // The cell sizes are integers, so a few pixels at the right and bottom edges of a cell may
        // be left out.
        int w = panel.getWidth() / panel.game.height, h = panel.getHeight() * 7 / 11 / panel.game.width;
        int red = 0;
        for (int x = at[0] + col * w; x < at[0] + (col + 1) * w; x++)
            for (int y = at[1] + row * h; y < at[1] + (row + 1) * h; y++) {
                int c = shot.getPixel(x, y);
                // Only strongly red pixels count; the orange cursor frame, rgb(230, 81, 0), fails
                // the green limit of 60.
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60)
                    red++;
            }
        return red;
    }

    static char[] sorted(String text) {
        // Sorting lets two strings be compared as sets of letters regardless of order.
        char[] chars = text.toCharArray();
        Arrays.sort(chars);
        return chars;
    }

    @Test
    public void newGamesShowARealBoardClueAndKeysForEachDifficulty() throws Exception {
        // Mode 1 runs on the horizontal screen with 9 rows of 15; the other modes run on the
        // vertical one with 11 rows of 9.
        for (int mode = 0; mode < 3; mode++) {
            Activity activity = (mode == 1 ? newGame(GameActivityHor.class, mode, 9, 15)
                    : newGame(GameActivity.class, mode, 11, 9)).get();
            CrosswordGrid game = panel(activity).game;
            assertEquals(mode == 1 ? 15 : 9, game.checker.columns);
            assertEquals(mode == 1 ? 9 : 11, game.checker.rows);
            assertFalse(game.solvedWords.isEmpty());
            // Every placed word must have a clue in the database.
            for (String word : game.solvedWords)
                assertFalse(word, game.database.getDefinition(word).isEmpty());
            assertFalse(game.clue.parts[0].isEmpty());
            String word = game.selectedWord, letters = game.renderer.letters;
            // Mode 0 keys are the word's letters in any order, mode 1 has at least 10 keys, and
            // mode 2 has none.
            if (mode == 0)
                assertEquals(new String(sorted(word)), new String(sorted(letters)));
            else if (mode == 1)
                assertEquals(Math.max(10, word.length()), letters.length());
            else
                assertEquals("", letters);
            // The screen shows each cell as its tile: blocked cells dark, letter cells light.
            Bitmap shot = screenshot(activity);
            int[] at = new int[2];
            panel(activity).getLocationInWindow(at);
            float w = panel(activity).getWidth() / (float) game.height;
            float h = panel(activity).getHeight() * 7 / 11 / (float) game.width;
            for (int i = 0; i < game.width; i++)
                for (int j = 0; j < game.height; j++) {
                    // Sampling 2 pixels inside each cell skips the 1-pixel gap that drawTile
                    // leaves, so the pixel belongs to the tile: a light tile, with red above 120,
                    // for a letter cell and a dark one for a blocked cell.
                    int pixel = shot.getPixel(at[0] + (int) (j * w) + 2, at[1] + (int) (i * h) + 2);
                    assertEquals(i + "," + j, game.checker.cells[i][j].editable, Color.red(pixel) > 120);
                }
        }
    }

    @Test
    public void selectTypeStepBackClearAndHelp() {
        GameActivity activity = designed(0).get();
        GamePanel panel = panel(activity);
        CrosswordGrid game = panel.game;
        // KAT is selected on opening; tapping (0,0), where KAT and KOE cross, switches to KOE and
        // its clue.
        assertEquals("KAT", game.selectedWord);
        assertEquals("Huisdier dat miauwt", game.clue.parts[0] + game.clue.parts[1]);
        tapCell(panel, 0, 0);
        assertEquals("KOE", game.selectedWord);
        assertEquals("Geeft melk", game.clue.parts[0] + game.clue.parts[1]);
        // KOE runs down column 0, so K, O and X fill rows 0 to 2 at indices 0, 5 and 10, and the
        // cursor stays on the last row.
        type(panel, "KOX");
        assertEquals("K    O    X         ", typed(panel));
        assertEquals(2, game.checker.cursorRow);
        // Back moves the cursor to row 1 and blanks row 2; clear then blanks row 1, leaving only
        // K.
        type(panel, "<");
        assertEquals(1, game.checker.cursorRow);
        type(panel, "-");
        assertEquals("K                   ", typed(panel));
        // A blocked cell cannot be selected, so the word and cursor stay.
        tapCell(panel, 3, 4);
        assertEquals("KOE", game.selectedWord);
        assertEquals(1, game.checker.cursorRow);

        // (2,2) lies only in EEND; N lands there correctly, and X goes on (2,3), where D belongs.
        tapCell(panel, 2, 2);
        assertEquals("EEND", game.selectedWord);
        type(panel, "NX");
        // Nothing is red while help is off.
        assertEquals(0, redPixels(activity, 2, 3));
        // '=' opens the give-up dialog; its help button offers to switch help on, and clicking it
        // colors the wrong X red but not the correct N.
        type(panel, "=");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button help = dialog.findViewById(R.id.btn_ayuda);
        assertEquals("Hulp aan", help.getText().toString());
        help.performClick();
        idle();
        assertTrue(redPixels(activity, 2, 3) > 0);
        assertEquals(0, redPixels(activity, 2, 2));
        // The button now offers to switch help off.
        type(panel, "=");
        assertEquals("Hulp uit", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ayuda)).getText().toString());
    }

    static Dialog solveDesigned(Activity activity) {
        GamePanel panel = panel(activity);
        // From (0,0) with KAT selected, KAT fills row 0; KOE from (1,0) adds O and E; EEND from
        // (2,1) adds E and N. The board stays open until the final D makes every cell match.
        type(panel, "KAT");
        tapCell(panel, 1, 0);
        type(panel, "OE");
        tapCell(panel, 2, 1);
        type(panel, "EN");
        assertFalse(panel.game.checker.frozen);
        type(panel, "D");
        assertTrue(panel.game.checker.frozen);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void solvingShowsTheTimeAndConfirmLeavesThroughTheAd() {
        // 75 saved seconds put the clock past one minute, so the shown time starts with "T =
        // 01m:1".
        GameActivity activity = designed(75).get();
        Dialog score = solveDesigned(activity);
        assertTrue(score.isShowing());
        assertTrue(((TextView) score.findViewById(R.id.txt_tiempo)).getText().toString().startsWith("T = 01m:1"));
        // Confirming closes the dialog, finishes the screen and stores a nonzero time under
        // fecha_ultimo in the anuncio preferences.
        score.findViewById(R.id.dismiss).performClick();
        assertFalse(score.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(activity.interstitial.a());
        assertNotEquals(0, MenuTest.prefs("anuncio").getLong("fecha_ultimo", 0));
    }

    @Test
    public void reviewKeepsTheSolvedBoard() {
        GameActivity activity = designed(0).get();
        Dialog score = solveDesigned(activity);
        // btn_revisar closes the dialog without leaving the screen; the board stays frozen, so '<'
        // changes nothing and the solved letters remain.
        score.findViewById(R.id.btn_revisar).performClick();
        assertFalse(score.isShowing());
        assertFalse(activity.isFinishing());
        type(panel(activity), "<");
        assertEquals("KAT  O    EEND      ", typed(panel(activity)));
    }

    @Test
    public void giveUpRevealsTheSolutionWithoutScore() {
        GameActivity activity = designed(0).get();
        GamePanel panel = panel(activity);
        type(panel, "=");
        Dialog giveUp = ShadowDialog.getLatestDialog();
        // btn_volver keeps the game running, so '=' can open the dialog again.
        giveUp.findViewById(R.id.btn_volver).performClick();
        assertFalse(giveUp.isShowing());
        type(panel, "=");
        giveUp = ShadowDialog.getLatestDialog();
        // Giving up opens no further dialog. It marks the screen finished, freezes the board,
        // marks the renderer complete and reveals every cell.
        giveUp.findViewById(R.id.btn_rendirse).performClick();
        idle();
        assertSame(giveUp, ShadowDialog.getLatestDialog());
        assertTrue(activity.finished && panel.game.checker.frozen && panel.game.renderer.complete);
        for (Cell[] row : panel.game.checker.cells)
            for (Cell cell : row)
                assertTrue(cell.revealed);
        // A frozen board ignores '=', so no new dialog appears and the screen stays open.
        type(panel, "=");
        assertSame(giveUp, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void giveUpDialogCanLeaveTheGame() {
        GameActivity activity = designed(0).get();
        type(panel(activity), "=");
        // Leaving from the give-up dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_salir).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseSavesAndContinueReopensTheSameBoard() throws Exception {
        // Mode 1 with 9 rows of 13 columns, on the horizontal screen.
        ActivityController<GameActivityHor> controller = newGame(GameActivityHor.class, 1, 9, 13);
        GamePanel panel = panel(controller.get());
        // The first two letter keys are typed, so the saved board has input and a moved cursor.
        type(panel, panel.game.renderer.letters.substring(0, 2));
        String typed = typed(panel);
        int cursorRow = panel.game.checker.cursorRow, cursorCol = panel.game.checker.cursorCol;
        // Pausing saves the board, and rows and columns read back as 9 and 13.
        controller.pause();
        SharedPreferences saved = MenuTest.prefs("miGuardado");
        assertEquals(9, saved.getInt("filas", 0));
        assertEquals(13, saved.getInt("columnas", 0));

        // Setting the saved seconds to 90 makes the restored timeOffset, in milliseconds, exactly
        // 90000.
        saved.edit().putInt("segundos", 90).commit();
        MainActivity menu = MenuTest.start();
        // Continue in the menu starts the horizontal screen for this saved game; rebuilding the
        // screen from that intent restores the solution, typed letters, cursor and mode.
        menu.findViewById(R.id.btn_continuar).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivityHor.class.getName(), intent.getComponent().getClassName());
        GamePanel reopened = panel(Robolectric.buildActivity(GameActivityHor.class, intent).setup().get());
        assertEquals(saved.getString("solucion", ""), BoardRulesTest.solution(reopened.game));
        assertEquals(typed, typed(reopened));
        assertEquals(cursorRow, reopened.game.checker.cursorRow);
        assertEquals(cursorCol, reopened.game.checker.cursorCol);
        assertEquals(90000, reopened.game.timeOffset);
        assertEquals(1, reopened.game.renderer.mode);
    }

    @Test
    public void continueWithNothingSavedStartsANewBoard() {
        // With no saved solution, continuing falls back to a new board.
        assertNotNull(panel(open(GameActivity.class, true).get()).game);
    }

    @Test
    public void backLeavesThroughTheAdAtMostOnceInTwentySecondsAndTheBannerFollowsTheScreen() throws Exception {
        ActivityController<GameActivity> controller = newGame(GameActivity.class, 0, 7, 7);
        GameActivity activity = controller.get();
        // The banner sits in the screen's ad layout, loads with a nonzero height, and pauses and
        // resumes with the screen.
        assertSame(activity.findViewById(R.id.linearLayoutAnuncio), activity.adView.getParent());
        assertTrue(activity.adView.loaded && activity.adView.getHeight() > 0);
        controller.pause();
        assertTrue(activity.adView.paused);
        controller.resume();
        assertFalse(activity.adView.paused);
        // Back finishes the screen and hides the banner; destroying the screen destroys the banner
        // and closes the word database.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.adView.getVisibility());
        controller.destroy();
        assertTrue(activity.adView.destroyed);
        assertFalse(activity.panel.database.database.isOpen());

        // A second screen, left by back right after the first, also finishes, and its
        // interstitial.a() then reports true.
        GameActivity second = open(GameActivity.class, true).get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertTrue(second.interstitial.a());
    }
}
