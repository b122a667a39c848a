/*
 * Draws a crossword board in the top 7/11 of the view, a two-line clue band beneath it and key
 * rows in the rest, and turns ACTION_DOWN touches into cell selections or key presses.
 * startNewGame and loadSavedGame build a CrosswordGrid and hand it to show, which sets the cursor
 * bounds to the selected word before storing the board in game. onDraw and onTouchEvent do nothing
 * while game is null. Typing writes into the Grid cells held by checker, moves the cursor within
 * those bounds and freezes the board once every editable cell matches its letter. saveGame writes
 * the same cells back as row-major strings that loadSavedGame reads.
 */
package com.valnolix.kruiswoordpuzzel.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.crossword.board.Cell;
import app.crossword.board.CrossWordDatabase;
import app.crossword.board.CrosswordGrid;
import app.crossword.board.DatabaseException;
import app.crossword.board.GameTimerListener;
import app.crossword.board.Grid;
import app.crossword.board.PuzzleState;

import com.valnolix.kruiswoordpuzzel.R;

/**
 * The game's drawing panel. It builds, saves and restores the CrosswordGrid, draws the board (7/11
 * of its height), the selected word's clue on two lines and the keys below, and turns taps into
 * word selections and key presses.
 */
public class GamePanel extends View {
    /**
     * The keys under the letter row in modes 0 and 1: step back, clear the cell, give-up dialog.
     */
    public static final String CONTROL_KEYS = "<-=";

