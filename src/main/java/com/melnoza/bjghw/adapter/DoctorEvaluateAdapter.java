/*
 * Renders doctor reviews through BaseQuickAdapter: name, star rating, date and text for each
 * review. Null fields fall back to defaults: "匿名" for the name, zero stars, and empty text. A name
 * that CommonUtils recognises as a mobile number is masked before display.
 */
package com.melnoza.bjghw.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.BigDoctorDetailsEvaluateListInfoTwo;
import com.melnoza.bjghw.utils.CommonUtils;
import com.melnoza.bjghw.utils.TimeUtils;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

/**
 * doctor评论
 */
public class DoctorEvaluateAdapter extends BaseQuickAdapter<BigDoctorDetailsEvaluateListInfoTwo.DataBean, BaseViewHolder> {

    public DoctorEvaluateAdapter(int layoutResId, List<BigDoctorDetailsEvaluateListInfoTwo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BigDoctorDetailsEvaluateListInfoTwo.DataBean info) {

        String nickname;
        if (info.nickname != null) {
            nickname = info.nickname;
        } else {
            nickname = "匿名";
        }

        if (CommonUtils.isMobileNumber(nickname)) {
            // Keeps the first four characters and appends seven asterisks; for example,
            // "12345678901" becomes "1234*******".
            helper.setText(R.id.tv_view_big_doctor_details_evaluate_item_name, nickname.substring(0, 4) + "*******");
        } else {
            helper.setText(R.id.tv_view_big_doctor_details_evaluate_item_name, nickname);
        }

        ScaleRatingBar ratingbar = (ScaleRatingBar) helper.getView(R.id.ratingbar);
        if (info.star == null) {
            ratingbar.setRating(0);
        } else {
            // star is a string and must hold an integer. A value such as "4.5" would make parseInt
            // throw here, outside the try block.
            ratingbar.setRating(Integer.parseInt(info.star));
        }

        try {
            String answerdate;
            if (info.answerdate != null) {
                answerdate = info.answerdate;
            } else {
                // A missing date becomes "", which makes parseLong throw. The catch then skips
                // setting the time view for this row.
                answerdate = "";
            }
            helper.setText(R.id.tv_view_big_doctor_details_evaluate_item_time, TimeUtils.getTimetwo(Long.parseLong(answerdate), "yyyy-MM-dd"));
        } catch (Exception e) {

        }


        String content;
        if (info.content != null) {
            content = info.content;
        } else {
            content = "";
        }
        helper.setText(R.id.tv_view_big_doctor_details_evaluate_item_note, content);
    }

}
