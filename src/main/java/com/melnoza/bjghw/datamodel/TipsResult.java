/*
 * Holds a status, stored as a long unlike the other results, and two texts.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class TipsResult {

    private long status;
    private String text1;
    private String text2;

}
