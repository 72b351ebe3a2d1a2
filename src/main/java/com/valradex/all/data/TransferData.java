/*
 * Carries values one screen leaves for the next: the current department, which main tab to open,
 * the selected sub-department and several navigation flags. It is a plain holder with no logic.
 * One shared instance comes from DataCenter, so a value stays until it is overwritten.
 */
package com.valradex.all.data;

/**
 * 页面之间传递的数据
 */
public class TransferData {

	/** 当前科室 */
	private int DEPARTMENT_TYPE;
	/** 主界面打开的栏目：0首页 1提问 2我的问题 3预约 4个人中心 */
	private int MAIN_PAGE;
	/** 选中的子科室位置 */
	private int typeChildSelIndex;
	/**
	 * All flags start false and all ints start 0, so MAIN_PAGE opens the home tab until it is set.
	 */
	private boolean questionDetailsToReplyChatHistory;
	private boolean changeInfoFlag;
	private boolean showExitDialogFlag;
	private boolean otherChatToOrderNow;

	public int getDEPARTMENT_TYPE() {
		return DEPARTMENT_TYPE;
	}

	public void setDEPARTMENT_TYPE(int dEPARTMENT_TYPE) {
		DEPARTMENT_TYPE = dEPARTMENT_TYPE;
	}

	public int getMAIN_PAGE() {
		return MAIN_PAGE;
	}

	public void setMAIN_PAGE(int mAIN_PAGE) {
		MAIN_PAGE = mAIN_PAGE;
	}

	public int getTypeChildSelIndex() {
		return typeChildSelIndex;
	}

	public boolean isQuestionDetailsToReplyChatHistory() {
		return questionDetailsToReplyChatHistory;
	}

	public void setQuestionDetailsToReplyChatHistory(boolean questionDetailsToReplyChatHistory) {
		this.questionDetailsToReplyChatHistory = questionDetailsToReplyChatHistory;
	}

	public void setChangeInfoFlag(boolean changeInfoFlag) {
		this.changeInfoFlag = changeInfoFlag;
	}

	public void setShowExitDialogFlag(boolean showExitDialogFlag) {
		this.showExitDialogFlag = showExitDialogFlag;
	}

	public void setOtherChatToOrderNow(boolean otherChatToOrderNow) {
		this.otherChatToOrderNow = otherChatToOrderNow;
	}
}
