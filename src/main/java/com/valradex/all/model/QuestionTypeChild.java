package com.valradex.all.model;

import java.util.List;

/**
 * 子科室列表
 */
public class QuestionTypeChild extends BaseResult<List<GroupChildGridInfo>> {
}
