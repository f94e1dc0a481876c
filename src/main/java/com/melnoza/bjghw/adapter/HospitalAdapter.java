/*
 * Fills a ListView with hospital rows. Each getView call inflates or reuses a row, then writes the
 * hospital's level, name, fhTime text, county, department and picture. When the hospital has
 * coordinates, the row also shows the straight-line distance from the point held in lat and lon,
 * which the constructors or setters supply. The optional localHospitalList decides which leading
 * rows get a suffix on the department name.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.Hospital;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HospitalAdapter extends android.widget.BaseAdapter {
    /**
     * Holds the backing rows. getCount treats null as empty, while getItem and getView index the
     * list directly, so the list view calls them only when it holds entries.
     */
    private List<Hospital> mList;
    private Context mContext;
    public List<Hospital> localHospitalList;

    /**
     * Start point of every distance. It stays 0.0 unless a constructor or setter sets it. A change
     * shows only in rows bound afterwards, for example after notifyDataSetChanged.
     */
    public double lon;
    public double lat;

    public HospitalAdapter(Context context, List<Hospital> list) {
        this.mContext = context;
        this.mList = list;
    }

    public HospitalAdapter(double lon, double lat, Context context, List<Hospital> list) {
        this.lon = lon;
        this.lat = lat;
        this.mContext = context;
        this.mList = list;
    }

    public HospitalAdapter(List<Hospital> localHospitalList, double lon, double lat, Context context, List<Hospital> list) {
        this.localHospitalList = localHospitalList;
        this.lon = lon;
        this.lat = lat;
        this.mContext = context;
        this.mList = list;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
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
        // A new row is inflated and its child views are looked up once, then the holder is stored
        // as the view's tag. Recycled rows read the holder back and skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hospital_item, null);
            viewHolder = new ViewHolder();
            viewHolder.hospitalIV = convertView.findViewById(R.id.hospital_iv);
            viewHolder.hospitalTv = convertView.findViewById(R.id.hospitalTv);
            viewHolder.distanceTv = convertView.findViewById(R.id.distance_tv);
            viewHolder.levelTv = convertView.findViewById(R.id.level_tv);
            viewHolder.countyTv = convertView.findViewById(R.id.county_tv);
            viewHolder.departmentTv = convertView.findViewById(R.id.department_tv);
            viewHolder.fhTv = convertView.findViewById(R.id.fhTime_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Hospital hospital = mList.get(position);
        viewHolder.levelTv.setText(hospital.getLevelName());
        viewHolder.hospitalTv.setText(hospital.getName());
        viewHolder.fhTv.setText("放号 " + hospital.getFhTime());

        // Only the latitude string is checked for emptiness. A missing or unparsable longitude
        // throws inside the try below, which also hides the distance.
        if (TextUtils.isEmpty(hospital.getLat())) {
            viewHolder.distanceTv.setText("");
            // GONE is set on both paths that have no distance, so a recycled row that showed one
            // does not keep showing it.
            viewHolder.distanceTv.setVisibility(View.GONE);
        } else {
            try {
                double doubleLaty = Double.parseDouble(hospital.getLat());
                double doubleLonx = Double.parseDouble(hospital.getLng());
                // The hospital's stored coordinates are read as Baidu coordinates and converted to
                // the AMap system before measuring. The start point built from lat and lon is used
                // as given.
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(new LatLng(doubleLaty, doubleLonx));
                LatLng desLatLng = converter.convert();
                LatLng start = new LatLng(lat, lon);
                // calculateLineDistance returns metres. Dividing by 1000 and formatting with one
                // decimal turns 800 m into "距您0.8km", because the 0 before the point in the
                // pattern keeps the leading zero.
                float distance = AMapUtils.calculateLineDistance(start, desLatLng);
                String dis = "距您" + new DecimalFormat("######0.0").format(distance / 1000) + "km";

                viewHolder.distanceTv.setText(dis);
                viewHolder.distanceTv.setVisibility(View.VISIBLE);
            } catch (Exception e1) {
                viewHolder.distanceTv.setVisibility(View.GONE);
            }
        }

        // localHospitalList is only assigned by the five-argument constructor, so an adapter built
        // otherwise has no list and no row gets the suffix; rows whose position falls within its
        // size get the "主任" suffix.
        if (localHospitalList != null && localHospitalList.size() > position) {
            viewHolder.departmentTv.setText(hospital.getDepartName() + "主任");
        } else {
            viewHolder.departmentTv.setText(hospital.getDepartName());
        }
        viewHolder.countyTv.setText(hospital.getCountyName());
        // The options are rebuilt on every bind: the image is cropped to fill the view and GIFs
        // are not ignored. xUtils then loads getPic() into the row's image view.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        x.image().bind(viewHolder.hospitalIV, hospital.getPic(), imageOptions);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        RoundCornerImageView hospitalIV;
        TextView levelTv;
        TextView hospitalTv;
        TextView distanceTv;
        TextView departmentTv;
        TextView countyTv;
        TextView fhTv;
    }
}
