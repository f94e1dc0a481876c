package com.melnoza.bjghw.bean;

import lombok.Data;

/**
 * Common reply: result 1 means success, message says why not.
 */
@Data
public class Result {
    private int result;
    private String message;
}
