// Stand-in for Google's ads SDK (AdListener), which is not served: the ad callbacks, empty by default.
package unnamed;

public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
