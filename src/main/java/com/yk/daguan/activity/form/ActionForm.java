/*
 * Form row with a label taken from the element's name and a button showing its value. A click
 * posts an ActionEvent carrying the element's request key on the default EventBus. There is no
 * input, so validation always passes.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

public class ActionForm extends FormElementViewHolder {


	public ActionForm(Activity context, FormElementBean elementBean) {
		super(context, elementBean);
	}

	@Override
	public View geneateView(LayoutInflater inflater) {
		View convertView = inflater.inflate(R.layout.form_action, null);

		((TextView) convertView.findViewById(R.id.name)).setText(getElementBean().getName());

		((TextView) convertView.findViewById(R.id.btn_action)).setText(getElementBean().getValue());

		((TextView) convertView.findViewById(R.id.btn_action)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ActionEvent(getElementBean().getRequestKey()));
			}
		});

		return convertView;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
