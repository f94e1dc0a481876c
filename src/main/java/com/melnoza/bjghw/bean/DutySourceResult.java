/*
 * Extends Result with a list of DutySource slots that starts empty; addObj appends to whichever
 * list setObj last installed.
 */
package com.melnoza.bjghw.bean;

import java.util.ArrayList;
import java.util.List;

public class DutySourceResult extends Result {

    private List<DutySource> obj = new ArrayList<>();

    public List<DutySource> getObj() {
        return obj;
    }

    public void setObj(List<DutySource> obj) {
        this.obj = obj;
    }

    public void addObj(DutySource obj) {
        this.obj.add(obj);
    }
}
