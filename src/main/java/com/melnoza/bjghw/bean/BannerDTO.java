/*
 * Banner item for BannerAdapter: image pic, title and url.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class BannerDTO {
    private String title;
    private String url;
    private String pic;
}
