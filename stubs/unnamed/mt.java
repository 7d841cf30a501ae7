// Stand-in for Google's ads SDK (AdSize), which is not served: a = banner, c = large banner,
// e = medium rectangle, g = smart banner.
package unnamed;

public final class mt {
    public static final mt a = new mt();
    public static final mt c = new mt();
    public static final mt e = new mt();
    public static final mt g = new mt();
}
