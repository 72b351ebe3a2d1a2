package com.valradex.all.model;

import java.util.List;

/**
 * 问题详情
 */
public class QuestionDetails extends BaseResult<List<QuestionReplisDetails>> {
}
