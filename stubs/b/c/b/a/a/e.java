package b.c.b.a.a;

/**
 * Stand-in for the mobile-ads SDK's ad request (see README). It carries nothing: the stand-in
 * fetches no ads.
 */
public final class e {

    /** The request builder. */
    public static final class a_2 {
        public e a() {
            return new e();
        }
    }
}
