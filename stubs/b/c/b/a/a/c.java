package b.c.b.a.a;

/**
 * Stand-in for the mobile-ads SDK's ad listener (see README). a() is called when an interstitial
 * closes.
 */
public abstract class c {
    public abstract void a();
}
