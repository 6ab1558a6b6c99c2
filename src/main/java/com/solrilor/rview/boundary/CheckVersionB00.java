/*
 * Returns a version string as Ajax text. When auto check is on, it loads a properties file from
 * the configured update URL and appends the value stored under Constants.VERSION. Otherwise it
 * returns a single space. init creates the result and finish passes it on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.Constants;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * 本类作为CheckVersion的应用服务器调用类实现。该类从CheckVersion下载业务页面，
 * 处理业务处理结束后，给CheckVersion的客户端回传处理结果。
 * <p>
 *
 */
public class CheckVersionB00 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(CheckVersionB00.class);
	
	/**
	 * 用于处理结果数据返回的结果数据对象。
	 */
	private DefaultResult resultData = null;
	
	/**
	 * 初始化工作
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void init(int dbType) {	
		super.init(dbType);
		resultData = new DefaultResult();
	}
	 
	/**
	 * 业务处理函数。
	 */
	protected void execute(){
		
		log.info("execute, begin");		
	
		// 初始化版本信息
		StringBuilder version = new StringBuilder();
		
		if (OakConfig.isAutoCheck()) {
			// 从服务器取得版本信息
			try {
				URL url = new URL(OakConfig.getAutoUpdateURL());
				Properties p = new Properties();
				// try-with-resources closes the stream even when load fails.
				try (InputStream in = url.openStream()) {
					p.load(in);
				}
				
				// A missing property appends the text "null", because StringBuilder prints a null
				// String that way.
				version.append(p.getProperty(Constants.VERSION));

			} catch (Exception e) {
				// On any failure the exception is logged and the response is an empty string,
				// which differs from the single space sent when checking is off.
				log.warnException(e);
			}
		} else {
			version.append(" ");
		}
		
		resultData.ajaxText(version.toString());
		log.info("execute, end");

	}
	
	/**
	 * 结果数据处理
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void finish(int dbType) {	
		super.result = resultData;
		super.finish(dbType);
	}
}
