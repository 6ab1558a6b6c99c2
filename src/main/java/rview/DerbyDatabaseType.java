/*
 * Supplies the driver class, display name and connection URL format for a networked Derby
 * database.
 */
package rview;

public final class DerbyDatabaseType extends DatabaseDialect
{
  @Override
  public final String getDatabaseName()
  {
    return "JavaDB/Derby server";
  }

  @Override
  public final String getDriverClassName()
  {
    return "org.apache.derby.jdbc.ClientDriver";
  }

  @Override
  public final String buildUrl(String databaseHost, String databasePort, String databaseName)
  {
    String port = "1527";
    port = databasePort == null ? port : databasePort;
    String query = "jdbc:derby:net://" + databaseHost + ":" + port + "/" + databaseName;
    return query;
  }
  
  @Override
  public final String getUrlTemplate()
  {
    return "l_dburl=" + "jdbc:derby:net://<host>:<port" + 1527 + ">/<databaseName>";
  }
}
