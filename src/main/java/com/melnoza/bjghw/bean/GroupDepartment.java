/*
 * Plain bean for one department group, holding its numeric id, its name and the standard
 * departments inside it, as in the sample below. Unlike the other beans it is not Serializable.
 */
package com.melnoza.bjghw.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupDepartment {
    /**
     * standardDepartmentGroupId : 1
     * standardDepartmentGroupName : 内科
     * standardDepartments : [{"standardDepartmentId":4,"standardDepartmentName":"内科"}]
     */

    private long standardDepartmentGroupId;
    private String standardDepartmentGroupName;
    /**
     * The list starts empty, so addStandardDepartments can be used without first calling the
     * setter.
     */
    private List<StandardDepartment> standardDepartments = new ArrayList<>();

    public long getStandardDepartmentGroupId() {
        return standardDepartmentGroupId;
    }

    public void setStandardDepartmentGroupId(long standardDepartmentGroupId) {
        this.standardDepartmentGroupId = standardDepartmentGroupId;
    }

    public String getStandardDepartmentGroupName() {
        return standardDepartmentGroupName;
    }

    public void setStandardDepartmentGroupName(String standardDepartmentGroupName) {
        this.standardDepartmentGroupName = standardDepartmentGroupName;
    }

    public List<StandardDepartment> getStandardDepartments() {
        return standardDepartments;
    }

    /**
     * The caller's list itself is stored, so later additions go into that list; passing null makes
     * a later add throw NullPointerException.
     */
    public void setStandardDepartments(List<StandardDepartment> standardDepartments) {
        this.standardDepartments = standardDepartments;
    }

    public void addStandardDepartments(StandardDepartment obj) {
        this.standardDepartments.add(obj);
    }
}
