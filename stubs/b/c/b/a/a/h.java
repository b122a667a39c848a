package b.c.b.a.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the mobile-ads SDK's banner view (see README): no network, nothing drawn, only an
 * empty area of the ad size that follows the screen's load, pause, resume and destroy calls.
 */
public class h extends View {
    public String adUnitId;
    public f adSize;
    public boolean loaded, paused, destroyed;

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /** Loads an ad. */
    public void b(e request) {
        loaded = true;
    }

    /** Destroys the banner. */
    public void a() {
        destroyed = true;
        loaded = false;
    }

    /** Pauses the banner. */
    public void c() {
        paused = true;
    }

    /** Resumes the banner. */
    public void d() {
        paused = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : (int) (adSize.widthDp * density);
        int height = adSize == null ? 0 : (int) (adSize.heightDp * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
