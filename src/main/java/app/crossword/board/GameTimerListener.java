package app.crossword.board;

/**
 * What the game panel asks of its screen: the give-up dialog, leaving the game, and the end of the
 * game with its time.
 */
public interface GameTimerListener {
    public void showGiveUpDialog();
    public void exitGame();
    public void finishGame(long time);

}
