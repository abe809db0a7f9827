/*
 * Shows a DialogFragment by adding it through the activity's support FragmentManager, tagged with
 * the fragment's class name. The two-argument form passes no Bundle.
 */
package com.yk.daguan.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class DialogUtil {
    public static DialogFragment showDialogFragment(FragmentActivity fragmentActivity, DialogFragment dialogFragment) {
        return showDialogFragment(fragmentActivity, dialogFragment, null);
    }

    public static DialogFragment showDialogFragment(FragmentActivity context, DialogFragment dialogFragment, Bundle bundle) {
        // A null fragment or a null activity does nothing and returns null.
        if (dialogFragment == null || context == null)
            return null;
        // An empty Bundle is set in place of null, so the fragment always receives non-null
        // arguments.
        if (bundle == null)
            bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
        ft.add(dialogFragment, dialogFragment.getClass().getName());
        // commitAllowingStateLoss lets the add run even after the activity has saved its state.
        // The cost is that the add can be lost if that state is restored.
        ft.commitAllowingStateLoss();
        return dialogFragment;
    }
}
