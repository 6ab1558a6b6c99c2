<span class="textBold">Parameter Type: </span><select class="config-picklist" id="paramtype" name="paramtype">${mysql_datatype_options}</select><br/>
<textarea class="bigtextarea" id="scriptContent2" name="scriptContent2">CREATE PROCEDURE new_procedure (IN p INT)
SELECT p</textarea><p/>
<input type="button" class="inputsubmit" onclick="javascript:dba_mysql_createprocedure();" value="Create Procedure"/>
