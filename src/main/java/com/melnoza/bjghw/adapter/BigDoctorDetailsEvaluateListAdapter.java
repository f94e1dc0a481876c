/*
 * Fills a list view with evaluation entries, one row per element of the given list, showing a
 * name, an answer date and the content text. getView inflates the row layout only when no recycled
 * view is passed in. It caches the row's three text views in a ViewHolder kept as the view's tag,
 * then fills them from the element at that position.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.BigDoctorDetailsEvaluateListInfo;
import com.melnoza.bjghw.utils.CommonUtils;
import com.melnoza.bjghw.utils.TimeUtils;

import java.util.List;

public class BigDoctorDetailsEvaluateListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BigDoctorDetailsEvaluateListInfo> mList;

	/**
	 * The list is kept by reference, not copied, and must not be null, because getCount calls
	 * size() on it directly.
	 */
	public BigDoctorDetailsEvaluateListAdapter(Context mContext,
			List<BigDoctorDetailsEvaluateListInfo> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_big_doctor_details_evaluate_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_view_big_doctor_details_evaluate_item_name);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_view_big_doctor_details_evaluate_item_time);
			holder.tvNote = (TextView) convertView
					.findViewById(R.id.tv_view_big_doctor_details_evaluate_item_note);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BigDoctorDetailsEvaluateListInfo info = mList.get(position);
		// A missing nickname falls back to a fixed placeholder text.
		String nickName = "匿名";
		if (info.getNickname() != null) {
			nickName = info.getNickname();
		}
		// Names that the utility treats as mobile numbers are masked: the first four characters
		// stay and seven asterisks follow, so 13812345678 shows as 1381*******.
		if(CommonUtils.isMobileNumber(nickName)){
			holder.tvName.setText(nickName.substring(0, 4)+"*******");
		}else{
			holder.tvName.setText(nickName);
		}
		
		// An item without an answer date shows no time; otherwise the answer date must be
		// numeric, and it is passed to TimeUtils in millisecond form.
		String time = TextUtils.isEmpty(info.getAnswerdate()) ? "" : TimeUtils.getTime(
				Long.parseLong(info.getAnswerdate()), "yyyy-MM-dd");
		holder.tvTime.setText(time);
		holder.tvNote.setText(info.getContent() != null ? info.getContent()
				: "");
		return convertView;
	}

	/**
	 * Holds the row's three text views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvNote;
	}

}
