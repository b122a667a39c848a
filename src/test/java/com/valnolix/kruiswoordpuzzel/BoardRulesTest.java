/*
 * Checks, under Robolectric, the rules the board classes keep: where canPlace accepts a word, how
 * selection switches between crossing words, how the cursor steps back, how boards restore from
 * row-major strings, how clues split, how key rows and touch indices come out per mode, and how
 * the word database answers and is copied. Boards are built by restored, which passes a solution
 * string straight to the restoring CrosswordGrid constructor in mode 2 with no tiles or listener.
 * solution reads the letters back in the order saveGame writes them.
 */
package com.valnolix.kruiswoordpuzzel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.crossword.board.Cell;
import app.crossword.board.ClueParts;
import app.crossword.board.CrossWordDatabase;
import app.crossword.board.CrosswordGrid;
import app.crossword.board.Grid;
import app.crossword.board.PuzzleState;

import com.valnolix.kruiswoordpuzzel.activities.GamePanel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board rules that the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    /**
     * Row-major letters, the same order GamePanel.saveGame stores as the solution.
     */
    static String solution(CrosswordGrid game) {
        StringBuilder text = new StringBuilder();
        for (Cell[] row : game.checker.cells)
            for (Cell cell : row)
                text.append(cell.letter);
        return text.toString();
    }

    static CrosswordGrid restored(String board, int rows, int cols) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The typed string is the board with every character turned into a space, so nothing is
        // typed; the cursor starts at (0,0) with no seconds played.
        return new CrosswordGrid(2, rows, cols, new CrossWordDatabase(context).openDatabase(), null, null, null,
                board, board.replaceAll(".", " "), null, context, 0, 0, 0);
    }

    @Test
    public void canPlaceKeepsWordsInsideTheirBounds() throws Exception {
        CrosswordGrid grid = restored("KAT$$$$$$", 3, 3);
        // An all-'\0' line of 12 slots is empty; further down, the test frees slots by setting
        // them to '\0'.
        char[] empty = new char[12];
        // With the last argument true, a four-letter word is accepted from 2 but not from 1; with
        // false, it is accepted from 1.
        assertTrue(grid.canPlace("____", 2, 12, empty, true));
        assertFalse(grid.canPlace("____", 1, 12, empty, true));
        assertTrue(grid.canPlace("____", 1, 12, empty, false));
        // Two letters are refused; ten letters fit a 12-slot line but eleven do not, five letters
        // cannot fit a length of 4, and a word holding '%' is refused.
        assertFalse(grid.canPlace("__", 0, 12, empty, false));
        assertTrue(grid.canPlace("__________", 0, 12, empty, false));
        assertFalse(grid.canPlace("___________", 0, 12, empty, false));
        assertFalse(grid.canPlace("_____", 0, 4, empty, false));
        assertFalse(grid.canPlace("_%_", 0, 12, empty, false));
        // The line keeps only A at 1 and B at 5. A three-letter word at 2 covers 2 to 4 and
        // touches both, so it is refused. With A gone, B just past its end still refuses it. From
        // 1 it covers 1 to 3, with free slots at 0 and 4, and is accepted.
        char[] line = "_A___B_".toCharArray();
        line[0] = line[2] = line[3] = line[4] = line[6] = '\0';
        assertFalse(grid.canPlace("___", 2, 7, line, false));
        line[1] = '\0';
        assertFalse(grid.canPlace("___", 2, 7, line, false));
        assertTrue(grid.canPlace("___", 1, 7, line, false));
    }

    @Test
    public void selectionTogglesOnlyWhereTwoWordsCross() throws Exception {
        // Board rows: KAT$$, O$$$$, EEND$, $$$$$. KAT is selected on opening; (0,0) lies in both
        // KAT and KOE, so repeated selections there switch between them, while (1,0) lies only in
        // KOE and keeps it.
        CrosswordGrid grid = restored(GameTest.BOARD, 4, 5);
        assertEquals("KAT", grid.selectedWord);
        assertEquals("KOE", grid.selectWord(0, 0));
        // KOE runs down column 0 and ends at row 2.
        assertEquals(2, grid.endRow);
        assertEquals(0, grid.endCol);
        assertEquals("KAT", grid.selectWord(0, 0));
        assertEquals("KOE", grid.selectWord(1, 0));
        assertEquals("KOE", grid.selectWord(1, 0));
        // (2,3) belongs only to EEND, which starts at column 0; a blocked cell gives an empty
        // result.
        assertEquals("EEND", grid.selectWord(2, 3));
        assertEquals(0, grid.startCol);
        assertEquals("", grid.getWordAt(3, 3));
    }

    @Test
    public void cursorStepsBackAlongTheWordAndStopsAtItsStart() {
        // Rows are AB$ typed xy and $CD typed zw, so cell (1,1) holds solution C and typed z.
        Grid across = new Grid(2, 3, "AB$$CD", "xy  zw");
        assertEquals('C', across.cells[1][1].letter);
        assertEquals('z', across.cells[1][1].typed);
        // (0,2) is blocked and row 2 lies outside a 2-row grid, so neither is selected.
        assertFalse(across.selectCell(0, 2));
        assertFalse(across.selectCell(2, 0));
        assertTrue(across.selectCell(1, 2));
        // These bounds make CD, at row 1 in columns 1 to 2, the word.
        across.minRow = across.maxRow = 1;
        across.minCol = 1;
        // Back steps from column 2 to 1, then stays at the word's start; both cells end up blank.
        across.moveCursorBack();
        assertEquals(1, across.cursorCol);
        across.moveCursorBack();
        assertEquals(1, across.cursorCol);
        assertEquals(' ', across.cells[1][1].typed);
        assertEquals(' ', across.cells[1][2].typed);

        // A single column: back moves up one row, and a frozen grid ignores back.
        Grid down = new Grid(3, 1, new char[][]{{'A'}, {'B'}, {'C'}});
        down.selectCell(2, 0);
        down.moveCursorBack();
        assertEquals(1, down.cursorRow);
        down.frozen = true;
        down.moveCursorBack();
        assertEquals(1, down.cursorRow);
    }

    @Test
    public void restoreReadsRowMajorStringsAndNothingIsSavedBeforeABoard() throws Exception {
        // Two rows of three: the blocked row first, then KAT, which lands in row 1 and reads back
        // in the same order.
        CrosswordGrid grid = restored("$$$KAT", 2, 3);
        assertArrayEquals(new char[]{'K', 'A', 'T'}, grid.cells[1]);
        assertEquals("$$$KAT", solution(grid));

        Context context = RuntimeEnvironment.getApplication();
        // A panel built without a board saves nothing, so the saved-game preferences stay empty.
        new GamePanel(context, null).saveGame(context);
        assertTrue(context.getSharedPreferences("miGuardado", 0).getAll().isEmpty());
    }

    @Test
    public void cluesSplitAfterTheMiddleWord() {
        ClueParts clue = new ClueParts();
        // Three words split after the middle one, with the space kept at the start of the second
        // part.
        clue.split("hello big world");
        assertArrayEquals(new String[]{"hello big", " world"}, clue.parts);
        // An empty text leaves the previous parts in place; a single word fills the first line and
        // leaves the second empty.
        clue.split("");
        assertArrayEquals(new String[]{"hello big", " world"}, clue.parts);
        clue.split("Professor");
        assertArrayEquals(new String[]{"Professor", ""}, clue.parts);
    }

    @Test
    public void keyRowsFollowTheDifficultyAndTouchesClamp() {
        // Mode 1 makes 10 letter keys that include the word's letters; mode 2 makes none, as it
        // uses the full keyboard.
        PuzzleState medium = new PuzzleState(1, null, null, null, null);
        medium.fillLetters("KAT");
        assertEquals(10, medium.letters.length());
        assertTrue(medium.letters.contains("K") && medium.letters.contains("A") && medium.letters.contains("T"));
        PuzzleState hard = new PuzzleState(2, null, null, null, null);
        hard.fillLetters("KAT");
        assertEquals("", hard.letters);
        // toIndex scales a position into equal parts and clamps: 130 of 400 in 4 parts is 1.3, so
        // 1; -5 gives 0 and 401 gives 3.
        assertEquals(1, hard.toIndex(130, 400, 4));
        assertEquals(0, hard.toIndex(-5, 400, 4));
        assertEquals(3, hard.toIndex(401, 400, 4));
    }

    @Test
    public void databaseMatchesPatternsAndIsCopiedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CrossWordDatabase words = new CrossWordDatabase(context).openDatabase();
        // '_' matches any letter; a pattern with no match gives an empty string.
        assertEquals("KAMEEL", words.getRandomLemma("__MEEL"));
        assertEquals("", words.getRandomLemma("Q__"));
        assertEquals("Huisdier dat miauwt", words.getDefinition("KAT"));
        // The copied database file keeps the modification time set here when the database class is
        // built again, so an existing copy is not written over.
        File copy = new File(CrossWordDatabase.databaseDirectory, "data");
        assertTrue(copy.setLastModified(1000));
        new CrossWordDatabase(context);
        assertEquals(1000, copy.lastModified());
    }
}
