<span class="textBold">User Name: </span><input type="text" class="config-textfield" id="username" name="username" value=""/>&#160;
<span class="textBold">Host: </span><input type="text" class="config-textfield" id="hostname" name="hostname" value="%"/>&#160;
<span class="textBold">Password: </span><input type="password" class="config-textfield" id="password" name="password" value=""/><br/>
<textarea class="bigtextarea" id="scriptContent2" name="scriptContent2">CREATE USER 'new_user'@'%' IDENTIFIED BY 'password'</textarea><p/>
<input type="button" class="inputsubmit" onclick="javascript:dba_mysql_createuser();" value="Create User"/>
