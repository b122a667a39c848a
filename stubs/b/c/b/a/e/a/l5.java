package b.c.b.a.e.a;

/**
 * Stand-in for the vendor library's logger type that CommonUtils.logPair takes (see README).
 */
public class l5 {
}
