/*
 * Response holding a status and a list of department entries, each a nested DataBean with id, name
 * and image.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RegDepartmentBean implements Serializable {

    private int status;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private String catid;
        private String catname;
        private String img;
        /**
         * Starts false unless set.
         */
        private boolean selected = false;
    }
}
