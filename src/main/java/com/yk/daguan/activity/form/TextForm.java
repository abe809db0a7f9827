/*
 * Shows a read-only label and value, and always passes validation. The value shown and uploaded is
 * the element's default value when one is present, and its plain value otherwise.
 */
package com.yk.daguan.activity.form;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yk.daguan.R;

public class TextForm extends FormElementViewHolder {
    public TextForm(Activity activity, FormElementBean formElementBean) {
        super(activity, formElementBean);
    }

    @Override
    public View geneateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.form_text, null);
        ((TextView) view.findViewById(R.id.name)).setText(getElementBean().getName());
        ((TextView) view.findViewById(R.id.input)).setText(getElementBean().getValue());
        // Both branches also set the upload value, so it matches the text that is displayed.
        if (getElementBean().getDefaultValue() != null) {
            ((TextView) view.findViewById(R.id.input)).setText(getElementBean().getDefaultValue().getV());
            getUploadValue().setV( getElementBean().getDefaultValue().getV());
        } else {
            getUploadValue().setV( getElementBean().getValue());
        }
        return view;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
