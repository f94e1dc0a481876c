/*
 * Serializable result that bundles a list of DataItem entries with a list of CatItem categories.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DiseaseNewsResult implements Serializable {
    /**
     * Neither list has an initializer, so both stay null until set.
     */
    private List<DataItem> data;
    private List<CatItem> cat;
}
