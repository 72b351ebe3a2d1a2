package com.valradex.all.model;

import java.util.List;

/**
 * 医院的科室列表
 */
public class DeskList extends BaseResult<List<DeskInfo>> {
}
