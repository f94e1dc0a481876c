/*
 * Reply with an int code and a msg text.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class OtherResult {
    private int code;
    private String msg;
}
