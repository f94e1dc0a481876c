/*
 * Plain data holder for an order-detail result: an envelope with a result code and message wraps
 * MyData, which carries order fields plus nested OrderBaseInfo and PatientInfo objects. Lombok's
 * @Data generates getters, setters, equals, hashCode and toString for each class.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;

@Data
public class OrderDetailResult2 {
    private MyData data;
    private Object msg;
    /**
     * A primitive long, so it reads as 0 rather than null when never set.
     */
    private long resCode;



    @Data
    public static class MyData {
        /**
         * Boxed Boolean, so unlike resCode it can be null; check before unboxing.
         */
        private Boolean canCancel;
        /**
         * Typed as Object, so any value fits; callers must inspect or cast it before use.
         */
        private Object cancelTime;
        private Object cancelType;
        private String identifyingCode;
        private OrderBaseInfo orderBaseInfo;
        private String orderNo;
        private String orderStatus;
        private String orderStatusView;
        private Object orderTime;
        private String orderType;
        private PatientInfo patientInfo;
        private Object payInfo;
    }

    @Data
    public static class OrderBaseInfo {
        private Object attention;
        private String cancelTimeTips;
        private String deptCode;
        private String deptName;
        private String doctorName;
        private String doctorSkill;
        private String doctorTitle;
        private String dutyDate;
        private String hosCode;
        private String hosName;
        private String periodView;
        private String serviceFee;
        private String takePlaceTips;
        private String takeTimeTips;
        private String visitTimeTips;
    }

    @Data
    public static class PatientInfo {
        private String cardNo;
        private String cardType;
        private String cardTypeView;
        private Object medicareType;
        private Object medicareTypeView;
        private Object patientIdNo;
        private Object patientIdType;
        private String patientName;
    }

}
