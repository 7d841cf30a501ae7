/*
 * Immutable singly linked node pairing a timestamp with a string value and its successor.
 */
package unnamed;

@Preserved
public final class TimedNode {
    final long time;
    final String value;
    final TimedNode next;

    public TimedNode(long time, String value, TimedNode next) {
        this.time = time;
        this.value = value;
        this.next = next;
    }
}
