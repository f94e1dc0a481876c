/*
 * Menu entry bound by fastjson to the JSON keys title, hot and desc, with accessors generated by
 * Lombok.
 */
package com.melnoza.bjghw.datamodel;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class MenuItem {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "hot")
    private int hot;
    @JSONField(name = "desc")
    private String desc;
}
