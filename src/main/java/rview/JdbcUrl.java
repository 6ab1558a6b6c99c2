/*
 * Builds JDBC connection strings by filling placeholders in a configured template. A "< file>"
 * placeholder takes the host value alone. Otherwise host, database and port are filled in, and the
 * port may appear as a plain "<port>" or as "<port:...>".
 */
package rview;

public final class JdbcUrl extends DatabaseDialect {

	private String urlTemplate;
	private String driverClass;
	private String databaseName;

/**
 * connection URL builder
 */
@Override
public final String buildUrl(String host, String port, String database){

	// The file form returns at once, so no other placeholder in the template is filled.
	if( urlTemplate.indexOf("< file>")>=0 ){
		return urlTemplate.replace("< file>", host);
	}else{
		String url = urlTemplate;

		// Unless the template holds both "<host>" and "<database>", it is returned unchanged.
		if( urlTemplate.indexOf("<host>")>=0 && urlTemplate.indexOf("<database>")>=0 ){
			url = url.replace("<host>", host);
			url = url.replace("<database>", database);

			if( urlTemplate.indexOf("<port>")>=0 ){
				url = url.replace("<port>", port);
			}else{
				// placeholder of the form <port:...>
				int portCodePos = url.indexOf("<port:");
				// Requires index above zero, so a template starting with "<port:" is left as it
				// is.
				if( portCodePos>0 ){
					StringBuffer portCode = new StringBuffer("<port:");
					for(int i=portCodePos+"<port:".length(); i<url.length(); i++){
						char c = url.charAt(i);
						if( c=='>' ){
							portCode.append(c);
							break;
						}
						portCode.append(url.charAt(i));
					}

					url = url.replace(portCode, port);
				}
			}
		}

		return url;
	}
}

@Override
public final String getUrlTemplate(){
	return "l_dburl=" + this.urlTemplate;
}

@Override
public final String getDatabaseName(){
	return this.databaseName;
}

public final void setDatabaseName(String value){
	this.databaseName = value;
}

@Override
public final String getDriverClassName(){
	return this.driverClass;
}

public final void setDriverClass(String value){
	this.driverClass = value;
}

public final void setUrlTemplate(String value){
	this.urlTemplate = value;
}

}
