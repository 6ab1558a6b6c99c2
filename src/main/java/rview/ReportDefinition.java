package rview;

import java.math.BigDecimal;

import org.tommick.oak.core.entity.EntityData;

/**
 * A data value object.
 */
public final class ReportDefinition implements EntityData {

    /**
     * a primary key
     */
    private BigDecimal id = null;

    /**
     * a name
     */
    private String name = null;

    /**
     * a description
     */
    private String description = null;

    /**
     * a query
     */
    private String query = null;

    /**
     * a template
     */
    private String template = null;

    /**
     * retrieves the primary key of this table
     * @return the primary key
     */
    public final BigDecimal getId() {
        return (id);
    }

    /**
     * sets the primary key of this table
     * @param id the primary key
     */
    public final void setId(BigDecimal id) {
        this.id = id;
    }

    /**
     * retrives the name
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
     * retrieves the description
     * @return the description
     */
    public final String getDescription() {
        return (description);
    }

    /**
     * sets the description
     * @param description the description
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * retrieves the query
     * @return the query
     */
    public final String getQuery() {
        return (query);
    }

    /**
     * sets the query
     * @param query the query
     */
    public final void setQuery(String query) {
        this.query = query;
    }

    /**
     * retrieves the template
     * @return the template
     */
    public final String getTemplate() {
        return (template);
    }

    /**
     * sets the template
     * @param template the template
     */
    public final void setTemplate(String template) {
        this.template = template;
    }

} // end class
