package com.melnoza.bjghw.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.Doctor2;

import java.util.List;

/**
 * Row layout follows each item's view type, which BaseMultiItemQuickAdapter reads from Doctor2.
 * TITLE, TITLE3 and EMPTY are inflated but get no data here.
 */
public class DoctorListAdapter32 extends BaseMultiItemQuickAdapter<Doctor2, BaseViewHolder> {

    public DoctorListAdapter32(List data) {
        super(data);
        /**
         * 多布局，用addItemType(int, @LayoutRes int)设置对应type的layoutId
         */
        addItemType(Doctor2.TITLE, R.layout.hos_title_one2);
        addItemType(Doctor2.TITLE2, R.layout.hos_title_one);
        addItemType(Doctor2.TITLE3, R.layout.hos_title_one3);
        addItemType(Doctor2.EMPTY, R.layout.empty_hos_doctor);
        // ITEM1, ITEM2 and ITEM3 share one doctor layout and differ only in what convert shows. A
        // new type using this layout must set every view itself.
        addItemType(Doctor2.ITEM2, R.layout.item_doctor_list);
        addItemType(Doctor2.ITEM3, R.layout.item_doctor_list);
        addItemType(Doctor2.ITEM1, R.layout.item_doctor_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Doctor2 item) {

        // The RecyclerView pool keeps holders apart by view type. A row is only ever reused for
        // the same case, so each case need only set what it changes.
        switch (helper.getItemViewType()) {

            case Doctor2.TITLE2:
                helper.setText(R.id.tv_dept_name, item.getCatname());
                break;
            case Doctor2.ITEM2:
                // ITEM2 appends the department to the title, shows the insurance tag by value and
                // hides the hospital line.
                helper.setText(R.id.item_doctor_tv_name, item.getUsername())
                        .setText(R.id.item_doctor_tv_num, "预约量 " + item.getNum() + "人")
                        .setText(R.id.item_doctor_tv_title, item.getTitle()+ "   "+item.getCatname())
                        .setText(R.id.item_doctor_tv_star, item.getStar() + "")
                        .setText(R.id.item_doctor_tv_skill, item.getAdept());
                helper.setText(R.id.tv_cost, "¥" + item.getCost());
                Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.item_doctor_iv));
                // The setGone argument means visible. The tag shows only when Doctag is non-empty.
                helper.setGone(R.id.tv_tag, !StringUtils.isEmpty(item.getDoctag()));
                helper.setText(R.id.tv_tag, item.getDoctag());
                // Shown only when Yibao is exactly "1"; a null Yibao hides it.
                helper.setGone(R.id.tv_yibao, "1".equals(item.getYibao()));
                // The video tag shows when Videoreg is above zero.
                helper.setGone(R.id.tv_video_tag,(item.getVideoreg()>0));
                helper.setGone(R.id.tv_hos_dept, false);
                break;
            // ITEM1 matches ITEM2 except that the insurance tag is always hidden.
            case Doctor2.ITEM1:
                helper.setText(R.id.item_doctor_tv_name, item.getUsername())
                        .setText(R.id.item_doctor_tv_num, "预约量 " + item.getNum() + "人")
                        .setText(R.id.item_doctor_tv_title, item.getTitle()+ "   "+item.getCatname())
                        .setText(R.id.item_doctor_tv_star, item.getStar() + "")
                        .setText(R.id.item_doctor_tv_skill, item.getAdept());
                helper.setText(R.id.tv_cost, "¥" + item.getCost());
                Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.item_doctor_iv));
                helper.setGone(R.id.tv_tag, !StringUtils.isEmpty(item.getDoctag()));
                helper.setText(R.id.tv_tag, item.getDoctag());
                helper.setGone(R.id.tv_yibao, false);
                helper.setGone(R.id.tv_video_tag,(item.getVideoreg()>0));
                helper.setGone(R.id.tv_hos_dept, false);
                break;
            // ITEM3 keeps the bare title and moves the department into the hospital line.
            case Doctor2.ITEM3:
                helper.setText(R.id.item_doctor_tv_name, item.getUsername())
                        .setText(R.id.item_doctor_tv_num, "预约量 " + item.getNum() + "人")
                        .setText(R.id.item_doctor_tv_title, item.getTitle())
                        .setText(R.id.item_doctor_tv_star, item.getStar() + "")
                        .setText(R.id.item_doctor_tv_skill, item.getAdept());
                helper.setText(R.id.tv_cost, "¥" + item.getCost());
                Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.item_doctor_iv));
                // A non-empty Gl_hospital is preferred over Hospital. The gap before the
                // department is wider here than in the other adapters.
                String s = ((TextUtils.isEmpty(item.getGl_hospital()))?item.getHospital():item.getGl_hospital()) + "      " + item.getCatname();
                helper.setText(R.id.tv_hos_dept, s);
                helper.setGone(R.id.tv_tag, !StringUtils.isEmpty(item.getDoctag()));
                helper.setText(R.id.tv_tag, item.getDoctag());
                helper.setGone(R.id.tv_yibao, "1".equals(item.getYibao()));
                helper.setGone(R.id.tv_video_tag,(item.getVideoreg()>0));
                break;
            default:
                break;
        }

    }
}
