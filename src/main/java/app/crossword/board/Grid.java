/*
 * Holds the crossword as a rows-by-columns array of cells, built either from a char matrix or from
 * two row-major strings holding the solution and the typed state. A cursor moves only onto
 * editable cells through selectCell, and moveCursorBack erases and steps backward unless the grid
 * is frozen. The finished and solved flags are kept here for callers.
 */
package app.crossword.board;

public class Grid {
    public Cell[][] cells;
    public boolean frozen = false;
    public boolean finished = false;
    public boolean solved = false;

    public int rows, columns;
    /**
     * moveCursorBack uses these as its lower limits; the cursor starts at -1,-1, which isInside
     * rejects, so no cell is selected at first.
     */
    public int minRow = 0, maxRow = 0, minCol = 0, maxCol = 0;
    public int cursorRow = -1, cursorCol = -1;

    public Grid(int r, int c, char[][] grid){
        columns = c;
        rows = r;
        cells = new Cell[this.rows][this.columns];
        for(int i=0; i<this.rows; i++){
            for(int j=0;j< columns; j++){
                // '\0' marks a block; any other character becomes an editable letter cell.
                if (grid[i][j] != '\0')
                    cells[i][j] = new Cell(grid[i][j], i, j);
                else
                    cells[i][j] = new Cell(i, j);
            }
        }
    }

    public Grid(int r, int c, String grid, String state){
        columns = c;
        rows = r;
        cells = new Cell[this.rows][this.columns];
        for(int i=0; i<this.rows; i++){
            for(int j=0;j< columns; j++){
                // Cells are read in row-major order, so in a 3-column grid cell (1,2) is character
                // 5. '$' marks a block, and both strings need at least rows*columns characters.
                if (grid.charAt(i*columns+j) != '$'){
                    cells[i][j] = new Cell(grid.charAt(i*columns+j), i, j);
                    cells[i][j].typed = state.charAt(i*columns+j);
                }
                else
                    cells[i][j] = new Cell(i, j);
            }
        }
    }

    public final boolean isInside(int row, int col){
        // Bounds are checked before the array is indexed, so -1 or out-of-range values return
        // false instead of throwing.
        return row >= 0 && row < this.rows && col >= 0 && col < columns && cells[row][col].editable;
    }

    /**
     * Clears the current cell, then moves up one row if that stays within minRow, otherwise left
     * one column. The new position is not checked for being editable.
     */
    public void moveCursorBack(){
        if(frozen)
            return;
        if(isInside(cursorRow, cursorCol)){
            cells[cursorRow][cursorCol].typed = ' ';
            if(this.cursorRow - 1 >= minRow)
                this.cursorRow--;
            else if(this.cursorCol - 1 >= minCol)
                this.cursorCol--;
        }
    }

    /**
     * An invalid target returns false and leaves the cursor where it was.
     */
    public boolean selectCell(int row, int col){
        boolean isValid = isInside(row, col);
        if(isValid){
            cursorRow = row;
            cursorCol = col;
        }
        return isValid;
    }
}
