/*
 * Declares a ColorPolicy subclass that adds no members of its own.
 */
package rview;

public class DefaultSubtype extends ColorPolicy {
}
