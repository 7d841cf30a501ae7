// Stand-in for Google's ads SDK (AdRequest.Builder), which is not served.
package unnamed;

public final class AdRequestBuilder {
    public AdRequest build() {
        return new AdRequest();
    }
}
