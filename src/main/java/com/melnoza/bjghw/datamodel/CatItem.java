/*
 * Serializable category entry holding a numeric catid, a title, selected and unselected icons, and
 * a selected flag.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Data;

@Data
public class CatItem implements Serializable {
    private int catid;
    //选中的icon
    private String iconSelect;
    //未选中的icon
    private String icon;
    private String title;
    /**
     * Lombok names this flag's accessors isSelected and setSelected.
     */
    private boolean selected;
}
