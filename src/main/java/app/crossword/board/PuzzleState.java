/*
 * Per-game play state: the mode, the shuffled letter string offered to the player, word length
 * limits, the selected cell, tile bitmaps and pause/help/complete flags, alongside the grid.
 * fillLetters builds the letter string from a word according to the mode. toIndex converts a touch
 * coordinate into a row or column index.
 */
package app.crossword.board;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PuzzleState {
    /**
     * Repeats set draw odds: E fills 9 of the 53 entries, so it comes up most often as padding.
     */
    public char[] letterPool = new char[]{'A', 'A', 'A', 'A', 'B', 'C', 'D', 'D', 'D', 'E', 'E', 'E', 'E', 'E', 'E', 'E',
            'E', 'E', 'F', 'G', 'G', 'H', 'I', 'I', 'I', 'J', 'K', 'L', 'L', 'M', 'N', 'N', 'N', 'N', 'N', 'O', 'O',
            'O', 'P', 'R', 'R', 'R', 'S', 'S', 'S', 'T', 'T', 'T', 'T', 'U', 'V', 'W', 'Z'};
    public final static String KEYBOARD_ROWS[] = new String[] {
            "QWERTYUIOP",
            "ASDFGHJKL-",
            "ZXCVBNM<<=",
    };

    public int minWordLength = 3;
    public int maxWordLength = 10;

    public int mode = 0;
    public String letters = "";

    public int selectedRow = -1;
    public int selectedCol = -1;

    public Bitmap letterTile, blackTile, selectedTile;

    public boolean complete = false;
    public boolean paused = false;
    // With help on, a typed letter that differs from the solution is drawn in another colour.
    public boolean showHelp = false;


    public CrosswordGrid grid;

    public void fillLetters(String word){
        // Mode 2 keeps whatever letters already holds.
        if (mode == 2) {

            return;
        }

        ArrayList<Character> aChars = new ArrayList<Character>();
        for (char ch : word.toCharArray()) {
            aChars.add(ch);
        }
        // Mode 1 pads with random pool letters up to 10, so "CAT" gains 7; a word of 10 or more
        // gets none. Mode 0 only shuffles the word's own letters.
        if(mode == 1) {
            Random random = new Random();
            while (aChars.size() < 10) {
                aChars.add(letterPool[random.nextInt(letterPool.length)]);
            }
        }
        Collections.shuffle(aChars);
        char[] charArray = new char[aChars.size()];
        for (int i = 0; i < aChars.size(); i++) {
            charArray[i] = aChars.get(i);
        }

        String shuffled = "";
        for (int i=0; i<charArray.length; i++) shuffled += charArray[i];
        letters = shuffled;
    }

    public PuzzleState(int mode, Bitmap letterTile, Bitmap blackTile, Bitmap selectedTile, CrosswordGrid grid){
        this.letterTile = letterTile;
        this.blackTile = blackTile;
        this.selectedTile = selectedTile;
        this.mode = mode;
        this.grid = grid;

        // Modes 0 and 1 allow words of 2 to 6 letters; other modes keep 3 to 10.
        if(mode == 0 || mode == 1) {
            minWordLength = 2;
            maxWordLength = 6;
        }
    }
    /**
     * Scales value into count equal bands of size and clamps the result: with size 500 and count
     * 10, 250 gives floor(5.0) = 5, 500 gives 10 clamped to 9, and -3 gives 0.
     */
    public final int toIndex(float value, int size, int count){
        return (int) Math.max(0, Math.min(count - 1, Math.floor((value / size) * count)));
    }

}
