/*
 * Supplies the DatabaseDialect name, jTDS driver class and connection URLs for Sybase ASE;
 * buildUrl defaults a null port to 5000.
 */
package rview;

public final class SybaseAseJtdsDialect extends DatabaseDialect {
  

    /** {@inheritDoc} */
    @Override
    public final String getDatabaseName() {
        return "Sybase ASE (jTDS)";
    }
    
    /** {@inheritDoc} */
    @Override
    public final String getDriverClassName() {
        return "net.sourceforge.jtds.jdbc.Driver";
    }
    
    /** {@inheritDoc} */
    @Override
    public final String buildUrl(String host, String port, String database) {
        if (port == null) {
            port = "5000";
        }
        return "jdbc:jtds:sybase://" + host + ":" + port + ";DatabaseName=" + database;
    }

    /** {@inheritDoc} */
    @Override
    public final String getUrlTemplate() {
        return "l_dburl=" + "jdbc:jtds:sybase://<server>:<port5000>;DatabaseName=<database>";
    }
    
}
