/*
 * Groups two Doctor2 lists, a Hospital, a numeric status and department entries, with
 * Lombok-generated accessors.
 */
package com.melnoza.bjghw.datamodel;

import com.melnoza.bjghw.bean.Doctor2;

import java.util.List;

import lombok.Data;

@Data
public class GlHosResult {

    private List<Doctor2> data;
    private List<Doctor2> data2;
    private Hospital hospital;
    private long status;
    private List<RegDepartmentBean.DataBean> cat;

}
