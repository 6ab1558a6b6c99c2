/*
 * Supplies connection details for one database dialect: a fixed display name, the JDBC driver
 * class name, a connection URL joined from host, port and database, and a URL template prefixed
 * with l_dburl=. Each method returns a constant or a plain concatenation and keeps no state.
 */
package rview;

public final class InformixDatabaseInfo extends DatabaseDialect
{

    public InformixDatabaseInfo()
    {
    }

    @Override
    public final String getDatabaseName()
    {
        return "Informix IDS";
    }

    @Override
    public final String getDriverClassName()
    {
        return "com.informix.jdbc.IfxDriver";
    }

    @Override
    public final String buildUrl(String host, String port, String db)
    {
        // Inputs are neither checked nor escaped; a null host is appended as the text null.
        StringBuilder builder = (new StringBuilder()).append("jdbc:informix-sqli://").append(host).append(":").append(port).append("/").append(db).append(":informixserver=<dbservername>");
        return builder.toString();
    }

    @Override
    public final String getUrlTemplate()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("l_dburl=");
        builder.append("jdbc:informix-sqli://<host>:<port1533>/<database>:informixserver=<dbservername>");
        return builder.toString();
    }
}
