/*
 * Pairs an int setting value with a label; toString returns the label so a spinner row shows text
 * rather than the object.
 */
package app.crossword.board;

public class SpinnerOption {
    public String label;
    public int value;

    public SpinnerOption(int val, String lab) {
        this.label = lab;
        this.value = val;
    }

    @Override
    public String toString() {
        return label;
    }
}
