/*
 * Defines the string keys that name data entries, so code that stores a value and code that
 * fetches it agree on one spelling. Keys are matched by their text, not by the constant. Changing
 * a value therefore breaks any place that writes the same text directly.
 */
package com.solrilor.rview.utils;

public class InputKey {
    /**
     * All values are distinct. Most are lowercase, some carry a key_ prefix, and loginInfo and
     * pageNo use mixed case, so lookups must match case exactly.
     */
    public static final String KEY_USERLIST = "userlist";
    public static final String KEY_CONNLIST = "connlist";
    public static final String KEY_LOGININFO = "loginInfo";
    public static final String KEY_SYSVIEWLIST = "sysviewlist";
    public static final String KEY_USERVIEWLIST = "userviewlist";
    public static final String KEY_CATLIST = "catlist";
    public static final String KEY_MODULELIST = "modulelist";
    public static final String KEY_OPLIST = "oplist";
    public static final String KEY_MONLIST = "monlist";
    public static final String KEY_CONNPRIVILEGELIST = "conprivilegelist";
    public static final String KEY_USERCONNPRIVILEGE = "userconprivilege";

    public static final String KEY_CONNTYPE = "conntype";
    public static final String KEY_CONNSOURCE = "connsource";
    public static final String KEY_INITCONN = "initconn";

    public static final String KEY_SEARCHHEAD = "searchhead";
    public static final String KEY_SEARCHRESULT = "searchresult";
    public static final String KEY_MONITORRESULT = "monitorresult";

    public static final String KEY_NEWUSERVIEW = "newuserview";
    public static final String KEY_NEWOP = "newop";
    public static final String KEY_NEWMONITOR = "newmonitor";

    public static final String KEY_COLUMNS = "columnlist";
    public static final String KEY_MSG = "commonmsg";
    public static final String KEY_SYSVIEWLISTMENU = "systemviewlistmenu";
    public static final String KEY_USERVIEWLISTMENU = "userviewlistmenu";
    public static final String KEY_OPLISTMENU = "oplistmenu";
    public static final String KEY_MONLISTMENU = "monlistmenu";
    
    public static final String KEY_COMMON = "key_common";
    public static final String KEY_ALLOWED = "allowed";
    
    public static final String KEY_LISTCOLUMN = "listcolumns";
    public static final String KEY_EDITCOLUMN = "editablecolumns";
    public static final String KEY_SEARCHPARAM = "searchparam";
    
    
    public static final String KEY_SQLLOGLIST = "sqlloglist";
    
    public static final String KEY_DRIVER = "driverdata";
    public static final String KEY_EXAMPLEURL = "exampleurl";
    
    public static final String KEY_REPLIST = "replist";
    public static final String KEY_REPORT = "reportdata";
    public static final String KEY_REPTYPELIST = "reporttypelist";
    
    public static final String KEY_IMAGEPATH = "imagepath";
    
    public static final String KEY_OBJLIST = "objectlist";
    public static final String KEY_DBACTIONLIST = "dbactionlist";
    public static final String KEY_DBAVIEWLIST = "dbviewlist";
    
    public static final String KEY_SUPPORTLIST = "supportlist";
    public static final String KEY_REGISTINFO = "registinfo";
    
    /**
     * Same text as the literal key UserViewIndexIData.changeToInputData puts into its input map;
     * change both together.
     */
    public static final String KEY_CONDITION = "condition";
    
    public static final String KEY_FORMLIST = "key_formlist";
    public static final String KEY_QBLIST = "key_qblist";
    
    public static final String KEY_REQUESTDATA = "key_requestdata";
    public static final String KEY_PK = "key_pk";
    
    /**
     * Matches the pageNo property name of ViewSearchHeadData in spelling and case.
     */
    public static final String KEY_PAGENO = "pageNo";
}
