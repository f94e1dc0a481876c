/*
 * Message plus result code; resCode is a boxed Integer, so it stays null when unset.
 */
package com.melnoza.bjghw.datamodel;

import lombok.Data;

@Data
public class CommonResult {
    private String msg;
    private Integer resCode;
}
