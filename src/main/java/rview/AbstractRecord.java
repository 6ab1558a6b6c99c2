/*
 * Empty abstract base class with only a public no-argument constructor.
 */
package rview;

public abstract class AbstractRecord {

    public AbstractRecord() { }

}
