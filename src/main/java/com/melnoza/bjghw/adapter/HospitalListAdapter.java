/*
 * Fills a ListView with hospital rows that show only name, department and picture, using a
 * recycled view holder. The public localHospitalList must be set by the caller before the first
 * row is bound, because getView reads its size on every call. That size decides which leading rows
 * get the "主任" suffix.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.Hospital;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HospitalListAdapter extends android.widget.BaseAdapter {
    private List<Hospital> mList;
    private Context mContext;
    /**
     * This class never assigns it; the caller sets it directly. Positions below its size get the
     * suffix, so a size of 2 marks only rows 0 and 1.
     */
    public List<Hospital> localHospitalList;

    public double lon;
    public double lat;

    public HospitalListAdapter(Context context, List<Hospital> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hospital_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.hospitalIV = convertView.findViewById(R.id.hospital_iv);
            viewHolder.hospitalTv = convertView.findViewById(R.id.hospitalTv);
            viewHolder.departmentTv = convertView.findViewById(R.id.department_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Hospital hospital = mList.get(position);
        viewHolder.hospitalTv.setText(hospital.getName());

        // The else branch matters when a row is reused: it rewrites the text so a recycled row
        // does not keep an earlier suffix.
        if (localHospitalList.size() > position) {
            viewHolder.departmentTv.setText(hospital.getDepartName() + "主任");
        } else {
            viewHolder.departmentTv.setText(hospital.getDepartName());
        }

        // The image is cropped to fill the view and GIFs are kept; xUtils binds getPic() into the
        // row image.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        x.image().bind(viewHolder.hospitalIV, hospital.getPic(), imageOptions);

        return convertView;
    }

    class ViewHolder {
        RoundCornerImageView hospitalIV;
        TextView hospitalTv;
        TextView departmentTv;
    }
}
