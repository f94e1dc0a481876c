package com.melnoza.bjghw.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.datamodel.SearchItem;

import java.util.List;

/**
 * Rows are chosen by each SearchItem's item type; TITLE3 and TITLE4 share one layout, and a type
 * with no registered layout cannot be inflated.
 */
public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchItem, BaseViewHolder> {
    public SearchAdapter(List data) {
        super(data);
        addItemType(SearchItem.TITLE, R.layout.search_title_one);
        addItemType(SearchItem.TITLE2, R.layout.search_title_two);
        // TITLE3 and TITLE4 both use the same title layout and are bound identically in convert.
        addItemType(SearchItem.TITLE3, R.layout.search_title_four);
        addItemType(SearchItem.TITLE4, R.layout.search_title_four);
        addItemType(SearchItem.EMPTY, R.layout.empty_search_view);

        addItemType(SearchItem.ITEM2, R.layout.search_doctor_item);
        addItemType(SearchItem.ITEM1, R.layout.search_item_hos_three);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item) {
        // Binding keys off the holder's view type, so each case must only touch view ids that
        // exist in the layout registered for that type.
        switch (helper.getItemViewType()) {
            case SearchItem.TITLE:
                helper.setText(R.id.tv_title, "推荐医院-"+item.getTitle());
                break;
            case SearchItem.TITLE2:
                helper.setText(R.id.tv_dept_name, item.getTitle()+"");
                helper.setText(R.id.tv_number, "共为您找到" + item.getNum()+"位");
                break;
            case SearchItem.TITLE3:
            case SearchItem.TITLE4:
                helper.setText(R.id.tv_title, item.getTitle());
                break;
            case SearchItem.ITEM1:
                // ITEM1 and ITEM2 dereference getHospitalItem and getDoctorItem without a null
                // check, so those items must carry the matching payload.
                helper.setText(R.id.tv_hos_name, item.getHospitalItem().getHospitalname())
                        .setText(R.id.tv_level, item.getHospitalItem().getLevelName());
                helper.setText(R.id.tv_distance, item.getHospitalItem().getAddress());
                Glide.with(mContext).load(item.getHospitalItem().getAvatar()).into((ImageView) helper.getView(R.id.iv_hos_logo));
                break;
            case SearchItem.ITEM2:
                helper.setText(R.id.item_doctor_tv_name, item.getDoctorItem().getUsername())
                        .setText(R.id.item_doctor_tv_num, item.getDoctorItem().getNum() + "")
                        .setText(R.id.item_doctor_tv_title, item.getDoctorItem().getTitle())
                        .setText(R.id.item_doctor_tv_star, item.getDoctorItem().getYsattitude() + "%")
                        .setText(R.id.item_doctor_tv_skill, item.getDoctorItem().getAdept());
                helper.setText(R.id.tv_cost, "¥"+item.getDoctorItem().getCost());

                // fall back to the old hospital when no linked hospital is set
                String s = item.getDoctorItem().getGlHospital();
                // An empty or null linked hospital falls back to the old hospital; if both are
                // empty the text still starts with "null" or blank before the department.
                if (TextUtils.isEmpty(item.getDoctorItem().getGlHospital())) {
                    s = item.getDoctorItem().getOldhospital();
                }
                helper.setText(R.id.item_doctor_tv_2, s + "    " + item.getDoctorItem().getCatname());

                Glide.with(mContext).load(item.getDoctorItem().getAvatar()).into((ImageView) helper.getView(R.id.item_doctor_iv));
                break;
            case SearchItem.EMPTY:
                // EMPTY is the empty-result row; the title holds the search keyword shown inside
                // the quotes.
                helper.setText(R.id.tv_title, "没有找到“"+item.getTitle()+"”的搜索结果");
                break;
        }
    }
}
