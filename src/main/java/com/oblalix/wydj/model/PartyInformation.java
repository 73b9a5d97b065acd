package com.oblalix.wydj.model;

import java.io.Serializable;

/**
 * One news item of the portal (list rows and the detail screen). Serializable, because a row is
 * passed to ZiXuXiangQingActivity as an Intent extra.
 */
public class PartyInformation implements Serializable {
	/**
	 * Declared, so the serial form does not depend on an id computed from the class's current
	 * members.
	 */
	private static final long serialVersionUID = 1L;
	private String ID; // 资讯id
	private String Title; // 标题
	private String Content; // 内容(详情为HTML)
	private String ImageUrl; // 图片相对路径
	private String AddDate; // 发布时间

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getAddDate() {
		return AddDate;
	}

	@Override
	public String toString() {
		// Content is left out because in the detail it is HTML and may be long.
		return "PartyInformation [ID=" + ID + ", Title=" + Title + ", ImageUrl=" + ImageUrl + ", AddDate="
				+ AddDate + "]";
	}
}
