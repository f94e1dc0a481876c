/*
 * Response carrying a list of suggestion strings and a status.
 */
package com.melnoza.bjghw.datamodel;

import java.util.List;

import lombok.Data;

@Data
public class SearchTipResult {

    private List<String> data;
    private int status;

}
