package com.solrilor.rview.boundary;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.CategoryDao;
import rview.SeriesRecord;

public class GetCatsB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(GetCatsB00.class);

    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        super.init(inputMessageFrom);
        
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        logger.info("execute, begin");
        StringBuilder sb = new StringBuilder();
        CategoryDao dao = new CategoryDao();
        dao.setDatabaseConnection(databaseConnection);
        SeriesRecord[] records = dao.findByConnection((BigDecimal)(BigDecimal)input.getUserInformation().getUserProperty("connID"));
        sb.append("[");
        if (null != records && records.length > 0) {
            int N = records.length;
            for (int i=0; i<N; i++) {
                sb.append("\"" + jsonEscape(records[i].getLow()) + "\"");
                sb.append(",");
                sb.append("\"" + jsonEscape(records[i].getLabel()) + "\"");
                if (i != N-1) {
                    sb.append(",");
                }
            }
        }
        sb.append("]");
        defaultResult.ajaxText(sb.toString());
        logger.info("execute, end");
    }
    
    private static String jsonEscape(Object value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
    
    protected void finish(int outputMessageTo) {
        this.result = defaultResult;
        super.finish(outputMessageTo);
    }
}
