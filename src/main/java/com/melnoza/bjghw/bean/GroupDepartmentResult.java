package com.melnoza.bjghw.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Result with a list of GroupDepartment groups that starts empty, so groups can be
 * appended one at a time through addObj.
 */
public class GroupDepartmentResult extends Result {
    private List<GroupDepartment> obj = new ArrayList<>();

    public List<GroupDepartment> getObj() {
        return obj;
    }

    public void setObj(List<GroupDepartment> obj) {
        this.obj = obj;
    }

    public void addObj(GroupDepartment obj) {
        this.obj.add(obj);
    }
}
