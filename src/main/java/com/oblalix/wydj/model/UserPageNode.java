/*
 * Plain data holder for one page node from a server answer: ten string fields and two int fields,
 * each with a direct getter and setter, plus a toString that prints every field. Nothing is
 * validated or derived here; whatever the parser fills in is returned as is.
 */
package com.oblalix.wydj.model;

/**
 * One menu node of the login answer's ListUserPageNode, read by Gson in LoginRequest.
 */
public class UserPageNode {
	/**
	 * With Gson's default naming, each field name is used as the JSON key exactly as written, so
	 * renaming a field or changing its case leaves it unfilled.
	 */
	private String NodeGuid;
	
	private String ParentNodeGuid;
	
	private String FuncType;
	
	private String FuncUrl;
	
	private String FuncTarget;
	
	private String FuncRemark;
	
	/**
	 * An int, so a node whose answer lacks this key keeps 0 rather than null; this class sorts
	 * nothing itself.
	 */
	private int FuncSortNo;
	
	private String FuncOnClick;
	
	private String FuncMainDiv;
	
	/**
	 * Also an int that stays 0 when absent; no logic in this class reads it.
	 */
	private int IsCurrentShow;
	
	private String FuncIconUrl;
	
	private String OpenType;

	public String getNodeGuid() {
		return NodeGuid;
	}

	public void setNodeGuid(String nodeGuid) {
		NodeGuid = nodeGuid;
	}

	public String getParentNodeGuid() {
		return ParentNodeGuid;
	}

	public void setParentNodeGuid(String parentNodeGuid) {
		ParentNodeGuid = parentNodeGuid;
	}

	public String getFuncType() {
		return FuncType;
	}

	public void setFuncType(String funcType) {
		FuncType = funcType;
	}

	public String getFuncUrl() {
		return FuncUrl;
	}

	public void setFuncUrl(String funcUrl) {
		FuncUrl = funcUrl;
	}

	public String getFuncTarget() {
		return FuncTarget;
	}

	public void setFuncTarget(String funcTarget) {
		FuncTarget = funcTarget;
	}

	public String getFuncRemark() {
		return FuncRemark;
	}

	public void setFuncRemark(String funcRemark) {
		FuncRemark = funcRemark;
	}

	public int getFuncSortNo() {
		return FuncSortNo;
	}

	public void setFuncSortNo(int funcSortNo) {
		FuncSortNo = funcSortNo;
	}

	public String getFuncOnClick() {
		return FuncOnClick;
	}

	public void setFuncOnClick(String funcOnClick) {
		FuncOnClick = funcOnClick;
	}

	public String getFuncMainDiv() {
		return FuncMainDiv;
	}

	public void setFuncMainDiv(String funcMainDiv) {
		FuncMainDiv = funcMainDiv;
	}

	public int getIsCurrentShow() {
		return IsCurrentShow;
	}

	public void setIsCurrentShow(int isCurrentShow) {
		IsCurrentShow = isCurrentShow;
	}

	public String getFuncIconUrl() {
		return FuncIconUrl;
	}

	public void setFuncIconUrl(String funcIconUrl) {
		FuncIconUrl = funcIconUrl;
	}

	public String getOpenType() {
		return OpenType;
	}

	public void setOpenType(String openType) {
		OpenType = openType;
	}

	@Override
	public String toString() {
		// Lists the fields in declaration order; null strings print as "null".
		return "UserPageNode [NodeGuid=" + NodeGuid + ", ParentNodeGuid="
				+ ParentNodeGuid + ", FuncType=" + FuncType + ", FuncUrl="
				+ FuncUrl + ", FuncTarget=" + FuncTarget + ", FuncRemark="
				+ FuncRemark + ", FuncSortNo=" + FuncSortNo + ", FuncOnClick="
				+ FuncOnClick + ", FuncMainDiv=" + FuncMainDiv
				+ ", IsCurrentShow=" + IsCurrentShow + ", FuncIconUrl="
				+ FuncIconUrl + ", OpenType=" + OpenType + "]";
	}
	
	
}
