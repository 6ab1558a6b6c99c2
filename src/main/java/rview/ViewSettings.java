/*
 * Reads and writes named settings rows through OptionDao on databaseConnection. Most getters load
 * their row by name, return the stored value, parsed where they return an int, and insert a
 * default row when none exists; every getter swallows failures, parse errors included, and returns
 * its default. saveSettings calls the fixed-name getters first so those rows exist, then updates
 * each row with escaped values. Table filter and table type rows are keyed per connection by the
 * "connID" user property.
 */
package rview;

import java.util.regex.Pattern;

import org.tommick.oak.core.business.BusinessBase;
import org.tommick.oak.core.relay.UserInformation;

public final class ViewSettings extends BusinessBase
{

    /**
     * Starts with databaseConnection null; every method hands that field to each OptionDao it
     * creates.
     */
    public ViewSettings()
    {
        databaseConnection = null;
    }

    // doubles single quotes so a value can be embedded in an SQL string literal
    private static String escapeSql(String value)
    {
        // e.g. O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the stored count, or 10 when the row is missing or any step fails; a missing row is
     * inserted with "10". A stored non-integer makes parseInt throw, the catch swallows it and 10
     * comes back without an insert.
     */
    public final int getSystemViewPageLine()
    {
        int i = 10;
        try
        {

            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            // Only the first matching row is read; further rows with the same name are ignored.
            NameValueEntity options[] = dao.loadOptions("name = 'systemviewpageline'", "", "");
            java.lang.String value = "";
            if(options != null && options.length > 0)
                return Integer.parseInt(options[0].getValue());
            i = 10;
            value = String.valueOf(i);
            dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity option = new NameValueEntity();
            option.setName("systemviewpageline");
            option.setValue(value);
            dao.insertOption(":name, :value", "name, value", option);
        }
        catch(java.lang.Throwable ex) { }
        return i;
    }

    /**
     * Updates the rows, with every value and name escaped; a fixed-name row that was never read yet
     * is created first by its getter. The low threshold is always written under a caller-chosen
     * name; the high one only when its value is non-null. DAO exceptions propagate from here, unlike
     * in the getters.
     */
    public final void saveSettings(String language, String systemviewpageline, String userviewpageline, String maxbookmarknum, String maxsqllognum, String autoformat, String dateformat, 
            String timeformat, String timestampformat, String numberformat, String decimalnumberformat, 
    java.lang.String thresholdlowName, String thresholdlowValue, String thresholdhighName, String thresholdhighValue)
    {
        getLanguage();
        getSystemViewPageLine();
        getUserViewPageLine();
        getMaxBookmarkNum();
        getMaxSqlLogNum();
        getAutoFormat();
        // getIntSetting inserts "0" for a missing format row; a stored format that isn't an
        // integer is left in place, since the getter swallows the parse error before any insert.
        for(String name : new String[] {"dateformat", "timeformat", "timestampformat", "numberformat", "decimalnumberformat"})
            getIntSetting(name);
        OptionDao dao = new OptionDao();
        dao.setConnection(databaseConnection);
        // Each update sets value = '<escaped>' on the row matched by name; a null argument is
        // written as the text null, because escapeSql returns null and StringBuilder appends
        // "null".
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(language)).append("'").toString(), "name = 'language'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(systemviewpageline)).append("'").toString(), "name = 'systemviewpageline'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(userviewpageline)).append("'").toString(), "name = 'userviewpageline'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(maxbookmarknum)).append("'").toString(), "name = 'maxbookmarknum'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(maxsqllognum)).append("'").toString(), "name = 'maxsqllognum'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(autoformat)).append("'").toString(), "name = 'autoformat'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(dateformat)).append("'").toString(), "name = 'dateformat'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(timeformat)).append("'").toString(), "name = 'timeformat'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(timestampformat)).append("'").toString(), "name = 'timestampformat'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(numberformat)).append("'").toString(), "name = 'numberformat'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(decimalnumberformat)).append("'").toString(), "name = 'decimalnumberformat'");
        dao.updateOption((new StringBuilder("value = '")).append(escapeSql(thresholdlowValue)).append("'").toString(), (new StringBuilder("name = '")).append(escapeSql(thresholdlowName)).append("'").toString());
        if(thresholdhighValue != null)
            dao.updateOption((new StringBuilder("value = '")).append(escapeSql(thresholdhighValue)).append("'").toString(), (new StringBuilder("name = '")).append(escapeSql(thresholdhighName)).append("'").toString());
    }
    
    /**
     * Same as the page-line getters with default 10, but the insert-and-return happens inside the
     * try; the final return is reached only when a DAO call or parseInt throws.
     */
    public final int getMaxBookmarkNum()
    {
        int i;
        try
        {
            i = 10;
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions("name = 'maxbookmarknum'", "", "");
            String value = "";
            if(options != null && options.length > 0)
            {
                return Integer.parseInt(options[0].getValue());
            } else
            {
                i = 10;
                value = String.valueOf(i);
                (dao = new OptionDao()).setConnection(databaseConnection);
                NameValueEntity option = new NameValueEntity();
                option.setName("maxbookmarknum");
                option.setValue(value);
                dao.insertOption(":name, :value", "name, value", option);
                return i;
            }
        }
        catch(Throwable ex)
        {

        }
        return 10;
    }

    /**
     * Works for any name with default 0: the name is escaped before going into the lookup
     * condition, and a missing row is inserted with "0".
     */
    public final int getIntSetting(String name)
    {
        int i;


        try
        {
            i = 0;
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions((new StringBuilder("name = '")).append(escapeSql(name)).append("'").toString(), "", "");
            String value = "";
            if(options != null && options.length > 0)
            {
                return Integer.parseInt(options[0].getValue());
            } else
            {
                i = 0;
                value = String.valueOf(i);
                (dao = new OptionDao()).setConnection(databaseConnection);
                NameValueEntity option = new NameValueEntity();
                option.setName(name);
                option.setValue(value);
                dao.insertOption(":name, :value", "name, value", option);
                return i;
            }
        }
        catch(Throwable ex)
        {

        }
        return 0;
    }

    /**
     * Same as getSystemViewPageLine, for the userviewpageline row.
     */
    public final int getUserViewPageLine()
    {
        int i = 10;
        try
        {
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions("name = 'userviewpageline'", "", "");
            java.lang.String value = "";
            if(options != null && options.length > 0)
                return Integer.parseInt(options[0].getValue());
            i = 10;
            value = String.valueOf(i);
            dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity option = new NameValueEntity();
            option.setName("userviewpageline");
            option.setValue(value);
            dao.insertOption(":name, :value", "name, value", option);
        }
        catch(java.lang.Throwable ex) { }
        return i;
    }

    /**
     * Default is 20 here, both for a newly inserted row and when anything fails.
     */
    public final int getMaxSqlLogNum()
    {
        int i = 20;
        try
        {
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions("name = 'maxsqllognum'", "", "");
            java.lang.String value = "";
            if(options != null && options.length > 0)
                return Integer.parseInt(options[0].getValue());
            i = 20;
            value = String.valueOf(i);
            dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity option = new NameValueEntity();
            option.setName("maxsqllognum");
            option.setValue(value);
            dao.insertOption(":name, :value", "name, value", option);
        }
        catch(java.lang.Throwable ex) { }
        return i;
    }

    /**
     * Returns the stored text without parsing; a missing row is stored as "English".
     */
    public final java.lang.String getLanguage()
    {
        java.lang.String language = "English";
        try
        {
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions("name = 'language'", "", "");
            java.lang.String value = "";
            if(options != null && options.length > 0)
                return options[0].getValue();
            dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity option = new NameValueEntity();
            option.setName("language");
            option.setValue(language);
            dao.insertOption(":name, :value", "name, value", option);
        }
        catch(java.lang.Throwable ex) { }
        return language;
    }


    /**
     * Compiles the stored filter; if that throws, for an invalid pattern or a null value,
     * initTableFilter inserts a ".+" row and a pattern matching any non-empty name is returned.
     */
    public final java.util.regex.Pattern getTableFilterPattern(UserInformation ctx)
    {

        final String pattern = getTableFilter(ctx);
		try
		{
			return  java.util.regex.Pattern.compile(pattern);
		}
		catch (Throwable t)
		{
			initTableFilter(ctx);
			return  java.util.regex.Pattern.compile(".+");
			
		}
    }

	private  java.lang.String initTableFilter(UserInformation ctx)
	{
	
		// Key is the connID property plus "#tableFilter"; a missing connID gives
		// "null#tableFilter" through string concatenation. Insert failures are swallowed and ".+"
		// is returned regardless.
		java.lang.String optionName = ctx.getUserProperty("connID")+"#tableFilter";
		try
		{
			OptionDao dao = new OptionDao();
			dao.setConnection(databaseConnection);
			putSetting(optionName, ".+");
		}
		catch(java.lang.Throwable ex) { }
		return ".+";
		
	}

    /**
     * Returns the stored types for this connection, or null; a missing row is inserted with a null
     * value, and null also comes back on any failure.
     */
    public final java.lang.String getTableTypes(UserInformation ctx)
    {

        java.lang.String optionName = ctx.getUserProperty("connID")+"#tabletypes";
        try
        {
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions((new StringBuilder("name = '")).append(escapeSql(optionName)).append("'").toString(), "", "");
            if(options != null && options.length > 0)
                return options[0].getValue();
            putSetting(optionName, null);
        }
		catch(java.lang.Throwable ex) { }
		
        return null;
    }
	
    /**
     * Per-connection filter text with default ".+"; a missing row is stored with that default.
     */
    public final java.lang.String getTableFilter(UserInformation ctx)
    {

        java.lang.String optionName = ctx.getUserProperty("connID")+"#tableFilter";
        java.lang.String tableFilter = ".+";
        try
        {
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions((new StringBuilder("name = '")).append(escapeSql(optionName)).append("'").toString(), "", "");
            if(options != null && options.length > 0)
                return options[0].getValue();
            putSetting(optionName, tableFilter);
        }
		catch(java.lang.Throwable ex) { }
		return tableFilter;
    }
    
        
    /**
     * Default "on" is stored when the row is missing; the value is returned as text.
     */
    public final java.lang.String getAutoFormat()
    {
        java.lang.String autoformat = "on";
        try
        {
            OptionDao dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity options[] = dao.loadOptions("name = 'autoformat'", "", "");
            java.lang.String value = "";
            if(options != null && options.length > 0)
                return options[0].getValue();
            dao = new OptionDao();
            dao.setConnection(databaseConnection);
            NameValueEntity option = new NameValueEntity();
            option.setName("autoformat");
            option.setValue(autoformat);
            dao.insertOption(":name, :value", "name, value", option);
        }
        catch(java.lang.Throwable ex) { }
        return autoformat;
    }
    
	/**
	 * Inserts a row without checking for an existing one, and lets DAO exceptions reach the
	 * caller; each getter that calls it catches them.
	 */
	private void putSetting(java.lang.String name, java.lang.String value)
	{
		OptionDao dao = new OptionDao();
		dao.setConnection(databaseConnection);
		NameValueEntity option = new NameValueEntity();
		option.setName(name);
		option.setValue(value);
		dao.insertOption(":name, :value", "name, value", option);
		
	}

}
