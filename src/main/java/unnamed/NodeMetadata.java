package unnamed;

/** The metadata a DataNode returns; it declares nothing. */
public interface NodeMetadata {
}
