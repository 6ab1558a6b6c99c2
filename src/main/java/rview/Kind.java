/*
 * Five fixed constants, each tagged with an int, are compared by that value through matches; the
 * private constructor allows no other instances.
 */
package rview;

public final class Kind {
    public static final Kind ZERO = new Kind(0);
    public static final Kind ONE = new Kind(1);
    public static final Kind THREE = new Kind(3);
    public static final Kind FOUR = new Kind(4);
    public static final Kind SIX = new Kind(6);
    private int value;

    private Kind(int value) {
        this.value = value;
    }

    /**
     * other must be non-null.
     */
    public final boolean matches(Kind other) {
        if (value == other.value) {
            return true;
        }
        else {
            return false;
        }
    }
}
