/*
 * Lists the regular files in the configured extension folder, with name, modification time and
 * size, as a "modulelist" remote data list, which finish publishes as the session result.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ModuleData;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

/**
 * List the extension modules.<br />
 * Result is a remote data of module list<br />
 */
public class ExtensionModuleB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(ExtensionModuleB00.class);

  /**
   * Modification date format.
   */
  private static final SimpleDateFormat dateFormat =
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Result data.
   */
  private DefaultResult resultData = null;

  /**
   * {@inheritDoc}
   */
  @Override
  protected void init(int heat) {
    super.init(heat);
    // Result instance
    resultData = new DefaultResult();
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");

    RemoteDataList fmlist = new RemoteDataList();
    ModuleData rdata = null;
    // The folder path comes from OakConfig each time, so a changed setting applies on the next
    // call.
    File pathFile = new File(OakConfig.getExtensionPath());
    File[] files = pathFile.listFiles();
    for (File chk : files) {
      // Directory is not allowed
      if (chk.isFile()) {
        // Only regular files are listed; subfolders are skipped.
        rdata = new ModuleData();
        rdata.setFileName(chk.getName());
        // SimpleDateFormat is not thread-safe and this instance is static and shared by all
        // sessions, so formatting is done while holding its lock.
        synchronized (dateFormat) {
          rdata.setModifyDate(dateFormat.format(new Timestamp(chk.lastModified())));
        }
        rdata.setSize(chk.length());
        fmlist.addRemoteData(rdata);
      }
    }

    // Put module list to result
    resultData.putResultDataMap("modulelist", fmlist);
    // The list is stored even when the folder holds no files, giving an empty "modulelist".
    logger.info("execute, end");

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void finish(int heat) {
    result = resultData;
    super.finish(heat);
  }
}
