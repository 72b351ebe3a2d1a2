package com.valradex.all.model;

import java.util.List;

/**
 * 问题列表
 */
public class QuestionList extends BaseResult<List<Question>> {
}
