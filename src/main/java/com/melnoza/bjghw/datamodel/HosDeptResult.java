/*
 * Response wrapper holding a numeric code, a message and one nested department record; Lombok
 * @Data generates accessors, equals, hashCode and toString for both classes.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;

@Data
public class HosDeptResult {

    private long code;
    private HosDept data;
    private String msg;

    @Data
    public static class HosDept {
        /**
         * Timestamps stay raw strings and are never parsed here.
         */
        private String createdAt;
        private String hosCode;
        private long id;
        //一级科室代码
        private String parentDeptCode;
        //一级科室名称
        private String parentDeptName;
        //二级科室代码
        private String secondDeptCode;
        //二级科室名称
        private String secondDeptName;
        private String updatedAt;
    }
}
