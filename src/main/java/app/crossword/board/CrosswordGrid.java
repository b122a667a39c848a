package app.crossword.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.valnolix.kruiswoordpuzzel.activities.GamePanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * This class takes care of the internal representation
 * of the puzzle and the events inside it.
 */

public class CrosswordGrid {

    public GamePanel panel;

    /**
     * '\0' marks an empty cell; the first index runs to width, the second to height.
     */
    public char[][] cells;

    //possible words that may be placed in the row or column
    public List<WordCandidate> candidates = new ArrayList<WordCandidate>();
    //queue of positions from which words may still be placed
    public PositionQueue positionQueue;
    //clue of the selected word
    public ClueParts solved;
    //the puzzle renderer
    public PuzzleState renderer;
    //The grid that represents the lines that make up the puzzle
    public LineGrid wallGrid;
    //the state of the answers,()e.g. correct, incorrect)
    public Grid checker;
    //row and column data for start and end of word
    public int selectedRow = 0, endRow = 0, startCol = 0, endCol = 0;
    //regular painter object
    public Paint paint;
    public int hintCount;
    //source of the words and their definitions
    public CrossWordDatabase state;
    //list of already placed words in puzzle
    public List<String> solvedWords = new ArrayList<String>();
    //puzzle unit width
    public int width;
    //puzzle unit height
    public int height;

    public int tileSize;

    //whether a word in puzzle is selected
    public boolean selected;

    //the current selected word
    public String selectedWord = "";
    //last position within puzzle selected
    public int lastRow = -1, lastCol = -1;
    public int level;
    //time at which puzzle construction was started
    public long startTime;
    //the amount of time already spend solving the puzzle upon construction
    public long timeOffset = 0;
    //used for checking which direction to go when user reselects a split cell
    public boolean directionFlag = false;


    /**
     * Create new crossword puzzle from a random word and text association list
     */
    public CrosswordGrid(int tileSize, int width, int height, CrossWordDatabase state, Bitmap letter, Bitmap black, Bitmap selected, GamePanel panel, Context ctx) {
        this.panel = panel;
        this.width = width;
        this.height = height;
        wallGrid = new LineGrid(width, height);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);

        this.state = state;

        solved = new ClueParts();
        positionQueue = new PositionQueue(width, height);

        fillGrid(true);
        fillGrid(false);

        checker = new Grid(width, height, this.cells);

        renderer = new PuzzleState(tileSize, letter, black, selected, this);

        boolean notFound = true;
        // Both loops stop at the first cell the checker accepts, and its clue is shown.
        for (int i = 0; i < width && notFound; i++)
            for (int j = 0; j < height && notFound; j++) {
                notFound = !checker.selectCell(i, j);
                if (!notFound) {
                    solved.split(getWordAt(i, j));
                    renderer.fillLetters(selectedWord);
                }
            }

