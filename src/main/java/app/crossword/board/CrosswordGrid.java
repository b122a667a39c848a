/*
 * Generates and holds a crossword layout in a character grid, where '\0' marks an empty cell, and
 * answers word selection and definition lookups on it. The generating constructor runs fillGrid
 * twice: a first pass seeded at a random even position and kept to even rows, columns and start
 * offsets, then a pass seeded from every filled cell. Each placed word marks its cells and the
 * cells around it in a parallel LineGrid so later words neither run alongside it nor extend it.
 * selectWord and getWordAt share the selection fields (start/end bounds, selectedWord,
 * lastRow/lastCol, directionFlag), so calling either changes what the next call returns.
 */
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
     * First index runs over width and second over height throughout the class; '\0' is an empty
     * cell.
     */
    public char[][] cells;

    //possible words that may be placed in the row or column
    public List<WordCandidate> candidates = new ArrayList<WordCandidate>();
    //queue of positions from which words may still be placed
    public PositionQueue positionQueue;
    //clue of the selected word
    public ClueParts clue;
    //the puzzle renderer
    public PuzzleState renderer;
    //The grid that represents the lines that make up the puzzle
    public LineGrid wallGrid;
    //the state of the answers,()e.g. correct, incorrect)
    public Grid checker;
    //row and column data for start and end of word
    public int startRow = 0, endRow = 0, startCol = 0, endCol = 0;
    //regular painter object
    public Paint paint;
    public int hintCount;
    //source of the words and their definitions
    public CrossWordDatabase database;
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
    public CrosswordGrid(int mode, int width, int height, CrossWordDatabase database, Bitmap letter, Bitmap black, Bitmap selected, GamePanel panel, Context ctx) {
        this.panel = panel;
        this.width = width;
        this.height = height;
        // Cell marks: '-' blocks further horizontal words in that cell, '|' blocks vertical ones
        // and '+' blocks both.
        wallGrid = new LineGrid(width, height);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);

        this.database = database;

        clue = new ClueParts();
        positionQueue = new PositionQueue(width, height);

        // Order matters: the first pass allocates a fresh cells array and consumes the queue's
        // one-time random seed, and the second pass enqueues every letter the first pass placed.
        fillGrid(true);
        fillGrid(false);

        checker = new Grid(width, height, this.cells);

        renderer = new PuzzleState(mode, letter, black, selected, this);

        // Scans cells in order until the checker accepts a selection. getWordAt must run before
        // fillLetters, because it is what sets selectedWord through selectWord.
        boolean notFound = true;
        for (int i = 0; i < width && notFound; i++)
            for (int j = 0; j < height && notFound; j++) {
                notFound = !checker.selectCell(i, j);
                if (!notFound) {
                    clue.split(getWordAt(i, j));
                    renderer.fillLetters(selectedWord);
                }
            }

        startTime = System.currentTimeMillis();
    }

    /**
     * Restore an earlier puzzle state
     */
    public CrosswordGrid(int mode, int width, int height, CrossWordDatabase database, Bitmap letter, Bitmap black, Bitmap selected, String solution,
                         String current, GamePanel panel, Context ctx, int cursorRow, int cursorCol, int timeSpent) {
        this.panel = panel;
        this.width = width;
        this.height = height;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.database = database;

        clue = new ClueParts();
        positionQueue = new PositionQueue(width, height);
        cells = new char[width][height];

        for (int i = 0; i < width; i++)
            for (int j = 0; j < height; j++) {
                // The saved solution is stored row after row, so with height 4 the cell (1,2) is
                // character 1*4+2 = 6.
                int spot = i * height + j;
                if (solution.charAt(spot) != '$') cells[i][j] = solution.charAt(spot);
                else cells[i][j] = '\0';
            }

        checker = new Grid(width, height, solution, current);
        renderer = new PuzzleState(mode, letter, black, selected, this);

        if (checker.selectCell(cursorRow, cursorCol)) {
            clue.split(getWordAt(cursorRow, cursorCol));
            renderer.fillLetters(selectedWord);
        }
        this.startTime = System.currentTimeMillis();
        // timeSpent is in seconds and is kept in milliseconds so stopGame can add it to the live
        // elapsed time.
        this.timeOffset = timeSpent * 1000L;
    }

    /**
     * Fill the grid from a queue of positions, searching for possible word placements in the row or
     * column.
     *
     * @param firstPass true for the first pass on a new grid, which skips odd rows and columns
     */
    public void fillGrid(boolean firstPass) {
        if (firstPass) cells = new char[width][height];

        if (!firstPass) {
            //set up queue of positions
            PositionQueue pq = positionQueue;

            for (int i = 0; i < pq.rows; i++) {
                for (int j = 0; j < pq.cols; j++) {
                    if (cells[i][j] != '\0') pq.add(i, j);
                }
            }
            // Shuffling the seeded queue makes the second pass visit existing letters in random
            // order.
            Collections.shuffle(pq.queue);
        }

        // On the first pass this returns the queue's random even seed position rather than a
        // queued one.
        Position next = positionQueue.next();
        int row = next.row;
        int col = next.col;
        String newWord;
        placeHorizontal(row, col, firstPass);

        while (!positionQueue.queue.isEmpty()) {
            next = positionQueue.next();
            row = next.row;
            col = next.col;
            char mark = wallGrid.charAt(row, col);
            // A cell already holding or blocked for a horizontal word is skipped for horizontal
            // placement.
            boolean blocked = (mark == '-') || (mark == '+');
            if (!blocked) {

                placeHorizontal(row, col, firstPass);
            }
            // The mark is read again because placeHorizontal may just have set this cell to '-'.
            // That mark does not block the vertical check, so a new horizontal word can still be
            // crossed here.
            mark = wallGrid.charAt(row, col);
            blocked = (mark == '|') || (mark == '+');
            if (!blocked) {
                row = next.row;
                col = next.col;
                candidates.clear();
                // During the first pass odd columns get no vertical candidates, leaving the list
                // empty so nothing is placed.
                if (!firstPass || col % 2 != 1) {
                    char[] line = new char[width];
                    for (int i = 0; i < width; i++) {
                        line[i] = cells[i][col];
                    }
                    String subWord = "";
                    for (int i = 0; i < width; i++) {

                        // Wall cells become '%', empty cells '_' and filled cells their letter,
                        // giving a pattern string that canPlace and the database lookup use.
                        boolean wall = wallGrid.charAt(i, col) == '|' || wallGrid.charAt(i, col) == '+';
                        if (wall) subWord += '%';
                        else
                            subWord += cells[i][col] == '\0' ? "_" : cells[i][col] + "";
                    }
                    // Each candidate spans i..j with i at most row and j at least row, so it
                    // covers the current position. With row 3 and width 8 this tries 4*5 = 20
                    // substrings.
                    for (int i = 0; i <= row; i++) {
                        for (int j = row; j < width; j++) {
                            String pick = subWord.substring(i, j + 1);
                            if (canPlace(pick, i, width, line, firstPass))
                                candidates.add(new WordCandidate(pick, i, j));
                        }
                    }
                    // On an odd word count the candidates are shuffled and stably sorted so only
                    // length-3 patterns move to the front, which the reverse then sends to the
                    // back. Otherwise they are sorted by length, and reversing puts the longest
                    // first.
                    if (solvedWords.size() % 2 != 0) {
                        Collections.shuffle(candidates);
                        Collections.sort(candidates, new WordLengthComparator());
                    } else Collections.sort(candidates);

                    Collections.reverse(candidates);
                }
                int idx = -5;
                newWord = "";
                for (WordCandidate wc : candidates) {
                    // The first candidate for which the database returns a word not yet used wins.
                    // An empty result counts as no match.
                    newWord = database.getRandomLemma(wc.text);
                    if (solvedWords.contains(newWord)) newWord = "";
                    if (!newWord.equals("")) {
                        idx = wc.startIndex;
                        break;
                    }
                }
                if (!newWord.equals("")) {
                    solvedWords.add(newWord);

                    for (int i = 0; i < newWord.length(); i++) {
                        cells[idx + i][col] = newWord.charAt(i);
                        wallGrid.markVertical(idx + i, col);
                        positionQueue.add(idx + i, col);
                    }

                    // Interior letters block the neighbouring columns for vertical words, so no
                    // parallel vertical word can sit directly beside this one. The two end letters
                    // are left open.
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

                    // The cells just above and below the word get '+' so no word in either
                    // direction can touch its ends.
                    c = idx - 1;
                    if (c >= 0) {
                        wallGrid.markCross(idx - 1, col);
                    }
                    if (newWord.length() + idx < width) wallGrid.markCross(idx + newWord.length(), col);
                }
            }

        }
    }

    /**
     * Horizontal counterpart of the vertical branch in fillGrid. It builds the pattern along the
     * row, picks the first unused database word among the ordered candidates, writes it, then
     * blocks the adjacent rows beside interior letters and both end cells. Nothing is placed when
     * no candidate yields a word.
     */
    public final void placeHorizontal(int row, int col, boolean firstPass) {
        String newWord;
        candidates.clear();
        // On the first pass odd rows are skipped entirely.
        if (!firstPass || row % 2 != 1) {
            char[] line = new char[height];
            for (int i = 0; i < height; i++) {
                line[i] = cells[row][i];
            }
            String subWord = "";
            for (int i = 0; i < height; i++) {
                boolean wall = wallGrid.cells[row][i] == '-' || wallGrid.cells[row][i] == '+';
                if (wall) subWord += '%';
                else
                    subWord += cells[row][i] == '\0' ? "_" : cells[row][i] + "";
            }

            // Every candidate range contains col: starts run from 0 to col and ends from col to
            // height-1.
            for (int i = 0; i <= col; i++) {
                for (int j = col; j < height; j++) {
                    String pick = subWord.substring(i, j + 1);
                    if (canPlace(pick, i, height, line, firstPass))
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
            newWord = database.getRandomLemma(wc.text);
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

        // Setting '+' directly matches markCross: the cells before and after the word are closed
        // in both directions.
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

        // Tapping the same cell twice flips the preferred direction, which matters only when the
        // cell has both horizontal and vertical neighbours.
        if (iRow == lastRow && jCol == lastCol) directionFlag = !directionFlag;

        String newW = "";
        // A left or upper neighbour counts only when its index is above 0, while right and lower
        // neighbours are bounded by height and width.
        boolean al = (jCol - 1 > 0) && (cells[iRow][jCol - 1] != '\0');
        boolean ar = (jCol + 1 < height) && (cells[iRow][jCol + 1] != '\0');
        boolean au = (iRow - 1 > 0) && (cells[iRow - 1][jCol] != '\0');
        boolean ad = (iRow + 1 < width) && (cells[iRow + 1][jCol] != '\0');
        boolean rl = ar || al;
        boolean ud = au || ad;

        // The vertical run is chosen when there is no horizontal neighbour, or when a vertical one
        // exists and the flag is set. A cell with no neighbours yields an empty word and leaves
        // selected unchanged.
        if (!rl || (ud && directionFlag)) {
            if (ud) {
                // Walks up to the first letter of the column run, then collects letters downward
                // until an empty cell or the edge, recording the run's bounds in the shared
                // fields.
                for (startCol = jCol, endCol = jCol, startRow = iRow; startRow > 0 && cells[startRow - 1][jCol] != '\0'; startRow--)
                    ;
                for (int k = startRow; k < width && cells[k][jCol] != '\0'; k++) {
                    newW += cells[k][jCol];
                    endRow = k;
                }
                selected = true;
            }
        } else {
            endRow = iRow;
            // Same walk along the row: back to the run's first letter, then forward while cells
            // are filled.
            for (startRow = iRow, startCol = jCol; startCol > 0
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
        long gameTime = System.currentTimeMillis() - startTime + timeOffset;
        panel.activity.finishGame(gameTime);
    }

    /**
     * Accepts a pattern only if it is 3 to 10 long, fits the line, crosses no wall and the cells
     * just before and after it are empty, so it cannot merge with adjacent letters. With line
     * length 9, start 2 and length 4, line[1] and line[6] must be empty. The first pass also
     * rejects odd start offsets.
     */
    public final boolean canPlace(String newWord, int start, int lineLength, char[] line, boolean firstPass) {
        if (firstPass && start % 2 == 1) return false;
        if (newWord.length() < 3) return false;
        if (newWord.length() > 10) return false;
        if (newWord.length() > lineLength) return false;
        if (newWord.contains("%")) return false;
        if (start > 0 && line[start - 1] != '\0') return false;
        if (newWord.length() + start < lineLength && line[newWord.length() + start] != '\0')
            return false;
        return true;
    }

    /**
     * A candidate slot in a row or column: the pattern text and the start and end offsets along
     * that line. The natural order is by text length.
     */
    public class WordCandidate implements Comparable<WordCandidate> {
        public String text = "";
        public int startIndex;
        public int endIndex;

        public WordCandidate(String newWord, int start, int end) {
            text = newWord;
            startIndex = start;
            endIndex = end;
        }

        @Override
        public int compareTo(WordCandidate wc) {
            if (wc == null) return 1;
            return text.length() - wc.text.length();
        }

    }

    /**
     * Returns "" for an empty cell. If the first selected word has no definition, selectWord is
     * called again on the same cell; because lastRow and lastCol now match, directionFlag flips
     * and the other direction is tried.
     */
    public final String getWordAt(int i, int j) {
        if (cells[i][j] == '\0')
            return "";
        String def = database.getDefinition(selectWord(i, j));
        if (def == null || def.length() == 0)
            def = database.getDefinition(selectWord(i, j));
        return def;
    }

    public class LineGrid {
        public char[][] cells;

        public LineGrid(int width, int height) {
            cells = new char[width][height];
        }

        /**
         * A cell already marked vertical becomes '+' instead of losing that mark; markVertical
         * keeps horizontal marks the same way.
         */
        public void markHorizontal(int row, int col) {
            if (cells[row][col] == '|' || cells[row][col] == '+')
                cells[row][col] = '+';
            else cells[row][col] = '-';
        }

        /**
         * Unconditionally closes the cell in both directions.
         */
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
            if (other.getClass() != Position.class)
                return false;
            Position otherPoint = (Position) other;
            return (row == otherPoint.row && col == otherPoint.col);
        }

        @Override
        public int hashCode() {
            // Consistent with equals: equal coordinates give equal hashes.
            return row * 73 + col;

        }
    }

    /**
     * Holds the positions still to be tried. Only the very first next() is random; after that
     * positions come from the list, which is shuffled on each insertion.
     */
    public class PositionQueue {
        public List<Position> queue;
        public int rows, cols;
        public Random random;
        public boolean first;

        public PositionQueue(int rows, int cols) {
            this.rows = rows;
            this.cols = cols;
            queue = new ArrayList<Position>();
            first = true;
            random = new Random();
        }

        public Position next() {
            if (first) {

                first = false;
                // Rounding down to even values keeps the seed on an even row and column, matching
                // the first pass's parity rule; for example 7 becomes 6 and 5 becomes 4.
                return new Position(random.nextInt(rows) / 2 * 2, random.nextInt(cols) / 2 * 2);
            }

            // Returns null once the queue is drained after the seed has been used.
            if (queue.isEmpty())
                return null;
            return queue.remove(0);
        }

        public void add(int r, int c) {
            // Only the upper bounds are checked here; callers pass non-negative indices.
            if (r >= rows || c >= cols) return;
            Position p = new Position(r, c);
            // Each position is queued at most once at a time, and the shuffle makes removal from
            // the front pick a random entry.
            if (!queue.contains(p)) {
                queue.add(p);
                Collections.shuffle(queue);
            }
        }

    }

    /**
     * Orders length-3 candidates before others of different length and treats every other pair as
     * equal, so a stable sort keeps their shuffled order.
     */
    public class WordLengthComparator implements Comparator<WordCandidate> {

        @Override
        public int compare(WordCandidate w1, WordCandidate w2) {
            // Equal-length pairs, including two length-3 candidates, return 0 and stay in place.
            int lengthDiff = w1.text.length() - w2.text.length();
            if (lengthDiff != 0) {
                if (w1.text.length() == 3) return -1;
                else if (w2.text.length() == 3) return 1;
            }
            return 0;
        }
    }
}
