/*
 * Supplies the Oracle thin-driver form of a database dialect: a fixed driver class and display
 * name, a connection URL built from host, port and SID, schema-scoped table and column lookups,
 * and a set of canned administrative queries keyed by menu label. The private resolveSchema helper
 * feeds listTables, getColumnLists and getColumns2. It reads the "schema" property and, when that
 * is null or empty, asks the live session for its current schema and stores the answer back as a
 * user property. getSystemInfoItems hands out the menuItems labels, and getSystemInfo matches a
 * chosen label case-insensitively to one query and returns its open result set.
 */
package rview;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.solrilor.rview.utils.ConnectionRegistry;

import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

/**
 *<p>Defines the server specific behaviour associated with Oracle databases
 * accessed through the thin jdbc driver: schema resolution, table listing
 * and the Oracle specific administrative selections.</p>
 */
public final class OracleThinDatabase 
  extends DatabaseDialect {

  /**
   * string literals of the items making up the default selection list.
   */
  private static final String[] separatorItems  = new String[] {"-------------"};
  
  /**
   * string literal labels used to add nodes to the selection list which
   * identify the name of the individual database object(s) to be selected
   * in order to retrieve the associated records for display
   */
  private static final String[] menuItems = new String[] {"-------------", "Users", "Roles", 
      "Sessions", "Locks", "Recycle Bin", "-------------", "Session Properties", 
      "Session Roles", "Session Privileges", "-------------", "Tablespaces", "Data Files", 
      "Rollback Segments", "-------------", "Instance Info", "Instance Summary", "Latches", 
      "Object Count", "Waits", "-------------", "SGA", "Poorly SQLs"};

  /**
   *<p>Initializes a new instance of the 'OracleThinDatabase' class.</p>
   */
  public OracleThinDatabase() {
    
    // No per-instance state exists; everything else comes from static arrays and method overrides,
    // so the parent constructor is all that runs.
    super();
    
  }
  
  /**
   * The literal string name for the client server database type.
   * 
   * @return The literal string name for the client server database type.
   */
  @Override
  public final String getDatabaseName() { return "Oracle Thin"; }

  /**
   * The class names of the supporting jdbc driver associated with this database.
   * 
   * @return The class names of the supporting jdbc driver associated with this database.
   */
  @Override
  public final String getDriverClassName() {
  
    // A fixed fully qualified class name, returned the same on every call, paired with the
    // jdbc:oracle:thin URLs that buildUrl produces.
    return "oracle.jdbc.driver.OracleDriver";
    
  }
  
  /**
   * Attempts to determine the name of the database schema associated
   * with the current connection information. Results are cached in
   * the user properties if the schema needs to be determined
   * directly from the database session.
   * 
   * @param info              user information (contains schema property).
   * 
   * @return The name of the database schema associated with the connection.
   */
  private static String resolveSchema(UserInformation info) {
   
    // if no schema is specified we instead try to resolve
    // the current schema of the database session
    String schema = info.getString("schema");
    
    // Null and the empty string both count as "not configured". Any other value, including blanks,
    // is returned as is without touching the database.
    if ((schema == null) || "".equals(schema)) {
    
      Statement stmt     = null;
      Connection conn    = null;
      ResultSet rset     = null;

      // Any failure, including one while getting the connection, is printed and swallowed below,
      // so this method never throws to its callers.
      try {
        
        // determine the schema prefix to use for table
        // and view names for the connection user
        conn = ConnectionRegistry.getConnection(info);
        stmt = conn.createStatement();
        // sys_context('userenv','current_schema') gives the schema the session resolves
        // unqualified names against, which can differ from the login user after ALTER SESSION SET
        // CURRENT_SCHEMA. Selecting from dual yields exactly one row.
        rset = stmt.executeQuery("select sys_context('userenv', 'current_schema') from dual");
          
        // Only the single row is read. If none came back, schema keeps the null or empty value it
        // had on entry.
        if (rset.next()) {
          schema = rset.getString(1);
        }
        
        // cache the schema for future use
        if (schema != null) {
          // Stored under the same "schema" key that was read above, so the resolved name travels
          // with the user information for later calls.
          info.setUserProperty("schema", schema);
        }
        
        rset.close();
        stmt.close();
      }
      catch (Throwable t) {
        // The error is only printed. The caller receives whatever schema holds at this point,
        // which is typically still null or empty when the query failed.
        t.printStackTrace();
      }
    }
    
    // One of three outcomes: the configured value, the session's current schema, or a null or
    // empty value when neither could be found.
    return schema;
    
  }

  /**
   * Builds the jdbc connection url from the values passed in.
   * 
   * @param host                  name of the tcp/ip host.
   * @param port                  tcp/ip port associated with server (defaults to 1521)
   * @param dbname                sid of the database
   * @return the jdbc connection url
   */
  @Override
  public final String buildUrl(String host, String port, String dbname) {
    
    // Only null falls back to 1521, Oracle's default listener port. An empty string is kept and
    // yields a URL such as "jdbc:oracle:thin:@db1::ORCL".
    if (port == null) {
      port = "1521";
    }
    // Example: host "db1", port null and dbname "ORCL" give "jdbc:oracle:thin:@db1:1521:ORCL". The
    // colon before the last part marks it as a SID rather than a service name.
    return new StringBuilder()
      .append("jdbc:oracle:thin:@")
      .append(host)
      .append(":")
      .append(port)
      .append(":")
      .append(dbname)
      .toString();

  }

  /**
   * Notifies user of the expected argument format (returns 
   * a string literal). This is a convenience feature that
   * returns a default value associated with the current
   * database type selection.
   * 
   * @return format specification in literal form.
   */
  @Override
  public final String getUrlTemplate() {
  
    // Produces the hint text "l_dburl=jdbc:oracle:thin:@<host>:<port1521>:<sid>". Its placeholders
    // follow the same host, port and SID order that buildUrl emits.
    return new StringBuilder()
      .append("l_dburl=")
      .append("jdbc:oracle:thin:@<host>:<port1521>:<sid>")
      .toString();
  
  }
    
  /**
   *<p>List all table like objects associated with the database.</p>
   *
   * @param conn           database connection used to access underlying table
   *                       meta data.
   * @param info           connection information for associated database schema 
   *                       and connection attributes.
   * @return list (of type string) containing all table like names associated
   *           with the underlying database (may be empty).
   */
  @Override
  public final List listTables(Connection conn, final UserInformation info) {

    // Raw list of table name strings. It stays empty, never null, when nothing matches.
    List tableNames = new ArrayList();
    
    try {
      
      // resolveSchema may run its own query through a ConnectionRegistry connection rather than
      // through conn. Under JDBC rules, a null schema here means getTables does not narrow the
      // search by schema at all.
      String schema = resolveSchema(info);
   
      final DatabaseMetaData dmd = conn.getMetaData();
      // "%" matches every table name. The types filter comes from the "tabletypes" string array,
      // and JDBC treats a null array as "return all table types".
      ResultSet rset = dmd.getTables(null, // catalog
                                    schema, // schema
                                    "%", // table wildcard
                                    info.getStringArray("tabletypes"));
                                    
      if (rset != null) {
        while (rset.next()) {
          // TABLE_NAME is the standard column label of DatabaseMetaData.getTables rows. Names keep
          // the driver's order, which JDBC defines as by type, catalog, schema and then name.
          tableNames.add( rset.getString("TABLE_NAME") );
        }
      }
      rset.close();
    }
    catch (Throwable t) {
      // rethrow passes checked SQLExceptions through unwrapped, so callers see the original
      // exception type even though this method declares none.
      throw rethrow(t);
    }
    
    return tableNames;
    
  }

  /**
   * Returns the column lists of the named table in the resolved schema.
   * 
   * @param info              user information (contains schema property).
   * 
   * @return the column lists of the table
   * 
   */
  @Override
  public final List[] getColumnLists(Connection conn, String name, UserInformation info) {
 
    // Delegates to the static DatabaseDialect helper with a null catalog argument and the schema
    // from resolveSchema, so a blank schema property is first filled from the session.
    return DatabaseDialect.getColumnLists(conn, null, resolveSchema(info), name);
  
  }

  /**
   * Gets a result set describing the columns of the named
   * table in the resolved schema.
   * 
   * @param info              user information (contains schema property).
   * 
   * @return a result set of records containing column information.
   */
  @Override
  public final ResultSet getColumns2(Connection conn, String name, UserInformation info) {
 
    // Uses the same schema resolution as getColumnLists but goes through the getColumns3 helper,
    // which yields a raw result set instead of lists.
    return DatabaseDialect.getColumns3(conn, null, resolveSchema(info), name);
  
  }
 
  /**
   * Returns the display nodes to be placed in the user selection list.
   * 
   * @return sequence of remote list items for user interface selections
   */
  @Override
  public final RemoteDataList getSystemInfoItems() {
    
    // The separator entries "-------------" become list items like any other label. getSystemInfo
    // has no branch for them, so choosing one makes it return null.
    return toRemoteList(menuItems);
    
  }
  
  /**
   * Returns the default display nodes to be placed in the user selection list.
   * 
   * @return default sequence of remote list items for user interface selections
   */
  @Override
  public final RemoteDataList getDdlOperationItems() {
    
    // Holds a single separator item, so this list offers only a divider.
    return toRemoteList(separatorItems);
    
  }

  /**
   * This method is used to retrieve a query dependent selected result
   * set of associated records from a selected database object based
   * upon a set of select criteria.
   * 
   * @param selection	name of special selection criteria (not table name)
   * @param info      source connection information describing database host, 
   *                  username, password, schema, etc.
   * @return java.sql.ResultSet of query results, or null for an unknown selection.
   */
  @Override
  public final ResultSet getSystemInfo(String selection, UserInformation info) {
       
    Connection conn = null;
    Statement stmt  = null;
    // rset stays null unless a branch below matches a label; that null is how the method reports
    // an unknown selection.
    ResultSet rset  = null;

    try {

      // The connection is looked up from ConnectionRegistry with the caller's details, so every
      // query runs under that user's privileges. Most of them read sys.dba_* or sys.v_$ views,
      // which need access to those dictionary views.
      conn = ConnectionRegistry.getConnection( info );
      // The statement is left open when a result set is returned because closing a Statement also
      // closes its current ResultSet, which is what the caller reads.
      stmt = conn.createStatement();

      // Matching ignores case, so "users" or "USERS" also select this branch. Otherwise a label
      // must match the menuItems text exactly, including inner spaces.
      if ("Users".equalsIgnoreCase(selection)) {
        
        StringBuffer usrQuery = new StringBuffer();          
        usrQuery.append("SELECT USERNAME, USER_ID, PASSWORD, ACCOUNT_STATUS,");
        usrQuery.append("LOCK_DATE, EXPIRY_DATE, DEFAULT_TABLESPACE, ");
        usrQuery.append("TEMPORARY_TABLESPACE,CREATED,PROFILE,");
        usrQuery.append("INITIAL_RSRC_CONSUMER_GROUP,EXTERNAL_NAME ");
        usrQuery.append("FROM ");
        usrQuery.append("sys.dba_users ");
        // The second SELECT takes the SYS row and relabels it 'PUBLIC', nulling the password,
        // tablespaces, profile, consumer group and external name. This adds one synthetic PUBLIC
        // row that carries SYS's id, status and dates. UNION drops duplicate rows, and ORDER BY
        // sorts the combined result by username.
        usrQuery.append("UNION ");
        usrQuery.append("SELECT ");
        usrQuery.append("'PUBLIC' USERNAME, ");
        usrQuery.append("USER_ID, ");
        usrQuery.append("null PASSWORD, ");
        usrQuery.append("ACCOUNT_STATUS, ");
        usrQuery.append("LOCK_DATE, ");
        usrQuery.append("EXPIRY_DATE,");
        usrQuery.append("null DEFAULT_TABLESPACE, ");
        usrQuery.append("null TEMPORARY_TABLESPACE, ");
        usrQuery.append("CREATED, ");
        usrQuery.append("null PROFILE, ");
        usrQuery.append("null INITIAL_RSRC_CONSUMER_GROUP, ");
        usrQuery.append("null EXTERNAL_NAME ");
        usrQuery.append("FROM ");
        usrQuery.append("sys.dba_users ");
        usrQuery.append("WHERE ");
        usrQuery.append("username = 'SYS' ");
        usrQuery.append("ORDER BY ");
        usrQuery.append("username");

        rset      = stmt.executeQuery( usrQuery.toString() );
      }
      else if ("Roles".equalsIgnoreCase(selection)) {              
        // Returns every column of dba_roles, ordered by role name.
        rset      = stmt.executeQuery("select * from sys.dba_roles order by role");
      }
      else if ("Sessions".equalsIgnoreCase(selection)) {
      
        StringBuffer query  = new StringBuffer();
        // The quoted aliases keep mixed-case column headers, because Oracle upper-cases unquoted
        // identifiers.
        query.append("select s.username \"UserName\",");
        query.append("s.osuser \"OSUser\",");
        query.append("s.status \"Status\",");
        query.append("lockwait \"Lock Wait\",");
        query.append("s.program \"Program\",");
        query.append("s.machine \"Machine\",");
        query.append("s.logon_time \"Connect Time\",");
        query.append("s.module \"Module\",");
        query.append("p.program \"P Program\",");
        query.append("si.physical_reads \"Physical Reads\",");
        query.append("si.block_gets \"Block Gets\",");
        query.append("si.consistent_gets \"Consistent Gets\",");
        query.append("si.block_changes \"Block Changes\",");
        query.append("si.consistent_changes \"Consistent Changes\",");
        query.append("s.process \"Process\",");
        query.append("p.spid,");
        query.append("p.pid,");
        query.append("s.serial#,");
        query.append("si.sid ");
        query.append("from sys.v_$sess_io si,");
        query.append("sys.v_$session s,");
        query.append("sys.v_$process p ");
        // Sessions with a null username, such as background processes, are dropped. The (+) outer
        // joins keep sessions that lack an I/O or process row, showing nulls for those columns.
        query.append("where s.username is not null and ");
        query.append("si.sid(+) = s.sid  and ");
        query.append("p.addr(+) = s.paddr ");
        // Rows are grouped by the status text, then sorted within each status by total logical
        // reads (consistent gets plus block gets), highest first.
        query.append("order by status, si.consistent_gets + si.block_gets desc");
        
        rset      = stmt.executeQuery( query.toString() );

      }
      else if ("Locks".equalsIgnoreCase(selection)) {
      
        // Combines three UNION ALL parts with the same nine columns: enqueue locks from v_$lock,
        // latches currently held from v_$latchholder, and latches being waited for through the
        // process latchwait address.
        StringBuffer query  = new StringBuffer();
        query.append("select s.sid, s.serial#,");
        // When s.process is null, the column shows the upper-cased OS user if the process username
        // starts with '?', or else the process username. Otherwise it shows the upper-cased OS
        // user when the process username is 'ORACUSR ' (trailing space included), or else
        // s.process.
        query.append("decode(s.process, null,");
        query.append("  decode(substr(p.username,1,1), '?',   upper(s.osuser), p.username),");
        query.append("   decode(       p.username, 'ORACUSR ', upper(s.osuser), s.process)");
        query.append(") process,");
        // Sessions without a username appear as SYS followed, in parentheses, by the first four
        // characters of the process username.
        query.append("nvl(s.username, 'SYS ('||substr(p.username,1,4)||')') username,");
        query.append("decode(s.terminal, null, rtrim(p.terminal, chr(0)),");
        query.append("      upper(s.terminal)) terminal,");
        // Two-letter lock type codes map to fixed 12-character labels. An unlisted code falls
        // through to 'TYPE=' followed by the code itself.
        query.append("decode(l.type,");
        query.append("               'TM', 'DML/DATA ENQ',   'TX', 'TRANSAC ENQ',");
        query.append("              'UL', 'PLS USR LOCK',");
        query.append("             'BL', 'BUF HASH TBL',  'CF', 'CONTROL FILE',");
        query.append("              'CI', 'CROSS INST F',  'DF', 'DATA FILE   ',");
        query.append("              'CU', 'CURSOR BIND ',");
        query.append("              'DL', 'DIRECT LOAD ',  'DM', 'MOUNT/STRTUP',");
        query.append("    'DR', 'RECO LOCK   ',  'DX', 'DISTRIB TRAN',");
        query.append("    'FS', 'FILE SET    ',  'IN', 'INSTANCE NUM',");
        query.append("    'FI', 'SGA OPN FILE',");
        query.append("    'IR', 'INSTCE RECVR',  'IS', 'GET STATE   ',");
        query.append("    'IV', 'LIBCACHE INV',  'KK', 'LOG SW KICK ',");
        query.append("    'LS', 'LOG SWITCH  ',");
        query.append("    'MM', 'MOUNT DEF   ',  'MR', 'MEDIA RECVRY',");
        query.append("    'PF', 'PWFILE ENQ  ',  'PR', 'PROCESS STRT',");
        query.append("    'RT', 'REDO THREAD ',  'SC', 'SCN ENQ     ',");
        query.append("    'RW', 'ROW WAIT    ',");
        query.append("    'SM', 'SMON LOCK   ',  'SN', 'SEQNO INSTCE',");
        query.append("    'SQ', 'SEQNO ENQ   ',  'ST', 'SPACE TRANSC',");
        query.append("    'SV', 'SEQNO VALUE ',  'TA', 'GENERIC ENQ ',");
        query.append("    'TD', 'DLL ENQ     ',  'TE', 'EXTEND SEG  ',");
        query.append("    'TS', 'TEMP SEGMENT',  'TT', 'TEMP TABLE  ',");
        query.append("    'UN', 'USER NAME   ',  'WL', 'WRITE REDO  ',");
        query.append("    'TYPE='||l.type) type,");
        // Mode numbers 0 to 6 map to NONE, NULL, RS, RX, S, RSX and X; for example, lmode 3
        // becomes 'RX'. Any other number is shown as its digits. The request column uses the same
        // mapping.
        query.append("decode(l.lmode, 0, 'NONE', 1, 'NULL', 2, 'RS', 3, 'RX',");
        query.append("                4, 'S',    5, 'RSX',  6, 'X',");
        query.append("      to_char(l.lmode) ) lmode,");
        query.append("decode(l.request, 0, 'NONE', 1, 'NULL', 2, 'RS', 3, 'RX',");
        query.append("                  4, 'S', 5, 'RSX', 6, 'X',");
        query.append("                  to_char(l.request) ) lrequest, ");
        // The object text depends on the lock type. For RW, id1 '12345678' and id2 9 give
        // 'FILE#=123 BLOCK#=45678 ROW=9' via substr(id1,1,3) and substr(id1,4,5). Types not listed
        // show the raw 'ID1=.. ID2=..' pair.
        query.append("decode(l.type, 'MR', decode(u.name, null,");
        query.append("                    'DICTIONARY OBJECT', u.name||'.'||o.name), ");
        query.append("    'TD', u.name||'.'||o.name,");
        query.append("    'TM', u.name||'.'||o.name,");
        query.append("    'RW', 'FILE#='||substr(l.id1,1,3)||");
        query.append("    ' BLOCK#='||substr(l.id1,4,5)||' ROW='||l.id2, ");
        query.append("    'TX', 'RS+SLOT#'||l.id1||' WRP#'||l.id2, ");
        query.append("    'WL', 'REDO LOG FILE#='||l.id1, ");
        query.append("    'RT', 'THREAD='||l.id1, ");
        query.append("    'TS', decode(l.id2, 0, 'ENQUEUE', ");
        query.append("                           'NEW BLOCK ALLOCATION'), ");
        query.append("    'ID1='||l.id1||' ID2='||l.id2) object ");
        query.append("from   sys.v_$lock l, sys.v_$session s, sys.obj$ o, sys.user$ u, ");
        query.append("sys.v_$process p ");
        query.append("where  s.paddr  = p.addr(+) ");
        query.append(" and  l.sid    = s.sid ");
        // The outer joins on obj$ and user$ keep locks whose id1 is not an object number; their
        // owner and object name come back null.
        query.append("and  l.id1    = o.obj#(+) ");
        query.append("and  o.owner# = u.user#(+) ");
        query.append("and  l.type   != 'MR' ");
        query.append("UNION ALL ");
        // Held latches are shown with mode X and request NONE. The third part below reverses this
        // to mode NONE and request X for waiting sessions.
        query.append("select s.sid, s.serial#, s.process, s.username, s.terminal,");
        query.append("     'LATCH', 'X', 'NONE', h.name||' ADDR='||rawtohex(laddr) ");
        query.append("from   sys.v_$process p, sys.v_$session s, sys.v_$latchholder h ");
        query.append("where  h.pid  = p.pid ");
        query.append("and  p.addr = s.paddr ");
        query.append("UNION ALL ");
        query.append("select s.sid, s.serial#, s.process, s.username, s.terminal, ");
        query.append("'LATCH', 'NONE', 'X', name||' LATCH='||p.latchwait ");
        query.append("from   sys.v_$session s, sys.v_$process p, sys.v_$latch l ");
        query.append("where  latchwait is not null ");
        query.append(" and  p.addr      = s.paddr ");
        query.append("and  p.latchwait = l.addr ");
        
        rset      = stmt.executeQuery( query.toString() );

      }
      else if ("Recycle Bin".equalsIgnoreCase(selection)) {
      
        // Restricted to dropped tables, ordered by owner, type, original name and drop time.
        rset      = stmt.executeQuery("select * from dba_recyclebin where type = 'TABLE' order by owner, type, original_name, droptime");

      }
      else if ("Tablespaces".equalsIgnoreCase(selection)) {
      
        // The first UNION ALL half covers every tablespace except locally managed temporary ones,
        // sizing them from dba_data_files and dba_free_space. The second half covers only those
        // temporary ones, using dba_temp_files and bytes_cached from v_$temp_extent_pool. "order
        // by 1" then sorts all rows by name.
        StringBuffer tblspace  = new StringBuffer();
        tblspace.append("SELECT ");
        tblspace.append("d.tablespace_name \"Name\", ");
        tblspace.append("d.status \"Status\", ");
        tblspace.append("d.contents \"Type\", ");
        tblspace.append("d.extent_management \"Extent Mgmt\", ");
        // Example: 209715200 allocated bytes with 52428800 free give Size MB 200, Used MB 150 and
        // Used % 75, each rounded to two decimals.
        tblspace.append("ROUND(NVL(a.bytes / 1024 / 1024, 0), 2) \"Size MB\", ");
        tblspace.append("ROUND(NVL(a.bytes - NVL(f.bytes, 0), 0)/1024/1024, 2) \"Used MB\", ");
        tblspace.append("ROUND(NVL((a.bytes - NVL(f.bytes, 0)) / NVL(a.bytes,0) * 100, 0), 2) \"Used %\" ");
        tblspace.append("FROM ");
        tblspace.append("sys.dba_tablespaces d, ");
        tblspace.append("( ");
        tblspace.append("SELECT ");
        tblspace.append("   tablespace_name, ");
        tblspace.append("    sum(bytes) bytes ");
        tblspace.append("FROM ");
        tblspace.append("    sys.dba_data_files ");
        tblspace.append("GROUP BY ");
        tblspace.append("    tablespace_name ");
        tblspace.append(") ");
        tblspace.append("a, ");
        tblspace.append("( ");
        tblspace.append(" SELECT ");
        tblspace.append("   tablespace_name, ");
        tblspace.append("   sum(bytes) bytes ");
        tblspace.append(" FROM ");
        tblspace.append("    sys.dba_free_space ");
        tblspace.append("GROUP BY ");
        tblspace.append("    tablespace_name ");
        tblspace.append(") ");
        tblspace.append("f ");
        tblspace.append("WHERE ");
        // The outer joins keep tablespaces that have no file or free-space rows. NVL then treats
        // missing free space as 0, so used space equals size.
        tblspace.append(" d.tablespace_name     = a.tablespace_name(+) ");
        tblspace.append(" AND d.tablespace_name = f.tablespace_name(+) ");
        tblspace.append("AND NOT ");
        tblspace.append("( ");
        tblspace.append("   d.extent_management like 'LOCAL' ");
        tblspace.append("    AND d.contents like 'TEMPORARY' ");
        tblspace.append(" ) ");
        tblspace.append("UNION ALL ");
        tblspace.append("SELECT ");
        tblspace.append("  d.tablespace_name \"Name\", ");
        tblspace.append(" d.status \"Status\", ");
        tblspace.append("  d.contents \"Type\", ");
        tblspace.append(" d.extent_management \"Extent Mgmt\", ");
        tblspace.append("ROUND(NVL(a.bytes / 1024 / 1024, 0), 2) \"Size MB\", ");
        tblspace.append(" ROUND(NVL(t.bytes, 0)/1024/1024, 2) \"Used MB\", ");
        tblspace.append(" ROUND(NVL(t.bytes / NVL(a.bytes,0) * 100, 0), 2) \"Used %\" ");
        tblspace.append(" FROM ");
        tblspace.append(" sys.dba_tablespaces d, ");
        tblspace.append("( ");
        tblspace.append("SELECT ");
        tblspace.append("    tablespace_name, ");
        tblspace.append("    sum(bytes) bytes ");
        tblspace.append("FROM ");
        tblspace.append("    sys.dba_temp_files ");
        tblspace.append("GROUP BY ");
        tblspace.append("    tablespace_name ");
        tblspace.append(" ) ");
        tblspace.append("a, ");
        tblspace.append(" ( ");
        tblspace.append(" SELECT ");
        tblspace.append("      tablespace_name, ");
        tblspace.append("    sum(bytes_cached) bytes ");
        tblspace.append("FROM ");
        tblspace.append("     sys.v_$temp_extent_pool ");
        tblspace.append(" GROUP BY ");
        tblspace.append("     tablespace_name ");
        tblspace.append(" ) ");
        tblspace.append("  t ");
        tblspace.append("WHERE ");
        tblspace.append("d.tablespace_name     = a.tablespace_name(+) ");
        tblspace.append(" AND d.tablespace_name = t.tablespace_name(+) ");
        tblspace.append(" AND d.extent_management like 'LOCAL' ");
        tblspace.append("  AND d.contents like 'TEMPORARY' ");
        tblspace.append(" order by 1 ");
        
        rset      = stmt.executeQuery( tblspace.toString() );

      }
      else if ("Data Files".equalsIgnoreCase(selection)) {
      
        // Lists permanent and temporary files together. "order by 3,1" sorts by status, then by
        // file name, and UNION removes identical rows.
        StringBuffer query  = new StringBuffer();
        query.append("select file_name \"Name\", ");
        query.append("tablespace_name \"Tablespace\", ");
        query.append("status \"Status\", ");
        // Bytes become megabytes rounded to two places; for example, 104857600 bytes show as 100.
        query.append(" round(bytes/1024/1024,2) \"Size MB\" ");
        query.append("from sys.dba_data_files ");
        query.append("union ");
        query.append("select file_name \"Name\", ");
        query.append("    tablespace_name \"Tablespace\", ");
        query.append(" status \"Status\", ");
        query.append(" round(bytes/1024/1024,2) \"Size MB\" ");
        query.append("from sys.dba_temp_files "); 
        query.append("order by 3,1");
        
        rset      = stmt.executeQuery( query.toString() );

      }
      else if ("Rollback Segments".equalsIgnoreCase(selection)) {
        
        // Returns every column of dba_rollback_segs, sorted by its first column.
        rset      = stmt.executeQuery("select * from sys.dba_rollback_segs order by 1");
      
      }
      else if ("Instance Info".equalsIgnoreCase(selection)) {
        
        // Returns every column of v_$instance without a filter.
        rset      = stmt.executeQuery("select * from sys.v_$instance");
      
      }
      else if ("Instance Summary".equalsIgnoreCase(selection)) {
      
        StringBuffer query  = new StringBuffer();
        query.append("select name, value ");
        query.append("from sys.v_$sysstat ");
        // IN is a membership test, so a statistic name listed more than once still yields one row.
        // "order by 1" sorts the rows by statistic name.
        query.append("where name in ('user commits', 'user rollbacks','cumulative open cursors','consistent gets', ");
        query.append("'db block gets','physical reads','user calls','recursive calls','table scans (short tables)', ");
        query.append("'table scans (long tables)','sorts (memory)','sorts (disk)','buffer busy waits', ");
        query.append("'db block changes','user commits','sorts (rows)', 'table fetch continued row', ");
        query.append("'table scan rows gotten','table fetch by rowid','execute count','parse count', ");
        query.append("'enqueue waits','enqueue requests','enqueue timeouts','user commits','redo size', ");
        query.append("'redo wastage','CPU used by this session','parse time cpu','free buffer inspected', ");
        query.append("'free buffer requested','summed dirty queue length','write requests', ");
        query.append("'db block changes', 'consistent changes','summed dirty queue length', ");
        query.append("'redo log space requests','redo entries','physical writes','redo writes','redo write time') ");
        query.append("order by 1 ");
        
        rset      = stmt.executeQuery( query.toString() );

      }
      else if ("Latches".equalsIgnoreCase(selection)) {
      
        StringBuffer query  = new StringBuffer();
        // Aggregates over all latches into one row: overall totals plus per-family sums chosen by
        // name prefix. A latch named 'redo allocation' has substr(name,1,4) = 'redo', so it counts
        // toward the redo columns. decode adds 0 for latches outside a family.
        query.append("select sum(gets) latch_gets, ");
        query.append("sum(misses) latch_misses, ");
        query.append("sum(sleeps) latch_sleeps, ");
        // Misses minus spin_gets, summed over every latch.
        query.append("sum(misses-spin_gets) spin_misses, ");
        query.append("sum(decode(substr(name, 1, 13), 'library cache', gets+immediate_gets, 0)) lib_cache_latch_gets, ");
        query.append("sum(decode(substr(name, 1, 4), 'redo', ");
        query.append("gets+immediate_gets, ");
        query.append("0))  redo_latch_gets, ");
        query.append("sum(decode(substr(name, ");
        query.append("1, ");
        query.append("12), ");
        query.append("'cache buffer', ");
        query.append("gets+immediate_gets, ");
        query.append("0))  buffer_latch_gets, ");
        query.append("sum(decode(substr(name, ");
        query.append("1, ");
        query.append("13), ");
        query.append("'library cache', ");
        query.append("misses+immediate_misses, ");
        query.append("0)) lib_cache_latch_misses, ");
        query.append("sum(decode(substr(name, ");
        query.append("1, ");
        query.append("4), ");
        query.append("'redo', ");
        query.append("misses+immediate_misses, ");
        query.append(" 0)) redo_latch_misses, ");
        query.append("sum(decode(substr(name, ");
        query.append("1, ");
        query.append("12), ");
        query.append("'cache buffer', ");
        query.append("misses+immediate_misses, ");
        query.append("0))  buffer_latch_misses, ");
        query.append("sum(decode(substr(name, ");
        query.append("1, ");
        query.append("13), ");
        query.append("'library cache', ");
        query.append("sleeps, ");
        query.append("0)) lib_cache_latch_sleeps, ");
        query.append("sum(decode(substr(name, ");
        query.append("1, ");
        query.append("4), ");
        query.append("'redo', ");
        query.append(" sleeps, ");
        query.append("0)) redo_latch_sleeps, ");
        query.append("sum(decode(substr(name, ");
        query.append("1, ");
        query.append("12), ");
        query.append("'cache buffer', ");
        query.append("sleeps, ");
        query.append("0))  buffer_latch_sleeps ");
        query.append("FROM ");
        query.append("sys.v_$latch ");
        
        rset      = stmt.executeQuery( query.toString() );

      }
      else if ("Object Count".equalsIgnoreCase(selection)) {
      
        // Gives one row per owner and object type pair, holding the number of objects of that
        // type.
        String qstr = "select owner, object_type, count(*) objects_count from   sys.dba_objects group by owner, object_type order by owner, object_type";
        rset      = stmt.executeQuery( qstr );
      }
      else if ("Waits".equalsIgnoreCase(selection)) {
      
        // A null or 0 time_waited shows as 0; otherwise the value is divided by 100 to turn
        // hundredths of a second into seconds, so 2500 becomes 25. Sorting on upper(event) makes
        // the order ignore case.
        String qstr = "select event \"System Event\", total_waits \"Total Waits\", total_timeouts  \"Timeouts\", decode(time_waited, null, 0, 0, 0, time_waited/100) \"Time Waited\" from sys.v_$system_event order by upper(event)";
        rset      = stmt.executeQuery( qstr );
      }
      else if ("SGA".equalsIgnoreCase(selection)) {
      
        // Lists SQL area entries with the parsing user's name. The inner join drops entries whose
        // parsing_user_id has no all_users row, and rawtohex turns the raw address into
        // displayable hex.
        StringBuffer query  = new StringBuffer();
        query.append("SELECT ");
        query.append("a.SQL_TEXT, ");
        query.append("u.USERNAME, ");
        query.append("a.SORTS, ");
        query.append("a.VERSION_COUNT, ");
        query.append("a.LOADED_VERSIONS, ");
        query.append("a.OPEN_VERSIONS, ");
        query.append("a.USERS_OPENING, ");
        query.append("a.EXECUTIONS, ");
        query.append("a.USERS_EXECUTING, ");
        query.append("a.LOADS, ");
        query.append("a.FIRST_LOAD_TIME, ");
        query.append("a.INVALIDATIONS, ");
        query.append("a.PARSE_CALLS, ");
        query.append("a.DISK_READS, ");
        query.append("a.BUFFER_GETS, ");
        query.append("a.ROWS_PROCESSED, ");
        query.append("a.COMMAND_TYPE, ");
        query.append("a.OPTIMIZER_MODE, ");
        query.append("a.PARSING_USER_ID, ");
        query.append("a.PARSING_SCHEMA_ID, ");
        query.append("a.KEPT_VERSIONS, ");
        query.append("rawtohex(a.ADDRESS) \"ADDRESS\", ");
        query.append("a.HASH_VALUE, ");
        query.append("a.MODULE, ");
        query.append("a.MODULE_HASH, ");
        query.append("a.ACTION, ");
        query.append("a.ACTION_HASH, ");
        query.append("a.SERIALIZABLE_ABORTS ");
        query.append("FROM ");
        query.append("sys.v_$sqlarea a, ");
        query.append("sys.all_users u ");
        query.append("WHERE ");
        query.append("a.parsing_user_id = u.user_id");
        
        rset      = stmt.executeQuery( query.toString() );
                                    
      }
      else if ("Poorly SQLs".equalsIgnoreCase(selection)) {
      
        StringBuffer query  = new StringBuffer();
        // The inner query keeps statements with executions and buffer gets above 0, which keeps
        // every division defined, and a hit ratio below 0.80. Example: 10 executions, 1000 buffer
        // gets and 300 disk reads give hit_ratio 0.7, disk_exec 30 and buf_exec 100. "ORDER BY 4
        // desc" sorts on hit_ratio.
        query.append("SELECT ");
        query.append("executions, ");
        query.append("disk_reads, ");
        query.append("buffer_gets, ");
        query.append("hit_ratio, ");
        query.append("round(disk_reads/executions,2) disk_exec, ");
        query.append("round(buffer_gets/executions,2) buf_exec, ");
        query.append("sql_text, ");
        query.append("address, ");
        query.append("hash_value ");
        query.append("FROM ");
        query.append("  ( ");
        query.append("SELECT ");
        query.append("    executions, ");
        query.append("    disk_reads, ");
        query.append("    buffer_gets, ");
        query.append("   round((buffer_gets - disk_reads) / buffer_gets, 2) hit_ratio, ");
        query.append("   sql_text, ");
        query.append("    rawtohex(address) address, ");
        query.append("    hash_value ");
        query.append("FROM ");
        query.append("    sys.v_$sqlarea ");
        query.append("WHERE ");
        query.append("    executions      > 0 ");
        query.append("    and buffer_gets > 0 ");
        query.append("   and ");
        query.append("   ( ");
        query.append("       buffer_gets - disk_reads ");
        query.append("    ) ");
        query.append("    / buffer_gets < 0.80 ");
        query.append(" ) ");
        query.append("ORDER BY ");
        query.append(" 4 desc ");

        rset      = stmt.executeQuery( query.toString() );
      }
      else if ("Session Properties".equalsIgnoreCase(selection)) {
      
        // Reads database-wide properties from database_properties, ordered by property name.
        rset      = stmt.executeQuery("select property_name \"Name\", property_value \"Value\", description \"Description\" from database_properties order by property_name");
      }
      else if ("Session Roles".equalsIgnoreCase(selection)) {
      
        // session_roles holds only the roles enabled in the current session, so the result depends
        // on the connecting user.
        rset      = stmt.executeQuery("select role \"Role\" from session_roles order by role");
      
      }
      else if ("Session Privileges".equalsIgnoreCase(selection)) {
      
        // session_privs lists the system privileges currently available to this session.
        rset      = stmt.executeQuery("select privilege \"Privilege\" from session_privs order by privilege");
      
      }
      // An unmatched label leaves rset null. No result set will need the statement, so it is
      // closed here before null is returned.
      if (rset == null) {
        stmt.close();
      }
    }    
    catch (Throwable t) {
      // Close errors are ignored, so the original failure is the one passed up unchanged by
      // rethrow.
      if (stmt != null) {
        try { stmt.close(); } catch (Throwable ignored) { }
      }
      throw rethrow(t);
    }

    return rset;
  
  }

  /**
   * Rethrows the given throwable unchanged, without declaring checked exceptions.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable leaves with its real type, checked
    // or not. The declared RuntimeException return lets callers write "throw rethrow(t)" so the
    // compiler sees that path end, though the method never returns normally.
    throw (T) thrown;
  }
  
}
