<span class="textBold">Schema: </span><select class="config-picklist" id="schemaname" name="schemaname">${sqlserver_schema_options}</select>&#160;
<span class="textBold">Data Types: </span><select class="config-picklist" id="datatype" name="datatype">${sqlserver_datatype_options}</select><br/>
<textarea class="bigtextarea" id="scriptContent2" name="scriptContent2">CREATE TABLE dbo.new_table (
  id INT NOT NULL PRIMARY KEY
)</textarea><br/>
<input type="button" class="inputsubmit" onclick="javascript:dba_sqlserver_createtable();" value="Create"/>
