package app.ui.listeners;

import com.valnolix.kruiswoordpuzzel.activities.MainActivity;

public class MainActivityTask extends b.c.b.a.a.c {
    public final MainActivity activity;
    public final boolean enabled;
    public final boolean visible;

    public MainActivityTask(MainActivity activity, boolean enabled, boolean visible) {
        this.activity = activity;
        this.enabled = enabled;
        this.visible = visible;
    }

    /**
     * Starts the game with the enabled and visible flags captured when this task was created.
     */
    @Override
    public void a() {
        activity.startGame(enabled,visible);
    }
}
