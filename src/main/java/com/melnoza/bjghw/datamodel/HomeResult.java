/*
 * Holds disease, banner, department and menu lists plus a status; @Data adds accessors for all
 * instance fields, though logintype and android_update are public and can also be used directly.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeResult implements Serializable {

    /**
     * Has no Lombok annotation, so its public fields are read and written directly.
     */
    public static class AndroidUpdateBean {
        public int newversion;
        public String desc;
        public int tip;

    }

    private List<DiseaseItem> disease;
    private List<BannerItem> banner;
    private List<DepartmentItem> department;
    private List<MenuItem> menu;
    private int status;
    public String logintype;
    public AndroidUpdateBean android_update;
}
