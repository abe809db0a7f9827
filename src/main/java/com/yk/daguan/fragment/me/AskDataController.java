/*
 * Sets up the about-us view. It shows the app version built from the package info and wires the
 * company intro, contact and tutorial entries to their activities. The privacy and user agreement
 * entries both open PrivacyProtocolDetailActivity, passing the PDF file name and title to show as
 * extras. A RecyclerView adapter for a list of about-us titles is also declared; its rows open the
 * same agreement screens or show a customer-service phone dialog.
 */
package com.yk.daguan.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.activity.me.CompanyProfileActivity;
import com.yk.daguan.activity.me.ContactUsActivity;
import com.yk.daguan.activity.me.PrivacyProtocolDetailActivity;
import com.yk.daguan.activity.me.SoftwareTutorialActivity;
import com.yk.daguan.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AskDataController extends BaseSubViewController {


    private TextView mTvVersion;
    private WebView mWebView;
    private AboutUsAdapter mAdapter;
    private RelativeLayout mRlCompanyIntro;
    private RelativeLayout mRlContactUs;
    private RelativeLayout mRlSoftwareTutorial;
    private TextView mTvUserAgreement;
    private TextView mTvPrivacy;

    private TextView mAgreementNormal;

    /**
     * Binds the rows and sets all click handlers once at construction; nothing here reads
     * hasDataLoaded or requests data.
     */
    public AskDataController(String id, View contentView) {
        super(id, contentView);
        mTvVersion =contentView.findViewById(R.id.tv_version);
        mRlCompanyIntro =contentView.findViewById(R.id.rl_company_intro);
        mRlContactUs =contentView.findViewById(R.id.rl_contact_us);
        mRlSoftwareTutorial =contentView.findViewById(R.id.rl_software_tutorial);
        mTvUserAgreement = contentView.findViewById(R.id.tv_user_agreement);
        mTvPrivacy = contentView.findViewById(R.id.tv_privacy);

        String[] aboutUs = contentView.getResources().getStringArray(R.array.about_us);
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < aboutUs.length; i++) {
            datas.add(aboutUs[i]);
        }
        GridLayoutManager layoutManager1 = new GridLayoutManager(contentView.getContext(), 3);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(contentView.getContext())
                .setHorizontalSpan(R.dimen.dp_2)
                .setVerticalSpan(R.dimen.dp_2)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        // For example, versionName 1.2 with versionCode 5 shows 版本v1.2.5; if the package lookup
        // fails the label ends right after v.
        mTvVersion.setText("版本v" + packageCode(contentView.getContext()));

        mRlCompanyIntro.setOnClickListener(v -> contentView.getContext().startActivity(new Intent(contentView.getContext(), CompanyProfileActivity.class)));
        mRlContactUs.setOnClickListener(v -> contentView.getContext().startActivity(new Intent(contentView.getContext(), ContactUsActivity.class)));
        mRlSoftwareTutorial.setOnClickListener(v -> contentView.getContext().startActivity(new Intent(contentView.getContext(), SoftwareTutorialActivity.class)));

        // Privacy link: passes the PDF file name and the screen title as string extras; the
        // agreement link below does the same with its own file.
        mTvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(contentView.getContext(), PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "隐私政策.pdf");
            intent.putExtra("title", "隐私政策");
            contentView.getContext().startActivity(intent);
        });

        mTvUserAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(contentView.getContext(), PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "用户协议.pdf");
            intent.putExtra("title", "用户协议");
            contentView.getContext().startActivity(intent);
        });
    }

    /**
     * Joins versionName and versionCode with a dot, looking up this app's own package. If that
     * lookup throws NameNotFoundException, the stack trace is printed and an empty string is
     * returned.
     */
    public static String packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        String code = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            code = info.versionName+"."+versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * Inner, non-static adapter, so its click handlers use the enclosing controller's contentView
     * to get the context that starts activities and builds the dialog.
     */
    public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.VH> {

        private List<String> mDatas;

        /**
         * Keeps the given list itself; getItemCount treats a null list as zero rows.
         */
        public AboutUsAdapter(List<String> datas) {
            mDatas = datas;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            String title = mDatas.get(position);
            holder.appTitleTv.setText(title);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("隐私政策".equals(title)) {
                        Intent intent = new Intent(contentView.getContext(), PrivacyProtocolDetailActivity.class);
                        intent.putExtra("fileName", "隐私政策.pdf");
                        intent.putExtra("title", title);
                        contentView.getContext().startActivity(intent);
                    } else if ("用户协议".equals(title)) {
                        Intent intent = new Intent(contentView.getContext(), PrivacyProtocolDetailActivity.class);
                        intent.putExtra("fileName", "用户协议.pdf");
                        intent.putExtra("title", title);
                        contentView.getContext().startActivity(intent);
                    } else if ("联系客服".equals(title)){
                        // Single-button dialog whose only action dismisses it.
                        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(contentView.getContext());
                        builder.setTitle("客服联系电话").setMessage("000-0000000").addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        });
                        QMUIDialog dialog = builder.create(R.style.QMUI_Dialog);
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_about_us_app, parent, false);
            VH holder = new VH(view);
            return holder;
        }

        /**
         * Holds the row views; the root of item_about_us_app must be a ConstraintLayout or the
         * cast throws ClassCastException. Only appTitleTv and the root are used when binding.
         */
        public class VH extends RecyclerView.ViewHolder {

            public final ConstraintLayout contentView;
            public final TextView appTitleTv;
            public final ImageView appIconIv;

            public final ImageView appIconDelIv;

            public final View requestApprovalLl;


            public VH(View view) {
                super(view);
                contentView = (ConstraintLayout) view;
                appTitleTv = view.findViewById(R.id.appTitleTv);
                appIconIv = view.findViewById(R.id.appIconIv);
                appIconDelIv = view.findViewById(R.id.appIconDelIv);
                requestApprovalLl = view.findViewById(R.id.requestApprovalLl);
            }
        }
    }

}
