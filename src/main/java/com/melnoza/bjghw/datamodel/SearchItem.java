/*
 * One row of a multi-type list, where itemType picks the row kind from the constants below and the
 * fields carry a title, doctor, hospital or count.
 */
package com.melnoza.bjghw.datamodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchItem implements Serializable, MultiItemEntity {
    public static final int TITLE = 1;
    public static final int TITLE2 = 2;
    public static final int TITLE3 = 3;
    public static final int TITLE4 = 4;
    public static final int ITEM1 = 5;
    public static final int ITEM2 = 6;
    public static final int EMPTY = 7;


    private int itemType;
    private DoctorItem doctorItem;
    private String title;
    private HospitalItem hospitalItem;
    private int num;//各个区域包含的数量
    /**
     * Satisfies MultiItemEntity by returning the stored itemType, which is 0, matching no
     * constant, until set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
