/*
 * Serializable entry holding an int catid plus bg, title and desc strings.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Data;

@Data
public class DiseaseItem implements Serializable {
    private int catid;
    private String bg;
    private String title;
    private String desc;
}
