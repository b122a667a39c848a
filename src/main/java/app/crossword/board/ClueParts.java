/*
 * Splits a clue into two display lines at a space near its middle; until split succeeds, both
 * parts are empty strings.
 */
package app.crossword.board;

public class ClueParts {
    public String[] parts = new String[2];

    public ClueParts() {
        parts[0] = "";
        parts[1] = "";
    }

    public void split(String clue){
        // A null or empty clue leaves the previous parts untouched.
        if(clue == null || clue.equalsIgnoreCase(""))
            return;
        int wordSpaceIndex = clue.length()/2;
        int beforeSpaceIndex = wordSpaceIndex;
        // The split lands just before the space, unless the middle character is the space itself.
        while (wordSpaceIndex < clue.length() && clue.charAt(wordSpaceIndex) != ' ') {
            beforeSpaceIndex = wordSpaceIndex;
            wordSpaceIndex++;
        }
        parts = new String[2];
        // If no space follows the middle, beforeSpaceIndex ends on the last index and the whole
        // clue becomes the first line: "abcd ef" gives "abcd" and " ef", but "abcdef" gives
        // "abcdef" and "".
        if(beforeSpaceIndex+1 < clue.length()){
            parts[0] = clue.substring(0, beforeSpaceIndex+1);
            parts[1] = clue.substring(beforeSpaceIndex+1, clue.length());
        }
        else {
            parts[0] = clue;
            parts[1] = "";
        }
        parts[0] = parts[0] != null ? parts[0] : "";
        parts[1] = parts[1] != null ? parts[1] : "";
    }
}
