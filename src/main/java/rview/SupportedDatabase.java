package rview;

import java.math.BigDecimal;

import org.tommick.oak.core.entity.EntityData;

/**
 * A row of T_SUPPORT: a database type registered with its URL pattern, driver class and web site.
 */
public final class SupportedDatabase implements EntityData {

    /**
     * a primary key
     */
    private BigDecimal id = null;

    /**
     * a name
     */
    private String name = null;

    /**
     * a urlPattern
     */
    private String urlPattern = null;

    /**
     * a driverClass
     */
    private String driverClass = null;

    /**
     * a webSite
     */
    private String webSite = null;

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
     * retrieves the urlPattern
     * @return the urlPattern
     */
    public final String getUrlPattern() {
        return (urlPattern);
    }

    /**
     * sets the urlPattern
     * @param urlPattern the urlPattern
     */
    public final void setUrlPattern(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    /**
     * retrieves the driverClass
     * @return the driverClass
     */
    public final String getDriverClass() {
        return (driverClass);
    }

    /**
     * sets the driverClass
     * @param driverClass the driverClass
     */
    public final void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    /**
     * retrieves the webSite
     * @return the webSite
     */
    public final String getWebSite() {
        return (webSite);
    }

    /**
     * sets the webSite
     * @param webSite the webSite
     */
    public final void setWebSite(String webSite) {
        this.webSite = webSite;
    }

} // end class
