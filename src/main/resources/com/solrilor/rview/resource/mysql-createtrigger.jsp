<span class="textBold">Table Name: </span><select class="config-picklist" id="tablename" name="tablename">${mysql_table_options}</select><br/>
<textarea class="bigtextarea" id="scriptContent2" name="scriptContent2">CREATE TRIGGER new_trigger BEFORE INSERT ON table_name
FOR EACH ROW SET NEW.column_name = NEW.column_name</textarea><p/>
<input type="button" class="inputsubmit" onclick="javascript:dba_mysql_createtrigger();" value="Create Trigger"/>
