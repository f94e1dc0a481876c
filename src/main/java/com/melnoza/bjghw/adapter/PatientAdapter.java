/*
 * Binds each Patient's name, mobile number and prefixed ID number into a row. It also registers
 * the delete area, so taps on it reach the owner's item-child-click listener.
 */
package com.melnoza.bjghw.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.datamodel.Patient;

import java.util.List;

public class PatientAdapter extends BaseQuickAdapter<Patient, BaseViewHolder> {
    public PatientAdapter(int layoutResId, List<Patient> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Patient item) {
        helper.setText(R.id.tv_patient_name, item.getPatientName())
                .setText(R.id.tv_patient_mobile, item.getPatientMobileNo())
                .setText(R.id.tv_patient_id, "有效证件 " + item.getPatientIdNo());

        helper.addOnClickListener(R.id.rl_item_delete);
    }
}
