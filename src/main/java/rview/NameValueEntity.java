package rview;

import org.tommick.oak.core.entity.EntityData;

/**
 * A data value object holding a name and a value.
 */
public final class NameValueEntity implements EntityData {
    
    /**
     * a name
     */
    private String name = null;
    
    /**
     * a value
     */
    private String value = null;

    /**
     * retrieves the name
     * @return the name
     */
    public final String getName() {
        return (name);
    }
    
    /**
     * sets the name
     * @param name the name
     */
    public final void setName(String name) {
        this.name = name;
    }
    
    /**
     * retrieves the value
     * @return the value
     */
    public final String getValue() {
        return (value);
    }
    
    /**
     * set the value
     * @param value the value
     */
    public final void setValue(String value) {
        this.value = value;
    }

} // end class
