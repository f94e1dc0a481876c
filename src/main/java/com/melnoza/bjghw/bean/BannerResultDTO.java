/*
 * Holds a status code and a list of BannerDTO entries; the list starts empty rather than null, so
 * addData works before any setData call.
 */
package com.melnoza.bjghw.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerResultDTO {
    private long status;
    private List<BannerDTO> data = new ArrayList<>();

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public List<BannerDTO> getData() {
        return data;
    }

    public void setData(List<BannerDTO> data) {
        this.data = data;
    }

    public void addData(BannerDTO banner) {
        data.add(banner);
    }
}
