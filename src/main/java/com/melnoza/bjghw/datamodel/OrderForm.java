/*
 * Mutable holder of the string fields for one appointment order; Lombok's @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;

@Data
public class OrderForm {
    // 身份证
    private String cardNo;
    // 证件类型
    private String cardType;
    // 上下午诊
    private String dutyTime;
    private String firstDeptCode;
    private String hosCode;
    private String hospitalCardId;

    // 手机号
    private String phone;
    private String secondDeptCode;
    // 短信验证码
    private String smsCode;
    /**
     * The day is kept as a plain String, so no date format is checked here.
     */
    private String treatmentDay;
    private String uniqProductKey;

    private String orderFrom;

    private String jytCardId;
}
