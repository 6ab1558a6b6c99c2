<html>
<head><meta charset="UTF-8"><title>{dataname}</title></head>
<body>
<h3>{dataname}</h3>
<p>{dataitemnum} rows</p>
<table border="1">
<thead><tr>{thead}</tr></thead>
<tbody>{tbody}</tbody>
</table>
</body>
</html>
