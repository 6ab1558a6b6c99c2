/*
 * Declares no members of its own; it only extends Business2.
 */
package rview;

public interface Business
        extends Business2 {
}
