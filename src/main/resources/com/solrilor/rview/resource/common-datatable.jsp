<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>{dataname}</title>
</head>
<body>
<h3>{dataname}: {dataitemnum} rows</h3>
<table border="1" cellspacing="0" cellpadding="2">
<thead><tr>{thead}</tr></thead>
<tbody>{tbody}</tbody>
</table>
</body>
</html>
