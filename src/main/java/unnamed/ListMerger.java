package unnamed;

/** Merges two list values into one. */
abstract class ListMerger {
    public abstract String merge(String a, String b);
}
