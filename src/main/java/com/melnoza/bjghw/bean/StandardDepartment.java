/*
 * Pairs a numeric standard department id with its name. It is a plain mutable holder with
 * accessors and a readable toString.
 */
package com.melnoza.bjghw.bean;

public class StandardDepartment {

    //标准省市卫计委编码科室ID
    private long standardDepartmentId;
    //标准科室名称
    private String standardDepartmentName;

    /**
     * Returns 0 when the id was never set, since the field is a primitive long.
     */
    public long getStandardDepartmentId() {
        return standardDepartmentId;
    }

    public void setStandardDepartmentId(long standardDepartmentId) {
        this.standardDepartmentId = standardDepartmentId;
    }

    public String getStandardDepartmentName() {
        return standardDepartmentName;
    }

    public void setStandardDepartmentName(String standardDepartmentName) {
        this.standardDepartmentName = standardDepartmentName;
    }

    @Override
    public String toString() {
        // Prints the id bare and the name in single quotes, for example
        // StandardDepartment{standardDepartmentId=12, standardDepartmentName='Surgery'}. A null
        // name shows as 'null'.
        return "StandardDepartment{" +
                "standardDepartmentId=" + standardDepartmentId +
                ", standardDepartmentName='" + standardDepartmentName + '\'' +
                '}';
    }
}
