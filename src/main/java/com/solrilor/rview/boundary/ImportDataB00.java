/*
 * Returns only the waiting notice for the CSV import: a CommonMessageData whose text is looked up
 * under "info.importdata.waiting" is stored under "commonmsg", with no database work.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonMessageData;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * Shows the waiting message of the csv data import.<BR>
 * <BR>
 * <b>Input Data</b><BR>
 * No request parameter<BR>
 * <BR>
 * <b>Result Data</b><BR>
 *      <BR>
 */
public class ImportDataB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(ImportDataB00.class);
    private DefaultResult resultData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.resultData = new DefaultResult();
    }

    protected void execute() {
        logger.info("execute, begin");

        CommonMessageData data = new CommonMessageData();
        data.setMessage(Messages.getMessage("info.importdata.waiting"));
        // No parameter id goes with this message.
        data.setParamID(null);
        this.resultData.putResultDataMap("commonmsg", data);
        logger.info("execute, end");
    }

    @Override
    protected void finish(int i) {
        this.result = this.resultData;
        super.finish(i);
    }
}
