package unnamed;

/** The handle a DataNode returns; it declares nothing. */
public interface NodeHandle {
}
