/*
 * Hospital profile holder whose fields are all Strings; Lombok @Data generates their accessors,
 * equals, hashCode and toString.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;

@Data
public class Hospital {

    private String avatar;
    private String img;
    private String hospitalid;
    private String userid;
    private String hospitalname;
    private String yyname;
    private String intro;
    private String levelName;
    private String yyaddress;
    private String yylabel;
    private String yibao;
    private String gl;
    private String yyprofile;
    private String feature;
    private String honor;
    private String env;
    private String service;
    /**
     * Lombok keeps the underscore, so the accessors are getDesc_tag and setDesc_tag.
     */
    private String desc_tag;
}
