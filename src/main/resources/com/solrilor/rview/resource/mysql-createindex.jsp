<span class="textBold">Index Name: </span><input type="text" class="config-textfield" id="indexname" name="indexname" value=""/>&#160;
<span class="textBold">Columns: </span><select class="config-picklist" id="columnname" name="columnname" multiple="multiple"><option value="-------------">-------------</option></select><br/>
<textarea class="bigtextarea" id="scriptContent2" name="scriptContent2">CREATE INDEX new_index ON table_name (column_name)</textarea><p/>
<input type="button" class="inputsubmit" onclick="javascript:dba_mysql_createindex();" value="Create Index"/>
