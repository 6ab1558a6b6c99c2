<span class="textBold">Return Type: </span><select class="config-picklist" id="returntype" name="returntype">${mysql_datatype_options}</select><br/>
<textarea class="bigtextarea" id="scriptContent2" name="scriptContent2">CREATE FUNCTION new_function (p INT) RETURNS INT
DETERMINISTIC
RETURN p</textarea><p/>
<input type="button" class="inputsubmit" onclick="javascript:dba_mysql_createfunction();" value="Create Function"/>
