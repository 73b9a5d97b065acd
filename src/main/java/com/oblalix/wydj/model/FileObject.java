package com.oblalix.wydj.model;

/**
 * One attachment of a meeting: its kind ("video", "doc" or "img") and its URL. Built by
 * Tools.judgeFileType.
 */
public class FileObject {
	private String type;
	private String url;

	/**
	 * Neither value is checked here. Tools.judgeFileType passes a trimmed, non-empty url.
	 */
	public FileObject(String type, String url) {
		this.type = type;
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
