/*
 * Holds an image's path, alt text and title as strings. Each one can be read directly or through
 * an AsFieldAttribute method that builds a new StringFieldAttribute from the current value.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ImagePathData extends FieldContainerData {

    private String path;
    private String alt;
    private String title;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns a new attribute on every call, so callers never share one attribute object and a
     * later setPath call does not change an attribute already returned; the alt and title wrappers
     * follow the same pattern.
     */
    public StringFieldAttribute getPathAsFieldAttribute() {
        StringFieldAttribute attr;
        attr = new StringFieldAttribute();
        attr.setValue(this.path);
        return attr;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public StringFieldAttribute getAltAsFieldAttribute() {
        StringFieldAttribute attr;
        attr = new StringFieldAttribute();
        attr.setValue(this.alt);
        return attr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public StringFieldAttribute getTitleAsFieldAttribute() {
        StringFieldAttribute attr;
        attr = new StringFieldAttribute();
        attr.setValue(this.title);
        return attr;
    }

}
