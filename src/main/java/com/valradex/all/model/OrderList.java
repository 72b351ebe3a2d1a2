package com.valradex.all.model;

import java.util.List;

/**
 * 用户的预约列表
 */
public class OrderList extends BaseResult<List<BookingInfo>> {
}
