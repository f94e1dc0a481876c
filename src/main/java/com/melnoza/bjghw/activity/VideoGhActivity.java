package com.melnoza.bjghw.activity;

import android.os.Bundle;

import com.melnoza.bjghw.bean.BigDoctorDetailsInfo;

/**
 * 远程视频门诊: GhActivity's video mode (type 1) for the "doctor" extra, in the "catname"
 * department, ending in SuccActivity2.
 */
public class VideoGhActivity extends GhActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BigDoctorDetailsInfo info = (BigDoctorDetailsInfo) getIntent().getSerializableExtra("doctor");
        getIntent().putExtra("type", 1)
                .putExtra("hospitalName", info.getHospital_name())
                .putExtra("departmentName", getIntent().getStringExtra("catname"));
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getIntent().getStringExtra("title"));
    }
}
