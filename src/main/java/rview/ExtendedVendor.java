/*
 * Declares no members, so implementers take on Business2's contract unchanged.
 */
package rview;

public interface ExtendedVendor extends Business2
{
}
