/*
 * Binds doctor search results through BaseQuickAdapter: name, visit count, title, rating,
 * specialty, hospital and department, fee, and a struck-through second price. Optional badges are
 * shown or hidden per row: a coloured recommendation tag, the insurance mark and the
 * video-consultation mark. A static helper builds rounded rectangle drawables from fill, stroke
 * and radius values.
 */
package com.melnoza.bjghw.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.DoctorListBean;

import java.util.List;

/**
 * doctor列表Adapter
 */
public class DoctorListAdapter extends BaseQuickAdapter<DoctorListBean.DataBean, BaseViewHolder> {

    public DoctorListAdapter(int layoutResId, List<DoctorListBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Any exception while configuring the drawable is swallowed, and a blank GradientDrawable is
     * returned in its place.
     */
    public static GradientDrawable createRectangleDrawable(int backgroundColor, int strokeColor, int strokeWidth, float cornerRadius) {
        try {
            final GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(backgroundColor);
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.setCornerRadius(cornerRadius);
            return gradientDrawable;
        } catch (Exception e) {
            return new GradientDrawable();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorListBean.DataBean item) {
        // The gl hospital name is preferred, and the plain hospital name is used only when it is
        // null or empty.
        String hospitalName = TextUtils.isEmpty(item.getGlHospital()) ? item.getHospital() : item.getGlHospital();
        helper.setText(R.id.item_doctor_tv_name, item.getUsername())//姓名
                .setText(R.id.item_doctor_tv_num, item.getNum() + " 人")//去过
                .setText(R.id.item_doctor_tv_title, item.getTitle())//职称
                .setText(R.id.item_doctor_tv_star, item.getStar() + "")//评分
                .setText(R.id.item_doctor_tv_skill, item.getAdept())//擅长
                .setText(R.id.item_doctor_tv_hospital, hospitalName + "    " + item.getCatname());//医院，科室

        // The badge is set visible explicitly, because a recycled row may have been hidden by the
        // else branch.
        if (!TextUtils.isEmpty(item.getDoctag())) {
            TextView tv_tuijian = helper.getView(R.id.tv_tuijian);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // With no tag colour, the badge gets a drawable with no fill and no rounding; only the
            // text is shown.
            if (!StringUtils.isEmpty(item.getTagcolor())) {
                // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws on anything
                // else.
                gradientDrawable.setColor(Color.parseColor(item.getTagcolor()));//背景色
                float radius = 6;
                gradientDrawable.setCornerRadius(radius);
            }

            tv_tuijian.setBackground(gradientDrawable);
            tv_tuijian.setVisibility(View.VISIBLE);
            tv_tuijian.setText(item.getDoctag());//推荐
        } else {
            // In BaseQuickAdapter's BaseViewHolder, setGone with false sets the view to GONE and
            // true makes it VISIBLE.
            helper.setGone(R.id.tv_tuijian, false);//推荐
        }
        // The insurance mark is shown only when yibao is exactly "1". The call assumes yibao is
        // non-null.
        helper.setGone(R.id.tv_yibao, item.getYibao().equals("1"));//医保
        helper.setText(R.id.tv_cost, "¥" + item.getCost());

        TextView tv_cost2 = helper.getView(R.id.tv_cost2);
        tv_cost2.setText("¥" + item.getCost2());
        // setFlags replaces every existing paint flag with just strike-through and anti-aliasing.
        tv_cost2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间直线

        Glide.with(mContext).load(item.getAvatar()).into(((ImageView) helper.getView(R.id.item_doctor_iv)));//头像

        // The video tag appears only for a videoreg greater than zero.
        helper.setGone(R.id.tv_video_tag, item.getVideoreg() > 0);//视频问诊

    }
}
