/*
 * Short hospital summary that can be Java-serialized; Lombok @Data supplies its accessors, equals
 * and hashCode.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Data;

@Data
public class HospitalItem implements Serializable {

    private String address;
    private String hospitalid;
    private String gl;
    private String hospitalname;
    private String levelName;
    private String avatar;
}
