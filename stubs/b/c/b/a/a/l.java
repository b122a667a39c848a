package b.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's interstitial ad (see README): no network. It counts as loaded
 * once b(e) was called; f() "shows" it, which ends at once as a closed ad does: it stops being
 * loaded and calls the listener's a().
 */
public class l {
    public final Context context;
    public String adUnitId;
    public c listener;
    public boolean loaded;

    public l(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad. */
    public void b(e request) {
        loaded = true;
    }

    /** Sets the listener. */
    public void c(c listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad, which closes at once. */
    public void f() {
        loaded = false;
        listener.a();
    }
}
