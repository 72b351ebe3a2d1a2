package com.valradex.all.model;

/**
 * 医生详情应答
 */
public class Doctor extends BaseResult<DoctorInfo> {
}
