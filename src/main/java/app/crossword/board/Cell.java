/*
 * One crossword square: its solution letter, the letter the player typed, and whether it is
 * editable or revealed.
 */
package app.crossword.board;

public class Cell {
    public char letter = '$';
    public char typed = ' ';
    public boolean editable = false;
    public boolean revealed = false;

    public Cell(int row, int col) {
    }

    public Cell(char ch, int row, int col){
        this.letter = ch;
        this.editable = true;
    }
}
