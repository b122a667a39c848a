package app.ui.listeners;

import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

public class MainActivityTask extends b.c.b.a.a.c {
    public final MainActivity activity;
    public final boolean vertical;
    public final boolean loadGame;

    public MainActivityTask(MainActivity activity, boolean vertical, boolean loadGame) {
        this.activity = activity;
        this.vertical = vertical;
        this.loadGame = loadGame;
    }

    /**
     * Starts the game with the orientation and the load flag captured when this task was created.
     */
    @Override
    public void a() {
        activity.startGame(vertical,loadGame);
    }
}
