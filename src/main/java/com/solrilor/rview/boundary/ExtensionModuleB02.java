package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ModuleData;

import java.io.File;
import java.sql.Timestamp;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

/**
 * Delete a module then return a list.<br />
 * Input type 1: Module data(> Condition)<br />
 * <br />
 * Input type 2: result is a remote data of module list<br />
 */
public class ExtensionModuleB02 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(ExtensionModuleB02.class);

  /**
   * Condition data.
   */
  private ModuleData conditionData = null;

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
    // Temp data
    conditionData =
      (ModuleData) input.getInputDataMap().get("condition");
    // Result instance
    resultData = new DefaultResult();
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");

    // Delete file
    String fileName = conditionData.getFileName();
    if (isPlainFileName(fileName)) {
      File file = new File(OakConfig.getExtensionPath() + "/" + fileName);
      boolean deleteOk = file.delete();
      if (!deleteOk) {
        // Try another way
        file.deleteOnExit();
      }
    }

    RemoteDataList fmlist = new RemoteDataList();
    ModuleData rdata = null;
    File pathFile = new File(OakConfig.getExtensionPath());
    File[] files = pathFile.listFiles();
    for (File chk : files) {
      // Directory is not allowed
      if (chk.isFile()) {
        rdata = new ModuleData();
        rdata.setFileName(chk.getName());
        rdata.setModifyDate(new Timestamp(chk.lastModified()).toString());
        rdata.setSize(chk.length());
        fmlist.addRemoteData(rdata);
      }
    }

    // Put module list to result
    resultData.putResultDataMap("modulelist", fmlist);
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

  /**
   * Checks that the name denotes a single file without any folder part.
   */
  private static boolean isPlainFileName(String name) {
    return name != null && !name.isEmpty() && !".".equals(name)
      && !"..".equals(name) && name.equals(new File(name).getName());
  }
}
