/*
 * Replaces an extension module. It first deletes the file named in the condition, if one is given,
 * and then stores the first uploaded file in the extension folder if it is a jar or zip. The
 * stored file is loaded through CommonUtils.loadJar. Warnings and the success text are appended to
 * one buffer and returned as a CommonMessageData under "commonmsg". Both file names go through
 * isPlainFileName, so neither can point outside the extension folder.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonMessageData;
import com.solrilor.rview.relay.ModuleData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UploadRemoteData;
import org.tommick.oak.core.utils.FilePart;

/**
 * Module replace.<br />
 * Input type 1: ModuleData(> condition)<br />
 * UploadRemoteData(> data)<br />
 * <br />
 * Input type 2: result is a commom message or an error message<br />
 */
public class ExtensionModuleB01 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(ExtensionModuleB01.class);

  /**
   * Condition data.
   */
  private ModuleData conditionData = null;
  /**
   * Upload data.
   */
  private UploadRemoteData uploadData = null;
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
    // Get condition
    conditionData =
      (ModuleData) input.getInputDataMap().get("condition");
    // Get UploadRemoteData
    uploadData = (UploadRemoteData) input.getTopOfInputDataList();
    // Result instance
    resultData = new DefaultResult();
  }

  /**
   * {@inheritDoc}
   */
  @SneakyThrows
  protected void execute() {
    logger.info("execute, begin");

    StringBuilder resultText = new StringBuilder();

    String oldName = conditionData.getFileName();
    // No old name means a pure upload; a name with a folder part only adds a delete warning.
    if (!CommonUtils.isEmpty(oldName)) {
      if (!isPlainFileName(oldName)) {
        resultText.append(Messages
          .getMessage("warn.extension.filedeletefail"));
      } else {
      File deletefile = new File(OakConfig.getExtensionPath() + "/" + oldName);
      boolean deleteOk = deletefile.delete();
      // A file that cannot be deleted now, for example one still held open, is marked for removal
      // at JVM exit, and the user is warned.
      if (!deleteOk) {
        // Try to delete when system exit
        deletefile.deleteOnExit();
        resultText.append(Messages
          .getMessage("warn.extension.filedeletefail"));
      }
      }
    }

    // Get files
    List<FilePart> list = (List<FilePart>) uploadData.getFilePartList();
    // @SneakyThrows lets IOException from writing propagate without a throws clause. Only the
    // first uploaded part is used.
    FileOutputStream out = null;
    // Get the first data;
    FilePart uploadFile = (FilePart) list.get(0);
    String srcname = uploadFile.getFileName();
    String attach_ext = uploadFile.getFileExtension();
    boolean plainName = isPlainFileName(srcname);
    File tmpFile = new File(OakConfig.getTmpDir() + srcname);
    // Saving needs both a plain name and a "jar" or "zip" extension in any letter case; anything
    // else only adds a file type warning.
    if (plainName && attach_ext != null
      && ("jar".equalsIgnoreCase(attach_ext) || ("zip".equalsIgnoreCase(attach_ext)))) {
      out = new FileOutputStream(OakConfig.getExtensionPath() + "/" + srcname);
      try {
        out.write(uploadFile.getContent());
        // Flush
        out.flush();
      } finally {
        // Closing in finally releases the file handle even if the write fails.
        out.close();
      }
      // Load into loader
      CommonUtils
        .loadJar(new File(OakConfig.getExtensionPath(), srcname));
      // Put result text
      resultText.append(Messages.getMessage("info.extension.replacesuccess", srcname));
    } else {
      resultText.append(Messages.getMessage("warn.extension.filetypeerror"));
    }
    // The temporary copy is removed only when the name is plain, so a name with a folder part
    // cannot reach files outside the temp folder.
    if (plainName) {
      tmpFile.delete();
    }

    // Put result to message data
    CommonMessageData message = new CommonMessageData();
    message.setMessage(resultText.toString());
    resultData.putResultDataMap("commonmsg", message);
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
    // A name is plain when File.getName returns it unchanged. For example, "a/b.jar" gives "b.jar"
    // and is rejected, while "b.jar" passes. Null, empty, "." and ".." are rejected first.
    return name != null && !name.isEmpty() && !".".equals(name)
      && !"..".equals(name) && name.equals(new File(name).getName());
  }

}
