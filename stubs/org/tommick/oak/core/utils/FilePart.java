/*
 * Stand-in for the org.tommick framework, which no registry serves: one uploaded file. The host has
 * saved it in OakConfig.getTmpDir() under getFileName() before the handler runs.
 */
package org.tommick.oak.core.utils;

public class FilePart {

	private final String fileName;

	private final String originalLocalFilename;

	private final byte[] content;

	public FilePart(String fileName, String originalLocalFilename, byte[] content) {
		this.fileName = fileName;
		this.originalLocalFilename = originalLocalFilename;
		this.content = content;
	}

	public String getFileName() {
		return fileName;
	}

	/** The extension without the dot, empty when the name has none. */
	public String getFileExtension() {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public String getOriginalLocalFilename() {
		return originalLocalFilename;
	}

	public byte[] getContent() {
		return content;
	}
}