    /**
     * Receives showGiveUpDialog when '=' is pressed, so it must be set before the first key press
     * reaches press.
     */
    public GameTimerListener activity;
    /**
     * Null until show runs. Its width field counts rows and height counts columns: onDraw,
     * onTouchEvent and saveGame all index rows with width.
     */
    public CrosswordGrid game;
    /**
     * The database opened for the most recent board, set by openDatabase.
     */
    public CrossWordDatabase database;
    /**
     * Decoded once in the constructor; drawTile scales them into each cell and key.
     */
    public final Bitmap letterTile, blackTile, selectedTile;
    /**
     * Shared by every text, outline and key label in onDraw, so each drawing step sets the color,
     * size and style it needs first.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GamePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterTile = BitmapFactory.decodeResource(getResources(), R.drawable.casilla);
        blackTile = BitmapFactory.decodeResource(getResources(), R.drawable.casilla_negra);
        selectedTile = BitmapFactory.decodeResource(getResources(), R.drawable.casilla_seleccionada);
        // Centered alignment lets drawText place text at the rectangle's horizontal center.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // The gray shows through the 1-pixel gaps drawTile leaves around every tile, forming the
        // grid lines.
        setBackgroundColor(Color.GRAY);
    }

    public void setActivity(GameTimerListener activity) {
        this.activity = activity;
    }

    /**
     * Builds a new board of the size ("alto" rows, "ancho" columns) and difficulty chosen in the
     * menu. Runs off the UI thread.
     */
    public void startNewGame(Context context) {
        // Size and difficulty come from the menu's preferences; missing values fall back to mode 0
        // and a 9 by 9 board.
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.MIPREFER, Context.MODE_PRIVATE);
        show(new CrosswordGrid(prefs.getInt("dificultad", 0), prefs.getInt("alto", 9), prefs.getInt("ancho", 9),
                openDatabase(context), letterTile, blackTile, selectedTile, this, context));
    }

    /**
     * Restores the board that saveGame stored, or starts a new one when nothing is saved.
     */
    public void loadSavedGame(Context context) {
        // Saved games live in their own preferences file, apart from the menu choices.
        SharedPreferences saved = context.getSharedPreferences("miGuardado", Context.MODE_PRIVATE);
        String solution = saved.getString("solucion", null);
        // The solution string marks that a game was saved; without it the other saved keys are
        // ignored.
        if (solution == null) {
            startNewGame(context);
            return;
        }
        // Restores the solution and typed strings, cursor cell and seconds played, so the clock
        // continues where it stopped: 90 saved seconds give a timeOffset of 90000 ms.
        show(new CrosswordGrid(saved.getInt("dificultad", 0), saved.getInt("filas", 9), saved.getInt("columnas", 9),
                openDatabase(context), letterTile, blackTile, selectedTile, solution, saved.getString("letras", ""),
                this, context, saved.getInt("filaCursor", 0), saved.getInt("columnaCursor", 0),
                saved.getInt("segundos", 0)));
    }

    /**
     * Stores the board as row-major strings ('$' for a blocked cell), the cursor cell, the seconds
     * played and the difficulty. Saves nothing before a board exists.
     */
    public void saveGame(Context context) {
        // Reads the field once so the whole save uses one board.
        CrosswordGrid g = game;
        if (g == null)
            return;
        StringBuilder solution = new StringBuilder();
        StringBuilder typed = new StringBuilder();
        // Walks rows then columns, so a 4 by 5 board gives 20-character strings with cell (r, c)
        // at index r*5+c; loadSavedGame hands them back in that order.
        for (Cell[] row : g.checker.cells)
            for (Cell cell : row) {
                solution.append(cell.letter);
                typed.append(cell.typed);
            }
        // The keys mirror what loadSavedGame reads, with rows taken from g.width and columns from
        // g.height. Seconds are the time since startTime plus the restored offset, both in
        // milliseconds, divided by 1000: 75000 ms elapsed plus a 90000 ms offset saves 165.
        context.getSharedPreferences("miGuardado", Context.MODE_PRIVATE).edit()
                .putInt("filas", g.width)
                .putInt("columnas", g.height)
                .putString("solucion", solution.toString())
                .putString("letras", typed.toString())
                .putInt("filaCursor", g.checker.cursorRow)
                .putInt("columnaCursor", g.checker.cursorCol)
                .putInt("segundos", (int) ((System.currentTimeMillis() - g.startTime + g.timeOffset) / 1000))
                .putInt("dificultad", g.renderer.mode)
                .apply();
    }

    /**
     * Reveals every letter cell, freezes the board and stops the game.
     */
    public void giveUp() {
        // Sets revealed on blocked cells too; onDraw skips those, so only letter cells change.
        for (Cell[] row : game.checker.cells)
            for (Cell cell : row)
                cell.revealed = true;
        // Once frozen, press ignores every key afterwards, '=' included.
        game.checker.frozen = true;
        game.stopGame();
        drawFrame();
    }

    /**
     * Redraws the panel; safe from any thread.
     */
    public void drawFrame() {
        // postInvalidate queues onDraw on the UI thread, so code running on another thread can
        // also call it.
        postInvalidate();
    }

    /**
     * Opens the word database, stores it in database and turns its checked failure into an
     * unchecked one, so no board is built without words.
     */
    private CrossWordDatabase openDatabase(Context context) {
        try {
            database = new CrossWordDatabase(context).openDatabase();
        } catch (DatabaseException e) {
            throw new IllegalStateException("The word database cannot be opened", e);
        }
        return database;
    }

    /**
     * markWord runs before the board is stored in game, so any draw or touch that sees the new
     * board also sees its word bounds.
     */
    private void show(CrosswordGrid grid) {
        markWord(grid);
        game = grid;
        drawFrame();
    }

    /**
     * Bounds the cursor to the selected word, so that typing and moveCursorBack walk along it.
     */
    private static void markWord(CrosswordGrid g) {
        // The selected word runs along one row or one column, so one pair of bounds is equal;
        // press uses this to move the cursor right along an across word and down along a down
        // word.
        g.checker.minRow = g.startRow;
        g.checker.maxRow = g.endRow;
        g.checker.minCol = g.startCol;
        g.checker.maxCol = g.endCol;
    }

    private int boardHeight() {
        // The board takes 7/11 of the view: a 1100-pixel view gives 700.
        return getHeight() * 7 / 11;
    }

    private int keysTop() {
        // Keys start one third of the way into the space below the board, and the part above them
        // is the clue band. For 1100 pixels: 700 + 400/3 = 833, so the clue band covers 700 to 833
        // and the keys 833 to 1100.
        return boardHeight() + (getHeight() - boardHeight()) / 3;
    }

    private static String[] keyRows(CrosswordGrid g) {
        // Mode 2 uses the full keyboard rows; the other modes show the selected word's letters
        // above the control keys. onTouchEvent and onDraw both call this, so a touch maps to the
        // key drawn under it.
        return g.renderer.mode == 2 ? PuzzleState.KEYBOARD_ROWS : new String[]{g.renderer.letters, CONTROL_KEYS};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CrosswordGrid g = game;
        // Only a press acts; other actions are still consumed by returning true.
        if (g == null || event.getAction() != MotionEvent.ACTION_DOWN)
            return true;
        PuzzleState r = g.renderer;
        // Touches in the clue band, between boardHeight and keysTop, match neither branch and only
        // redraw.
        if (event.getY() < boardHeight()) {
            // toIndex maps a coordinate to a clamped index (130 of 400 over 4 parts gives 1, -5
            // gives 0, 401 gives 3), so a touch at an edge still hits the first or last row or
            // column.
            int row = r.toIndex(event.getY(), boardHeight(), g.width);
            int col = r.toIndex(event.getX(), getWidth(), g.height);
            // selectCell answers false for a blocked cell or one outside the board, leaving word,
            // clue and keys as they were.
            if (g.checker.selectCell(row, col)) {
                // The text for the tapped cell is split over the two clue lines, the letter keys
                // are rebuilt for the selected word and the cursor bounds move to it.
                g.clue.split(g.getWordAt(row, col));
                r.fillLetters(g.selectedWord);
                markWord(g);
            }
        } else if (event.getY() >= keysTop()) {
            String[] rows = keyRows(g);
            // Picks the key row by height, then the key by width within that row's own length,
            // matching how onDraw lays them out.
            String keys = rows[r.toIndex(event.getY() - keysTop(), getHeight() - keysTop(), rows.length)];
            // An empty row draws no keys, so a touch there presses nothing.
            if (keys.length() > 0)
                press(g, keys.charAt(r.toIndex(event.getX(), getWidth(), keys.length())));
        }
        drawFrame();
        return true;
    }

    private void press(CrosswordGrid g, char key) {
        Grid c = g.checker;
        // A frozen board, solved or given up, ignores every key, so the give-up dialog cannot
        // reopen.
        if (c.frozen)
            return;
        if (key == '=') {
            activity.showGiveUpDialog();
        } else if (key == '<') {
            c.moveCursorBack();
        } else if (key == '-') {
            // Clears the cell without moving the cursor.
            c.cells[c.cursorRow][c.cursorCol].typed = ' ';
        } else {
            // Any other key is a letter. It is written at the cursor, which then steps down inside
            // a down word or right inside an across word, and stays put on the word's last cell.
            c.cells[c.cursorRow][c.cursorCol].typed = key;
            if (c.cursorRow + 1 <= c.maxRow)
                c.cursorRow++;
            else if (c.cursorCol + 1 <= c.maxCol)
                c.cursorCol++;
            // After each letter the whole board is checked; any editable cell whose typed char
            // differs from its letter, a blank included, leaves the game running.
            for (Cell[] row : c.cells)
                for (Cell cell : row)
                    if (cell.editable && cell.typed != cell.letter)
                        return;
            // Every letter matches, so input is frozen and the game stops.
            c.frozen = true;
            g.stopGame();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CrosswordGrid g = game;
        if (g == null)
            return;
        Grid c = g.checker;
        // Columns (g.height) share the view width and rows (g.width) share the board height; the
        // text takes 70% of the smaller side.
        float cellW = (float) getWidth() / g.height;
        float cellH = (float) boardHeight() / g.width;
        paint.setTextSize(Math.min(cellW, cellH) * 0.7f);
        for (int i = 0; i < g.width; i++)
            for (int j = 0; j < g.height; j++) {
                Cell cell = c.cells[i][j];
                RectF rect = new RectF(j * cellW, i * cellH, (j + 1) * cellW, (i + 1) * cellH);
                // Cells inside the cursor bounds, that is the selected word, get the selected
                // tile.
                boolean inWord = i >= c.minRow && i <= c.maxRow && j >= c.minCol && j <= c.maxCol;
                drawTile(canvas, !cell.editable ? blackTile : inWord ? selectedTile : letterTile, rect);
                if (!cell.editable)
                    continue;
                // Red marks only a typed letter that differs from the solution, and only while
                // help is on; blanks never count, and revealed cells show the solution letter in
                // black.
                boolean wrong = g.renderer.showHelp && cell.typed != ' ' && cell.typed != cell.letter;
                paint.setColor(wrong && !cell.revealed ? Color.RED : Color.BLACK);
                drawText(canvas, String.valueOf(cell.revealed ? cell.letter : cell.typed), rect);
                // The cursor gets an orange outline a tenth of a cell wide, at least 2 pixels; the
                // style goes back to FILL so later text is drawn filled.
                if (i == c.cursorRow && j == c.cursorCol) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(Math.max(2, cellW / 10));
                    paint.setColor(Color.rgb(0xE6, 0x51, 0x00));
                    canvas.drawRect(rect, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        // The clue, on two lines between the board and the keys
        float clueLine = (keysTop() - boardHeight()) / 2f;
        // Each clue line is half the band high, with text at 60% of that.
        paint.setTextSize(clueLine * 0.6f);
        paint.setColor(Color.WHITE);
        // Both lines are always drawn from clue.parts, the second possibly empty.
        for (int k = 0; k < 2; k++)
            drawText(canvas, g.clue.parts[k], new RectF(0, boardHeight() + k * clueLine, getWidth(),
                    boardHeight() + (k + 1) * clueLine));
        String[] rows = keyRows(g);
        // Key rows split the area below keysTop evenly; each row divides the full width among its
        // own keys.
        float keyH = (float) (getHeight() - keysTop()) / rows.length;
        paint.setColor(Color.BLACK);
        for (int k = 0; k < rows.length; k++) {
            // Math.max keeps an empty row from dividing by zero; such a row then draws nothing.
            float keyW = (float) getWidth() / Math.max(1, rows[k].length());
            paint.setTextSize(Math.min(keyW, keyH) * 0.6f);
            for (int n = 0; n < rows[k].length(); n++) {
                RectF rect = new RectF(n * keyW, keysTop() + k * keyH, (n + 1) * keyW, keysTop() + (k + 1) * keyH);
                drawTile(canvas, letterTile, rect);
                drawText(canvas, String.valueOf(rows[k].charAt(n)), rect);
            }
        }
    }

    private static void drawTile(Canvas canvas, Bitmap tile, RectF rect) {
        // Shrinks the rectangle by 1 pixel on each side so the gray background shows as grid
        // lines; the null source rectangle scales the whole bitmap.
        canvas.drawBitmap(tile, null, new RectF(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1), null);
    }

    private void drawText(Canvas canvas, String text, RectF rect) {
        // ascent is negative and descent positive, so subtracting their half sum moves the
        // baseline down to center the glyphs: ascent -30 and descent 8 put it 11 pixels below the
        // center.
        canvas.drawText(text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
