/*
 * Serializable pair of pic and url strings, with accessors, equals and toString generated by
 * Lombok.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Data;

@Data
public class BannerItem implements Serializable {
    private String pic;
    private String url;
}
