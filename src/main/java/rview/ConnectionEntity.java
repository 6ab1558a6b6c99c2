package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * A data value object for a row of the T_CONNECTION table.
 */
public final class ConnectionEntity implements EntityData {
    
    /**
     * a connection id
     */
    private BigDecimal connectionId = null;
    
    /**
     * a connection type
     */
    private BigDecimal connectionType = null;
    
    /**
     * a connection name
     */
    private String connectionName = null;
    
    /**
     * a connection source
     */
    private BigDecimal connectionSource = null;
    
    /**
     * a database url
     */
    private String dbUrl = null;
    
    /**
     * an access user name
     */
    private String accessUserName = null;
    
    /**
     * an access password
     */
    private String accessPassword = null;
    
    /**
     * a creator id
     */
    private BigDecimal creatorId = null;
    
    /**
     * a create date
     */
    private Timestamp createDate = null;

    /**
     * retrives the connection id
     * @return the connection id
     */
    public final BigDecimal getConnectionId() {
        return (connectionId);
    }
    
    /**
     * sets the connection id
     * @param connectionId the connection id
     */
    public final void setConnectionId(BigDecimal connectionId) {
        this.connectionId = connectionId;
    }
    
    /**
     * retrieves the connection type
     * @return the connection type
     */
    public final BigDecimal getConnectionType() {
        return (connectionType);
    }
    
    /**
     * sets the connection type
     * @param connectionType the connection type
     */
    public final void setConnectionType(BigDecimal connectionType) {
        this.connectionType = connectionType;
    }
    
    /**
     * retrieves the connection name
     * @return the connection name
     */
    public final String getConnectionName() {
        return (connectionName);
    }
    
    /**
     * sets the connection name
     * @param connectionName the connection name
     */
    public final void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }
    
    /**
     * retrieves the connection source
     * @return the connection source
     */
    public final BigDecimal getConnectionSource() {
        return (connectionSource);
    }
    
    /**
     * sets the connection source
     * @param connectionSource the connection source
     */
    public final void setConnectionSource(BigDecimal connectionSource) {
        this.connectionSource = connectionSource;
    }
    
    /**
     * retrieves the database url
     * @return the database url
     */
    public final String getDbUrl() {
        return (dbUrl);
    }
    
    /**
     * sets the database url
     * @param dbUrl the database url
     */
    public final void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }
    
    /**
     * retrieves the access user name
     * @return the access user name
     */
    public final String getAccessUserName() {
        return (accessUserName);
    }
    
    /**
     * sets the access user name
     * @param accessUserName the access user name
     */
    public final void setAccessUserName(String accessUserName) {
        this.accessUserName = accessUserName;
    }
    
    /**
     * retrieves the access password
     * @return the access password
     */
    public final String getAccessPassword() {
        return (accessPassword);
    }
    
    /**
     * sets the access password
     * @param accessPassword the access password
     */
    public final void setAccessPassword(String accessPassword) {
        this.accessPassword = accessPassword;
    }
    
    /**
     * retrieves the creator id
     * @return the creator id
     */
    public final BigDecimal getCreatorId() {
        return (creatorId);
    }
    
    /**
     * sets the creator id
     * @param creatorId the creator id
     */
    public final void setCreatorId(BigDecimal creatorId) {
        this.creatorId = creatorId;
    }
    
    /**
     * retrieves the create date
     * @return the create date
     */
    public final Timestamp getCreateDate() {
        return (createDate);
    }
    
    /**
     * sets the create date
     * @param createDate the create date
     */
    public final void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

} // end class
