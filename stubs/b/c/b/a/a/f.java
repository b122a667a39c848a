package b.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's ad size (see README): a banner as wide as asked, 50 dp high.
 */
public final class f {
    public final int widthDp;
    public final int heightDp;

    private f(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static f a(Context context, int widthDp) {
        return new f(widthDp, 50);
    }
}
