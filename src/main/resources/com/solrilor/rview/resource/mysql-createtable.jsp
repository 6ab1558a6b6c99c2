<span class="textBold">Engine: </span><select class="config-picklist" id="engine" name="engine">${mysql_engine_options}</select>&#160;
<span class="textBold">Data Types: </span><select class="config-picklist" id="datatype" name="datatype">${mysql_datatype_options}</select><br/>
<textarea class="bigtextarea" id="scriptContent2" name="scriptContent2">CREATE TABLE new_table (
  id INT NOT NULL,
  PRIMARY KEY (id)
)</textarea><p/>
<input type="button" class="inputsubmit" onclick="javascript:dba_mysql_createtable();" value="Create"/>
