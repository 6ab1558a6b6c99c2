/*
 * Answers lookup requests from DBA screens against a MySQL connection and replies with plain text.
 * Depending on actionName, it returns a DROP line plus the SHOW CREATE text for a table, view,
 * procedure or function, or a ";"-joined list of a table's index names or column names. init reads
 * the "condition" input, execute builds the text, and finish publishes it. @SneakyThrows lets
 * SQLException leave execute without being declared.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class DataGetterB00 extends GeneralSession{
	private static final SimpleLogger logger = new SimpleLogger(DataGetterB00.class);
	private CommonData commonData = null;
	private DefaultResult result = null;
	
	@Override
	protected void init(int flowno){
		super.init(flowno);
		result = new DefaultResult();
		commonData = (CommonData) input.getInputDataMap().get("condition");
	}
	
	@SneakyThrows
	protected void execute(){
		logger.info("execute, begin");
		
		String actionName = commonData.getActionName();
		String param1 = commonData.getParam1();
		StringBuilder resultXML = new StringBuilder();
		
		Connection conn = 
	                    (Connection)ConnectionRegistry.getConnection(input.getUserInformation());
	    Statement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    try {
	    // The dashed value stands for "nothing selected". The two list actions echo it back, and
	    // every other action replies with empty text.
	    if("-------------".equals(param1)){
	        if(("dba_mysql_gettableindex".equals(actionName)) 
	        		|| ("dba_getcolumnsforcreateindex".equals(actionName))){
	            resultXML.append("-------------");
	        }
	        
	    } else if("dba_mysql_getcreatetable".equals(actionName)){
	        // Each identifier goes through quoteIdentifier before it is put into SQL.
	        resultXML.append("DROP TABLE " + quoteIdentifier(param1) + ";\n");
	        
	        stmt = conn.createStatement();
	        sql = "show create table " + quoteIdentifier(param1);
	        rs = stmt.executeQuery(sql);
	        if(rs.next()){
	            // SHOW CREATE TABLE and SHOW CREATE VIEW return the name in column 1 and the DDL
	            // in column 2.
	            resultXML.append(rs.getString(2));
	        }
	        stmt.close();
	        rs.close();
	        
	    } else if("dba_mysql_getcreateview".equals(actionName)){
	        resultXML.append("DROP VIEW " + quoteIdentifier(param1) + ";\n");
	        stmt = conn.createStatement();
	        sql = "show create view " + quoteIdentifier(param1);
	        rs = stmt.executeQuery(sql);
	        if(rs.next()){
	            resultXML.append(rs.getString(2));
	        }
	        stmt.close();
	        rs.close();
	        
	     } else if("dba_mysql_getcreateprocedure".equals(actionName)){
	         resultXML.append("DROP PROCEDURE " + quoteIdentifier(param1) + ";\n");
	         stmt = conn.createStatement();
	         sql = "show create procedure " + quoteIdentifier(param1);
	         rs = stmt.executeQuery(sql);
	         if(rs.next()){
	             // SHOW CREATE PROCEDURE and SHOW CREATE FUNCTION put sql_mode in column 2, so the
	             // DDL is read from column 3.
	             resultXML.append(rs.getString(3));
	         }
	         stmt.close();
	         rs.close();
	         
	      } else if("dba_mysql_getcreatefunction".equals(actionName)){
	          resultXML.append("DROP FUNCTION " + quoteIdentifier(param1) + ";\n");
	          stmt = conn.createStatement();
	          sql = "show create function " + quoteIdentifier(param1);
	          rs = stmt.executeQuery(sql);
	          if(rs.next()){
	              resultXML.append(rs.getString(3));
	          }
	          stmt.close();
	          rs.close();
	          
	      } else if("dba_mysql_gettableindex".equals(actionName)){
	          stmt = conn.createStatement();
	          sql = "SHOW INDEX FROM " + quoteIdentifier(param1);
	          rs = stmt.executeQuery(sql);
	          logger.info("Execute: " + sql);
	          // A ";" is written before every row except the first. Rows PRIMARY and idx_a give
	          // "PRIMARY;idx_a".
	          boolean afterFirstRow = false;
	          while(rs.next()){
	              if(false != afterFirstRow){
	                  resultXML.append(";");
	              }
	              afterFirstRow = true;
	              // Column 3 of SHOW INDEX is Key_name. An index over several columns has one row
	              // per column, so its name repeats, for example "idx_ab;idx_ab".
	              resultXML.append(rs.getString(3));
	          }
	          stmt.close();
	          rs.close();
	          
	      } else if("dba_getcolumnsforcreateindex".equals(actionName)){
	          stmt = conn.createStatement();
	          sql = "SHOW COLUMNS FROM " + quoteIdentifier(param1);
	          rs = stmt.executeQuery(sql);
	          logger.info("Execute: " + sql);
	          boolean afterFirstRow = false;
	          while(rs.next()){
	              if(false != afterFirstRow){
	                  resultXML.append(";");
	              }
	              afterFirstRow = true;
	              // Column 1 of SHOW COLUMNS is the column name.
	              resultXML.append(rs.getString(1));
	          }
	          stmt.close();
	          rs.close();
	      }
		
	    } finally {
	        if(rs != null){
	            rs.close();
	        }
	        if(stmt != null){
	            stmt.close();
	        }
	    }
		result.ajaxText(resultXML.toString());
		logger.info("execute, end");
	}
	
	/**
	 * Wraps a name in backticks and doubles any backtick inside it. For example, my`tab becomes
	 * `my``tab`.
	 */
	private static String quoteIdentifier(String name){
		return "`" + name.replace("`", "``") + "`";
	}
	
	@Override
	protected void finish(int flowno){
		super.result = result;
		super.finish(flowno);
	}
}
