// Stand-in for Google's ads SDK (AdRequest), which is not served. A request carries nothing.
package unnamed;

public final class AdRequest {
}
