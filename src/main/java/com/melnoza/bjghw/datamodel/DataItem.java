/*
 * Serializable, recursive list entry for a multi-type adapter: the Lombok getter for itemType
 * supplies the getItemType method that MultiItemEntity requires, and data nests child DataItems.
 */
package com.melnoza.bjghw.datamodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DataItem implements Serializable,MultiItemEntity {
    public static final int TITLE= 1;
    public static final int ITEM1 = 2;
    public static final int ITEM2 =3;
    public static final int ITEM0 = 22;
    private int itemType;
    private String date;
    private List<DataItem> data;
    private String thumb;
    private String id;
    private String title;

    /**
     * For boolean fields named with an is prefix, Lombok drops that prefix, so the accessors are
     * isTopCorner and setTopCorner.
     */
    private boolean isTopCorner;
    private boolean isBottomCorner;
    private boolean showLine = true;
    private boolean isRound =false;
}
