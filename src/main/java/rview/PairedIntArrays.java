/*
 * Base type whose constructor allocates two int arrays of the same length.
 */
package rview;

public abstract class PairedIntArrays {
    int[] first;
    int[] second;

    PairedIntArrays(int len, double value, String label, String text) {
        first = new int[len];
        second = new int[len];
    }

}
