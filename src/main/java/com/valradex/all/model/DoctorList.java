package com.valradex.all.model;

import java.util.List;

/**
 * 医院的医生列表
 */
public class DoctorList extends BaseResult<List<DoctorInfo>> {
}
