package com.valradex.all.model;

import java.util.List;

/**
 * 聊天历史
 */
public class ChatDetailsHistory extends BaseResult<List<ChatDetailsHistoryItem>> {
}
