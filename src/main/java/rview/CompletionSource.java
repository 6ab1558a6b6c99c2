package rview;

/**
 * The tables that SQL autocomplete proposes: one scanner per schema, and the scanner of the schema
 * the connection works in.
 */
public class CompletionSource {

    TableScanner defaultScanner;

    TableScanner[] scanners;
}
