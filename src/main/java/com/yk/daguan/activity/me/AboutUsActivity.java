/*
 * Shows the About Us screen: onCreate inflates the layout, looks up the rows, fills the version
 * label from packageCode and wires each row or link to start another activity. The privacy and
 * user-agreement links both open PrivacyProtocolDetailActivity with a PDF file name and a title as
 * extras, so that screen picks its document from those two keys. AboutUsAdapter binds a list of
 * titles to grid items and chooses a click action by matching the title text.
 */
package com.yk.daguan.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActivity for navigationTitleTv, navigationRightTv and getActivity(), which are
 * used here but not declared here.
 */
public class AboutUsActivity extends BaseActivity {
	
	private AboutUsAdapter mAdapter;
	private RelativeLayout mRlCompanyIntro;
	private TextView mTvUserAgreement;
	private TextView mTvPrivacy;
	private RelativeLayout mRlContactUs;
	private TextView mTvVersion;
	private WebView mWebView;
	private TextView mAgreementNormal;
	private RelativeLayout mRlSoftwareTutorial;

	/**
	 * Views are looked up only after setContentView, because before that findViewById has no
	 * layout to search and would return null for these ids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		navigationTitleTv.setText("关于我们");
		navigationRightTv.setVisibility(View.GONE);
		mTvVersion = findViewById(R.id.tv_version);
		mRlCompanyIntro = findViewById(R.id.rl_company_intro);
		mRlContactUs = findViewById(R.id.rl_contact_us);
		mRlSoftwareTutorial = findViewById(R.id.rl_software_tutorial);
		mTvUserAgreement = findViewById(R.id.tv_user_agreement);
		mTvPrivacy = findViewById(R.id.tv_privacy);

		// Copies the about_us string array into a list, one entry per element, keeping resource
		// order.
		String[] array = getResources().getStringArray(R.array.about_us);
		List<String> list = new ArrayList<>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		new GridLayoutManager(getActivity(), 3);
		new GridItemDecoration.Builder(getActivity())
				.setHorizontalSpan(R.dimen.dp_2)
				.setVerticalSpan(R.dimen.dp_2)
				.setColorResource(R.color.transparent)
				.setShowLastLine(false)
				.build();

		String packageCode = packageCode(getActivity());
		mTvVersion.setText("版本v" + packageCode);

		mRlCompanyIntro.setOnClickListener(view -> {
			startActivity(new Intent(getActivity(),
					CompanyProfileActivity.class));
		});

		mRlContactUs.setOnClickListener(view -> {
			startActivity(new Intent(getActivity(),
					ContactUsActivity.class));
		});
		mRlSoftwareTutorial.setOnClickListener(view -> {
			startActivity(new Intent(getActivity(),
					SoftwareTutorialActivity.class));
		});

		// Both document links send the same two extras, fileName and title, and differ only in
		// their values.
		mTvPrivacy.setOnClickListener(view -> {
			Intent intent = new Intent(getActivity(),
					PrivacyProtocolDetailActivity.class);
			intent.putExtra("fileName","隐私政策.pdf");
			intent.putExtra("title","隐私政策");
			startActivity(intent);
		});

		mTvUserAgreement.setOnClickListener(view -> {
			Intent intent = new Intent(getActivity(),
					PrivacyProtocolDetailActivity.class);
			intent.putExtra("fileName","用户协议.pdf");
			intent.putExtra("title","用户协议");
			startActivity(intent);
		});

	}

	/**
	 * Sets the navigation title and hides the right-hand navigation text while keeping its space,
	 * since INVISIBLE still takes part in layout.
	 */
	@Override
	protected void setNavigation() {
		super.setNavigation();
		navigationTitleTv.setText("关于我们");
		navigationRightTv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reads this app's own package info and returns "versionName.versionCode". If the lookup
	 * throws, the stack trace is printed and the initial empty string is returned, so callers
	 * always get a non-null String.
	 */
	public static String packageCode(Context context) {
		PackageManager manager = context.getPackageManager();
		String code = "";
		try {
			// Flag 0 asks for no optional package details; only the version fields are read.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			int versionCode = info.versionCode;
			String versionName = info.versionName;
			code = versionName + "." + versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Keeps the list reference it is given rather than a copy, and getItemCount treats a null list
	 * as empty.
	 */
	public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.VH> {

		private List<String> mDatas;

		public AboutUsAdapter(List<String> mDatas) {
			this.mDatas = mDatas;
		}

		/**
		 * A fresh click listener is set on every bind, replacing the one left from the view's
		 * previous position, so the captured title always matches the item now shown.
		 */
		@Override
		public void onBindViewHolder(VH holder, int position) {
			String title = mDatas.get(position);
			holder.appTitleTv.setText(title);

			holder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Titles are compared exactly; any title other than these three gets a
					// listener that does nothing.
					if ("隐私政策".equals(title)) {
						Intent intent = new Intent(getActivity(),
								PrivacyProtocolDetailActivity.class);
						intent.putExtra("fileName","隐私政策.pdf");
						intent.putExtra("title",title);
						startActivity(intent);
					} else if ("用户协议".equals(title)) {
						Intent intent = new Intent(getActivity(),
								PrivacyProtocolDetailActivity.class);
						intent.putExtra("fileName","用户协议.pdf");
						intent.putExtra("title",title);
						startActivity(intent);
					} else if ("联系客服".equals(title)) {
						// The dialog's only action dismisses it.
						new QMUIDialog.MessageDialogBuilder(getActivity())
								.setTitle("客服联系电话")
								.setMessage("000-00000000")
								.addAction("确定", new QMUIDialogAction.ActionListener() {
									@Override
									public void onClick(QMUIDialog dialog, int index) {
										dialog.dismiss();
									}
								})
								.create(R.style.QMUI_Dialog).show();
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
			// attachToRoot is false because RecyclerView adds the item view to the parent itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_about_us_app, parent, false);
			VH vh = new VH(view);
			return vh;
		}

		/**
		 * The item layout's root must be a ConstraintLayout, or the cast in the constructor throws
		 * ClassCastException. Child views are looked up once here so binding does not search the
		 * tree each time.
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
				appTitleTv = (TextView) view.findViewById(R.id.appTitleTv);
				appIconIv = (ImageView) view.findViewById(R.id.appIconIv);
				appIconDelIv = (ImageView) view.findViewById(R.id.appIconDelIv);
				requestApprovalLl = view.findViewById(R.id.requestApprovalLl);
			}
		}
	}
}