        startTime = System.currentTimeMillis();
    }

    /**
     * Restore an earlier puzzle state
     */
    public CrosswordGrid(int tileSize, int width, int height, CrossWordDatabase state, Bitmap letter, Bitmap black, Bitmap selected, String solution,
                         String current, GamePanel panel, Context ctx, int cursorRow, int cursorCol, int timeSpent) {
        this.panel = panel;
        this.width = width;
        this.height = height;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.state = state;

        solved = new ClueParts();
        positionQueue = new PositionQueue(width, height);
        cells = new char[width][height];

        for (int i = 0; i < width; i++)
            for (int j = 0; j < height; j++) {
                // The strings store cells with the second index varying fastest. With height 4,
                // cell (2,3) is at 11. '$' marks a cell with no letter.
                int spot = i * height + j;
                if (solution.charAt(spot) != '$') cells[i][j] = solution.charAt(spot);
                else cells[i][j] = '\0';
            }

        checker = new Grid(width, height, solution, current);
        renderer = new PuzzleState(tileSize, letter, black, selected, this);

        if (checker.selectCell(cursorRow, cursorCol)) {
            solved.split(getWordAt(cursorRow, cursorCol));
            renderer.fillLetters(selectedWord);
        }
        this.startTime = System.currentTimeMillis();
        // Seconds are converted to milliseconds; the 1000L keeps the product in long range, e.g.
        // 90 s gives 90000.
        this.timeOffset = 0 + (timeSpent * 1000L);
    }

    /**
     * Fill the grid from a queue of positions, searching for possible word placements in the row or
     * column.
     *
     * @param horizontal true for the first pass on a new grid, which skips odd rows and columns
     */
    public void fillGrid(boolean horizontal) {
        // A fresh grid is made only on the first pass.
        if (horizontal) cells = new char[width][height];

        // The second pass keeps the grid and requeues every filled cell in random order to add
        // crossing words.
        if (!horizontal) {
            //set up queue of positions
            PositionQueue pq = positionQueue;

            for (int i = 0; i < pq.cols; i++) {
                for (int j = 0; j < pq.rows; j++) {
                    if (cells[i][j] != '\0') pq.add(i, j);
                }
            }
            Collections.shuffle(pq.queue);
        }

        Position next = positionQueue.next();
        int row = next.row;
        int col = next.col;
        String newWord;
        placeHorizontal(row, col, horizontal);

        while (!positionQueue.queue.isEmpty()) {
            next = positionQueue.next();
            row = next.row;
            col = next.col;
            // '-' or '+' means a horizontal word already covers this cell or runs alongside it, so
            // no horizontal placement is tried.
            char dot = wallGrid.charAt(row, col);
            boolean startOfLine = (dot == '-') || (dot == '+');
            if (!startOfLine) {

                placeHorizontal(row, col, horizontal);
            }
            // Read again because placeHorizontal may just have marked this cell.
            dot = wallGrid.charAt(row, col);
            startOfLine = (dot == '|') || (dot == '+');
            if (!startOfLine) {
                row = next.row;
                col = next.col;
                candidates.clear();
                // On the first pass, odd columns are skipped, leaving candidates empty so nothing
                // is placed.
                if (!horizontal || col % 2 != 1) {
                    char[] snippet1 = new char[width];
                    for (int i = 0; i < width; i++) {
                        snippet1[i] = cells[i][col];
                    }
                    String subWord = "";
                    for (int i = 0; i < width; i++) {

                        // Cells already closed for vertical words become '%' so canPlace rejects
                        // any span through them. '_' marks an empty cell, and letters are fixed
                        // parts of the pattern.
                        boolean at = wallGrid.charAt(i, col) == '|' || wallGrid.charAt(i, col) == '+';
                        if (at) subWord += '%';
                        else
                            subWord += cells[i][col] == '\0' ? "_" : cells[i][col] + "";
                    }
                    // Every span from i to j contains the current cell, because i <= row <= j;
                    // with row 2 and width 5 this tries 0..2, 0..3, 0..4, 1..2, and so on up to
                    // 2..4.
                    for (int i = 0; i <= row; i++) {
                        for (int j = row; j < width; j++) {
                            String pick = subWord.substring(i, j + 1);
                            if (canPlace(pick, i, width, snippet1, horizontal))
                                candidates.add(new WordCandidate(pick, i, j));
                        }
                    }
                    // After an odd number of placed words, the shuffle followed by a stable sort
                    // keeps the random order among equal ranks. After an even number, candidates
                    // are sorted by length only. The reverse then puts the longest candidates
                    // first, or pushes 3-letter candidates to the end.
                    if (solvedWords.size() % 2 != 0) {
                        Collections.shuffle(candidates);
                        Collections.sort(candidates, new WordLengthComparator());
                    } else Collections.sort(candidates);

                    Collections.reverse(candidates);
                }
                // idx is only read when a word was found, so -5 is never used as an index.
                int idx = -5;
                newWord = "";
                for (WordCandidate wc : candidates) {
                    newWord = state.getRandomLemma(wc.text);
                    // A word already in the puzzle is rejected so no word appears twice.
                    if (solvedWords.contains(newWord)) newWord = "";
                    if (!newWord.equals("")) {
                        idx = wc.startIndex;
                        break;
                    }
                }
                if (!newWord.equals("")) {
                    solvedWords.add(newWord);

                    // Each letter is queued so that crossing words can later start from it.
                    for (int i = 0; i < newWord.length(); i++) {
                        cells[idx + i][col] = newWord.charAt(i);
                        wallGrid.markVertical(idx + i, col);
                        positionQueue.add(idx + i, col);
                    }

                    // Side cells beside the word's interior letters are marked vertical, so no
                    // vertical word can run directly alongside it. Those beside the first and last
                    // letters stay open.
                    int c = col - 1;

                    if (c >= 0) {
                        for (int i = 0; i < newWord.length(); i++) {
                            if (i != 0 && i != newWord.length() - 1) {
                                wallGrid.markVertical(idx + i, c);
                            }
                        }
                    }

                    c = col + 1;
                    if (c < height) {
                        for (int i = 0; i < newWord.length(); i++) {
                            if (i != 0 && i != newWord.length() - 1) {
                                wallGrid.markVertical(idx + i, c);
                            }
                        }
                    }

                    // The cells just before and after the word get '+', which blocks words in both
                    // directions there.
                    c = idx - 1;
                    if (c >= 0) {
                        wallGrid.markCross(idx - 1, col);
                    }
                    if (newWord.length() + idx < width) wallGrid.markCross(idx + newWord.length(), col);
                }
            }

        }
    }

    public final void placeHorizontal(int row, int col, boolean hori) {
        String newWord;
        candidates.clear();
        if (!hori || row % 2 != 1) {
            char[] snippet1 = new char[height];
            for (int i = 0; i < height; i++) {
                snippet1[i] = cells[row][i];
            }
            String subWord = "";
            for (int i = 0; i < height; i++) {
                boolean wall = wallGrid.cells[row][i] == '-' || wallGrid.cells[row][i] == '+';
                if (wall) subWord += '%';
                else
                    subWord += cells[row][i] == '\0' ? "_" : cells[row][i] + "";
            }

            for (int i = 0; i <= col; i++) {
                for (int j = col; j < height; j++) {
                    String pick = subWord.substring(i, j + 1);
                    if (canPlace(pick, i, height, snippet1, hori))
                        candidates.add(new WordCandidate(pick, i, j));
                }
            }

            if (solvedWords.size() % 2 != 0) {
                Collections.shuffle(candidates);
                Collections.sort(candidates, new WordLengthComparator());
            } else Collections.sort(candidates);

            Collections.reverse(candidates);
        }
        int idx = -5;
        newWord = "";
        for (WordCandidate wc : candidates) {
            newWord = state.getRandomLemma(wc.text);
            if (solvedWords.contains(newWord))
                newWord = "";
            if (!newWord.equals("")) {
                idx = wc.startIndex;
                break;
            }
        }
        if (newWord.equals("")) return;
        solvedWords.add(newWord);

        for (int i = 0; i < newWord.length(); i++) {
            cells[row][idx + i] = newWord.charAt(i);
            wallGrid.markHorizontal(row, idx + i);
            positionQueue.add(row, idx + i);
        }

        int r = row - 1;
        if (r >= 0) {
            for (int i = 0; i < newWord.length(); i++) {
                if (i != 0 && i != newWord.length() - 1) {
                    wallGrid.markHorizontal(r, idx + i);
                }
            }
        }

        r = row + 1;
        if (r < width) {
            for (int i = 0; i < newWord.length(); i++) {
                if (i != 0 && i != newWord.length() - 1) {
                    wallGrid.markHorizontal(r, idx + i);
                }
            }
        }

        r = idx - 1;
        if (r >= 0) {
            wallGrid.cells[row][idx - 1] = '+';
        }
        if (newWord.length() + idx < height)
            wallGrid.cells[row][idx + newWord.length()] = '+';
    }

    /**
     * Select a word at a specific location. Selecting the same cell again
     * switches between the horizontal and the vertical word.
     */
    public final String selectWord(int iRow, int jCol) {

        // Tapping the same cell again toggles between the two words crossing it.
        if (iRow == lastRow && jCol == lastCol) directionFlag = !directionFlag;

        String newW = "";
        boolean al = (jCol - 1 > 0) && (cells[iRow][jCol - 1] != '\0');
        boolean ar = (jCol + 1 < height) && (cells[iRow][jCol + 1] != '\0');
        boolean au = (iRow - 1 > 0) && (cells[iRow - 1][jCol] != '\0');
        boolean ad = (iRow + 1 < width) && (cells[iRow + 1][jCol] != '\0');
        boolean rl = ar || al;
        boolean ud = au || ad;

        // The vertical word is chosen when there is no horizontal neighbour, or when both exist
        // and directionFlag is set. With no neighbours at all, nothing is selected and "" is
        // returned.
        if (!rl || (ud && directionFlag)) {
            if (ud) {
                // Walk up to the first letter of the vertical run before collecting it.
                for (startCol = jCol, endCol = jCol, selectedRow = iRow; selectedRow > 0 && cells[selectedRow - 1][jCol] != '\0'; selectedRow--)
                    ;
                for (int k = selectedRow; k < width && cells[k][jCol] != '\0'; k++) {
                    newW += cells[k][jCol];
                    endRow = k;
                }
                selected = true;
            }
        } else {
            endRow = iRow;
            for (selectedRow = iRow, startCol = jCol; startCol > 0
                    && cells[iRow][startCol - 1] != '\0'; startCol--)
                ;
            for (int k = startCol; k < height && cells[iRow][k] != '\0'; k++) {
                newW += cells[iRow][k];
                endCol = k;
            }
            selected = true;
        }

        lastCol = jCol;
        lastRow = iRow;
        selectedWord = newW;
        return newW;
    }

    public void refreshPanel() {
        this.panel.drawFrame();
    }


    public void stopGame() {
        renderer.complete = true;
        // Adding timeOffset makes time from a restored game count toward the total.
        long gameTime = System.currentTimeMillis() - startTime + timeOffset;
        panel.activity.onProgress(gameTime);
    }

    public final boolean canPlace(String newWord, int start, int str, char[] snippet1, boolean hori) {
        // On the first pass, words may only begin at even indexes.
        if (hori && start % 2 == 1) return false;
        if (newWord.length() < 3) return false;
        if (newWord.length() > 10) return false;
        if (newWord.length() > str) return false;
        if (newWord.contains("%")) return false;
        // The cells directly before and after the span must be empty, so a word never touches an
        // adjacent letter. For start 2 and length 3 in a line of 7, this checks indexes 1 and 5.
        if (start > 0 && snippet1[start - 1] != '\0') return false;
        if (newWord.length() + start < str && snippet1[newWord.length() + start] != '\0')
            return false;
        return true;
    }

    public class WordCandidate implements Comparable {
        public String text = "";
        public int startIndex;
        public int endIndex;

        public WordCandidate(String newWord, int start, int end) {
            text = newWord;
            startIndex = start;
            endIndex = end;
        }

        @Override
        public int compareTo(Object another) {
            WordCandidate wc = (WordCandidate) another;
            if (wc == null) return 1;
            // Orders candidates by word length, shortest first.
            return text.length() - wc.text.length();
        }

    }

    public final String getWordAt(int i, int j) {
        if (cells[i][j] == '\0')
            return "";
        // Calling again on the same cell flips directionFlag, so when both directions are possible
        // the other word's definition is looked up.
        String def = state.getDefinition(selectWord(i, j));
        if (def == null || def.length() == 0)
            def = state.getDefinition(selectWord(i, j));
        return def;
    }

    /**
     * '-' blocks horizontal words, '|' blocks vertical ones, and '+' blocks both; '\0' blocks
     * neither.
     */
    public class LineGrid {
        public char[][] cells;

        public LineGrid(int width, int height) {
            cells = new char[width][height];
        }

        public void markHorizontal(int row, int col) {
            if (cells[row][col] == '|' || cells[row][col] == '+')
                cells[row][col] = '+';
            else cells[row][col] = '-';
        }

        public void markCross(int row, int col) {
            cells[row][col] = '+';
        }

        public void markVertical(int row, int col) {
            if (cells[row][col] == '-' || cells[row][col] == '+')
                cells[row][col] = '+';
            else cells[row][col] = '|';
        }

        public char charAt(int x, int y) {
            return cells[x][y];
        }
    }

    public class Position {
        public int row, col;

        public Position(int iRow, int jCol) {
            row = iRow;
            col = jCol;
        }

        @Override
        public boolean equals(Object other) {

            if (other == null)
                return false;
            if (other == this)
                return true;
            // Only exact Position instances compare equal.
            if (other.getClass() != Position.class)
                return false;
            Position otherPoint = (Position) other;
            return (row == otherPoint.row && col == otherPoint.col);
        }

        @Override
        public int hashCode() {
            // For example, (1,2) hashes to 75; equals still separates any colliding pairs.
            return row * 73 + col;

        }
    }

    public class PositionQueue {
        public List<Position> queue;
        public int rows, cols;
        public Random random;
        public boolean first;

        public PositionQueue(int nNumRows, int nNumCols) {
            // cols holds the first-index bound and rows the second, matching cells[first][second].
            cols = nNumRows;
            rows = nNumCols;
            queue = new ArrayList<Position>();
            first = true;
            random = new Random();
        }

        public Position next() {
            if (first) {

                first = false;
                // The first call returns a random position with both coordinates even, e.g.
                // nextInt giving 5 yields 4.
                return new Position(random.nextInt(cols) / 2 * 2, random.nextInt(rows) / 2 * 2);
            }

            if (queue.isEmpty())
                return null;
            return queue.remove(0);
        }

        public void add(int r, int c) {
            // Out-of-range and duplicate positions are ignored. Shuffling after each add makes
            // next() take a random queued position.
            if (r >= cols || c >= rows) return;
            Position p = new Position(r, c);
            if (!queue.contains(p)) {
                queue.add(p);
                Collections.shuffle(queue);
            }
        }

    }

    public class WordLengthComparator implements Comparator {

        @Override
        public int compare(Object a, Object b) {
            WordCandidate w1 = ((WordCandidate) a);
            WordCandidate w2 = ((WordCandidate) b);
            int lengthDiff = w1.text.length() - w2.text.length();
            if (lengthDiff != 0) {
                // Only 3-letter candidates rank below the others; all other pairs compare equal,
                // so a stable sort keeps their existing order.
                if (w1.text.length() == 3) return -1;
                else if (w2.text.length() == 3) return 1;
            }
            return 0;
        }
    }
}
