/*
 * Result object pairing an int status with a list of string data; it is not Serializable.
 */
package com.melnoza.bjghw.datamodel;

import java.util.List;

import lombok.Data;

@Data
public class CommentTagResult {
    private List<String> data;
    private int status;
}
