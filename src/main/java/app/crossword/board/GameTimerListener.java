package app.crossword.board;

/**
 * Callbacks for a game timer's start, stop and progress ticks.
 */
public interface GameTimerListener {
    public void onStart();
    public void onStop();
    public void onProgress(long time);

}
