/*
 * Binds a list of text labels to list rows and highlights each row whose flag at the same position
 * is true. Labels and flags are read by the same index, so the two lists must stay the same
 * length. Each row keeps its views in a Holder stored as the view's tag and is restyled on every
 * bind.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.daguan.R;

import java.util.ArrayList;

public class LeftAdapter extends BaseAdapter {
	private ArrayList<String> leftStr;
	private ArrayList<Boolean> flagArray;
	private Context mContext;

	public LeftAdapter(ArrayList<String> types,ArrayList<Boolean> flags, Context mContext) {
		this.leftStr = types;
		this.flagArray = flags;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return leftStr.size();
	}

	@Override
	public Object getItem(int position) {
		return leftStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates only when no recycled view is supplied; a recycled row reuses the Holder kept
		// in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_left_list,null);
			holder.left_list_item =  convertView.findViewById(R.id.tv_content);
			holder.left_view =  convertView.findViewById(R.id.left_view);
			holder.work_case_ll = (LinearLayout) convertView.findViewById(R.id.work_case_ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.updateView(position);
		return convertView;
	}

	private class Holder {

		private TextView left_list_item;
		private View left_view;
		private LinearLayout work_case_ll;

		public void updateView(int position) {
			left_list_item.setText(leftStr.get(position));
			// A flagged row gets the accent text colour, a visible marker and a white background.
			// Other rows use grey, and the marker is set INVISIBLE rather than GONE, so it keeps
			// its space in the layout.
			if (flagArray.get(position)) {
				left_list_item.setTextColor(Color.parseColor("#F4BC27"));
				left_view.setVisibility(View.VISIBLE);
				work_case_ll.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				left_list_item.setTextColor(Color.parseColor("#3D4553"));
				left_view.setVisibility(View.INVISIBLE);
				work_case_ll.setBackgroundColor(Color.parseColor("#F5F5F5"));
			}
		}
	}
}
