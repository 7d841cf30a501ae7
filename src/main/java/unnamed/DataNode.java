/*
 * Deprecated contract for a node that reports state flags, converts its value to bytes, boxed
 * numbers or text, and links to parent, sibling, metadata and handle.
 */
package unnamed;

@Deprecated
public interface DataNode<K, V> {

	boolean isPresent();

	boolean isAbsent();

	boolean isEmpty();

	boolean isLocked();

	boolean isHidden();

	boolean isReadOnly();

	boolean isDeleted();

	byte[] asBytes();

	Boolean asBooleanObject();

	Long asLongObject();

	Integer asIntegerObject();

	Float asFloatObject();

	String asString();

	String asText();

	DataNode getParent();

	DataNode getSibling();

	boolean isAvailable();

	V getValue();

	String getLabel();

	NodeMetadata getMetadata();

	NodeHandle getHandle();
}
