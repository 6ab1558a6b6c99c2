package rview;

/**
 * Adds nothing to ColorPolicy; everything is inherited.
 */
public final class DefaultDatabaseDialect extends ColorPolicy {

}
