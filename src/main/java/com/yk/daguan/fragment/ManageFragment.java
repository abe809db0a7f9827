/*
 * Drives a project management screen: it picks a current project, loads its details and its stage
 * schedule chart, and shows a grid of shortcut entries that open the other project tools. On
 * creation it requests the project list and chooses a default. initProjectDetail stores that
 * project's id, fetches its details and calls setView, which clears any chosen stage and requests
 * the whole-project chart and the sync badge count. The stage popup switches the chart to one
 * stage's nodes through initStageChart, and its "全部" entry goes back through setView. The chart,
 * the current stage and the static current project are shared by all of these network callbacks,
 * and each callback redraws from whatever they hold when it runs.
 */
package com.yk.daguan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.CooperationNoticeActivity;
import com.yk.daguan.activity.ExportActivity;
import com.yk.daguan.activity.ManageProjectActivity;
import com.yk.daguan.activity.MoreAppActivity;
import com.yk.daguan.activity.ProjectChangeActivity;
import com.yk.daguan.activity.QualityOptimizeActivity;
import com.yk.daguan.activity.RequestApprovalActivity;
import com.yk.daguan.activity.SignInActivity;
import com.yk.daguan.activity.SquareFriendActivity;
import com.yk.daguan.activity.WorkPlanActivity;
import com.yk.daguan.activity.jizhang.PersonalJiZhangActivity;
import com.yk.daguan.activity.workrecord.RecordWorkActivity;
import com.yk.daguan.biz.FrequentManageMenuBiz;
import com.yk.daguan.entity.AppEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ManageChartEntity;
import com.yk.daguan.entity.ManageChartProgressEntity;
import com.yk.daguan.entity.ManageNodeChartEntity;
import com.yk.daguan.entity.ManageNodeChartProgressEntity;
import com.yk.daguan.entity.ProjectDetailEntity;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.event.DeleteProjectEvent;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.GridItemDecoration;
import com.yk.daguan.view.WorkProgressPlanView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class ManageFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout checkProgressLl;
	private TextView checkProgressTv;
	/**
	 * Rebuilt from scratch each time a stage popup is shown; item and background taps dismiss
	 * whichever window is stored here last.
	 */
	private PopupWindow checkProgressWindow;

	private LinearLayout createProjectManageLl;
	private LinearLayout workPlanManageLl;

	private ImageView workSynchIv;
	private ImageView workChatIv;

	private QBadgeView workSyncMsgNumQv;
	private QBadgeView workChatMsgNumQv;

	private RelativeLayout workProgressTipRl;
	private TextView dayTv;
	private TextView downDayTv;
	private TextView projectLeaderTv;
	private TextView startEndDateTv;
	private WorkProgressPlanView rulePlanProgressView;

	private LinearLayout chartRl;
	private RecyclerView frequentUsedRv;
	private MoreAppAdapter frequentUsedAppAdapter;
	private RelativeLayout manage_view;
	private TextView projectNameTv;

	private TextView planProgressDateTv;
	private RelativeLayout workSynchRl;
	private RelativeLayout workChatRl;

	/**
	 * Last whole-project stage chart from the server; the stage popup lists its getStageList() and
	 * is not shown while this is null.
	 */
	private ManageChartEntity manageChartEntity;
	/**
	 * Null means the chart shows the whole project; non-null means it shows the nodes of this
	 * stage, and the popup then adds a "全部" entry to go back.
	 */
	private ManageChartProgressEntity currentStageEntity;

	/**
	 * Static, so the chosen project is shared by every instance of this fragment and survives view
	 * recreation; it is also what the shortcut grid passes to the tools it opens.
	 */
	public static ProjectManageEntity currentProjectEntity;
	/**
	 * First element of the project detail response; setView reads the project name and id from it,
	 * and the work plan screen receives it.
	 */
	private ProjectDetailEntity projectDetailEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy so DeleteProjectEvent reaches this fragment for
		// its whole lifetime, not just while its view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_manage, container, false);

		checkProgressTv = (TextView) rootView.findViewById(R.id.checkProgressTv);
		checkProgressLl = (LinearLayout) rootView.findViewById(R.id.ll_checkProgress);
		frequentUsedRv = (RecyclerView) rootView.findViewById(R.id.frequentUsedRv);

		chartRl = (LinearLayout) rootView.findViewById(R.id.chartRl);
		manage_view = (RelativeLayout) rootView.findViewById(R.id.manage_view);

		// Three shortcut columns; the decoration uses a transparent colour, so it adds spacing
		// between cells without drawing lines.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
		GridItemDecoration decoration = new GridItemDecoration.Builder(getContext())
				.setHorizontalSpan(R.dimen.dp_2)
				.setVerticalSpan(R.dimen.dp_2)
				.setColorResource(R.color.transparent)
				.setShowLastLine(false)
				.build();
		frequentUsedRv.addItemDecoration(decoration);
		frequentUsedRv.setLayoutManager(gridLayoutManager);
		// The adapter keeps the list it is given, so later refreshes show whatever that list holds
		// when notifyDataSetChanged is called.
		frequentUsedAppAdapter = new MoreAppAdapter(FrequentManageMenuBiz.getInstance(getContext()).getFrequentEntities());
		frequentUsedRv.setAdapter(frequentUsedAppAdapter);
		frequentUsedRv.setItemAnimator(new DefaultItemAnimator());
		rulePlanProgressView = (WorkProgressPlanView) rootView.findViewById(R.id.rulePlanProgressView);

		createProjectManageLl = (LinearLayout) rootView.findViewById(R.id.createProjectManageLl);
		createProjectManageLl.setOnClickListener(this);

		workPlanManageLl = (LinearLayout) rootView.findViewById(R.id.workPlanManageLl);

		workSynchIv = (ImageView) rootView.findViewById(R.id.workSynchIv);
		workChatIv = (ImageView) rootView.findViewById(R.id.workChatIv);

		workProgressTipRl = (RelativeLayout) rootView.findViewById(R.id.workProgressTipRl);
		dayTv = (TextView) rootView.findViewById(R.id.dayTv);
		downDayTv = (TextView) rootView.findViewById(R.id.downDayTv);
		projectLeaderTv = (TextView) rootView.findViewById(R.id.projectLeaderTv);
		startEndDateTv = (TextView) rootView.findViewById(R.id.startEndDateTv);

		// Both badges sit on the top-end corner of their icon, nudged upward, with small red
		// backgrounds for unread counts.
		workSyncMsgNumQv = (QBadgeView) new QBadgeView(getContext())
				.bindTarget(workSynchIv);
		workSyncMsgNumQv.setBadgeGravity(Gravity.END | Gravity.TOP);
		workSyncMsgNumQv.setGravityOffset(0f, -2.0f, true);
		workSyncMsgNumQv.setBadgePadding(1.2f, true);
		workSyncMsgNumQv.setBadgeTextSize(8.0f, true);
		workSyncMsgNumQv.setBadgeBackgroundColor(Color.RED);

		workChatMsgNumQv = (QBadgeView) new QBadgeView(getContext())
				.bindTarget(workChatIv);
		workChatMsgNumQv.setBadgeGravity(Gravity.END | Gravity.TOP);
		workChatMsgNumQv.setGravityOffset(0f, -2.0f, true);
		workChatMsgNumQv.setBadgePadding(1.2f, true);
		workChatMsgNumQv.setBadgeTextSize(8.0f, true);
		workChatMsgNumQv.setBadgeBackgroundColor(Color.RED);

		projectNameTv = rootView.findViewById(R.id.tx_project_name);
		planProgressDateTv = rootView.findViewById(R.id.planProgressDateTv);
		workSynchRl = rootView.findViewById(R.id.workSynchRl);
		workChatRl = rootView.findViewById(R.id.workChatRl);
		workChatRl.setOnClickListener(this);
		workSynchRl.setOnClickListener(this);

		workPlanManageLl.setOnClickListener(this);
		checkProgressLl.setOnClickListener(this);
		// Starts the asynchronous default-project pick; the views above must already be bound
		// because its callbacks write into them.
		selectDefaultProject();

		// Calendar.MONTH is zero-based, so month index 2 is shown as 3 in the label below.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);

		planProgressDateTv.setText(year + "年" + (month + 1) + "月" + day + "日");

		// An empty listener still makes this view clickable, so taps on it are consumed instead of
		// reaching views behind it.
		manage_view.setOnClickListener(v->{

		});
		return rootView;
	}

	/**
	 * Asks the server for the sync message count of the current project and shows it on the sync
	 * badge; with no project, the badge is reset to 0 and no request is made.
	 */
	private void getSyncMsgNum() {
		if (currentProjectEntity == null) {
			workSyncMsgNumQv.setBadgeNumber(0);
			return;
		}
		// TreeMap keeps the request parameters in key order.
		TreeMap<String,Object> params = new TreeMap<>();
		params.put("uid", DaguanApplication.getInstance().getCurrentUserId());

		if (currentProjectEntity != null) {
			params.put("projectId", currentProjectEntity.getProjectId());
		}
		addDisposable(CommonRequest.requestSyncMsgNum(getActivity(), params, new CommonRequest.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
				if (httpResult != null && httpResult.getCode() == 0) {
					// The data field must hold an integer count; a failed request or a non-zero
					// code leaves the badge at its last value.
					workSyncMsgNumQv.setBadgeNumber(Integer.parseInt(httpResult.getData().toString()));
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onBefore() {

			}

			@Override
			public void onFinish() {

			}
		}));
	}


	/**
	 * Fetches the whole-project stage chart and draws it. An empty or null id clears the chart to
	 * its placeholder texts instead of making a request, and a failed request keeps the chart that
	 * was already drawn.
	 */
	private void initProjectChart(String projectId) {
		if (TextUtils.isEmpty(projectId)) {
			manageChartEntity = null;
			initWorkStagePlanProgressView(manageChartEntity, rulePlanProgressView);
			return;
		}
		addDisposable(CommonRequest.requestWorkPlanStageChart(getContext(), projectId, new CommonRequest.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
				if (httpResult != null && httpResult.getCode() == 0) {
					if (httpResult.getData() != null) {
						// Stored before drawing so the stage popup and requestLayoutChart can
						// reuse this chart without fetching it again.
						manageChartEntity = JSON.parseObject(httpResult.getData().toString(),
								ManageChartEntity.class);
						initWorkStagePlanProgressView(manageChartEntity, rulePlanProgressView);
					}
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onBefore() {

			}

			@Override
			public void onFinish() {

			}
		}));
	}

	/**
	 * Fills the header texts and rebuilds the progress bars from the stage chart. A null chart
	 * resets day counters to "0", leader and date labels to their bare prefixes, and empties the
	 * chart view. The old bars are always removed before adding new ones, so repeated calls never
	 * stack rows.
	 */
	private synchronized void initWorkStagePlanProgressView(ManageChartEntity manageChartEntity,
														 WorkProgressPlanView manageProjectChart) {
		if (manageProjectChart == null) {
			return;
		}

		if (manageChartEntity == null) {

			dayTv.setText("0");
			downDayTv.setText("0");
			projectLeaderTv.setText("项目负责人:");
			startEndDateTv.setText("开工~/竣工~");

			checkProgressTv.setText("阶段进度");
			manageProjectChart.removeAllViews();
			return;
		}
		dayTv.setText(manageChartEntity.getDay());
		downDayTv.setText(manageChartEntity.getDownDay());
		projectLeaderTv.setText("项目负责人:" + manageChartEntity.getCreateUser());
		startEndDateTv.setText("开工" + manageChartEntity.getProjectDayFrom() + "/竣工" + manageChartEntity.getProjectDayTo());

		checkProgressTv.setText("阶段进度");
		manageProjectChart.removeAllViews();
		manageProjectChart.addPlanProgressBarView(manageChartEntity.getStageAll());
		// Marks today on the newly added bars; it runs after addPlanProgressBarView so the marker
		// applies to the current rows.
		manageProjectChart.setCurrentDay(new Date());
	}

	/**
	 * Draws one stage's node schedule in the same chart view by copying each node's name, begin,
	 * end and date flag into a ManageChartProgressEntity, the type the view accepts. A null chart
	 * leaves the view unchanged, and the start and end date label keeps the project-level value.
	 */
	private void initWorkNodePlanProgressView(ManageNodeChartEntity manageChartEntity,
												 WorkProgressPlanView manageProjectChart) {
		if (manageChartEntity == null || manageProjectChart == null) {
			return;
		}

		dayTv.setText(manageChartEntity.getDay());
		downDayTv.setText(manageChartEntity.getDownDay());
		projectLeaderTv.setText("阶段负责人:" + manageChartEntity.getStageLeader());

		// Shows the chosen stage's name as the popup trigger label, so the user can see which
		// stage is on screen.
		checkProgressTv.setText(currentStageEntity != null ? currentStageEntity.getStageName() : "");
		manageProjectChart.removeAllViews();

		List<ManageChartProgressEntity> list = new ArrayList<>();
		// A null node list still clears the chart and draws it with no rows.
		if (manageChartEntity.getNodeAll() != null) {
			for (int i = 0; i < manageChartEntity.getNodeAll().size(); i++) {
				ManageNodeChartProgressEntity entity = manageChartEntity.getNodeAll().get(i);
				ManageChartProgressEntity chartProgressEntity = new ManageChartProgressEntity();
				chartProgressEntity.setStageName(entity.getNodeName());
				chartProgressEntity.setTimeEnd(entity.getTimeEnd());
				chartProgressEntity.setTimeBegin(entity.getTimeBegin());
				chartProgressEntity.setDateFlag(entity.getDateFlag());
				list.add(chartProgressEntity);
			}
		}

		manageProjectChart.addPlanProgressBarView(list);
		manageProjectChart.setCurrentDay(new Date());
	}

	/**
	 * Dispatches taps on the header and action areas. Work plan, chat and sync need a chosen
	 * project and otherwise show a toast and stop.
	 */
	@Override
	public void onClick(View view) {
		if (view == checkProgressLl) {
			showProjectMorePopupWindow();
		} else if (view == createProjectManageLl) {
			Intent intent = new Intent(getActivity(), ManageProjectActivity.class);
			// May be null, so ManageProjectActivity opens with no project when none is chosen yet.
			intent.putExtra("data", currentProjectEntity);
			startActivityForResult(intent, REQUEST_MANAGE_PROJECT);
		} else if (view == workPlanManageLl) {
			if (currentProjectEntity == null) {
				ToastUtils.showToast(getContext(), "请选择项目");
				return;
			}
			Intent intent = new Intent(getActivity(), WorkPlanActivity.class);
			intent.putExtra("data", projectDetailEntity);
			// 1203 has no constant; onActivityResult reloads the project detail for it whatever
			// the result code.
			startActivityForResult(intent, 1203);
		} else if (view == workChatRl) {
			if (currentProjectEntity == null) {
				ToastUtils.showToast(getContext(), "请选择项目");
				return;
			}
			requestProjectMember();
		} else if (view == workSynchRl) {
			if (currentProjectEntity == null) {
				ToastUtils.showToast(getContext(), "请选择项目");
				return;
			}
			// 1398 is shared with several shortcut tools; its result refreshes the sync badge.
			startActivityForResult(new Intent(getActivity(), CooperationNoticeActivity.class), 1398);
		}
	}

	/**
	 * Loads the current project's members and opens the project chat screen with their uids. The
	 * progress dialog is shown first and dismissed in both callbacks, and an empty member list
	 * gives a toast instead of opening the screen.
	 */
	private void requestProjectMember() {
		//显示等待动画
		((BaseActivity)getActivity()).showProgress();
		CommonRequest.requestProjectBuilderList(getActivity(), currentProjectEntity.getProjectId(), new CommonRequest.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// The callback can arrive after the fragment has left its activity, so it stops
				// here instead of casting a null activity.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity)getActivity()).dismissProgress();
				if (!TextUtils.isEmpty(response)) {
					HttpResult result = JSON.parseObject(response, HttpResult.class);
					if (result != null && result.getCode() == 0 && result.getData() != null) {
						JSONArray jsonArray = JSON.parseArray(result.getData().toString());
						if (jsonArray != null && jsonArray.size() > 0) {
							List<ProjectMemberEntity> memberEntityList = JSON.parseArray(jsonArray.toJSONString(), ProjectMemberEntity.class);
							ArrayList<String> memberList = new ArrayList<>();
							// Only the uid of each member is sent on; the whole project entity
							// travels separately under "data".
							for (ProjectMemberEntity entity : memberEntityList) {
								memberList.add(entity.getUid());
							}
							Intent intent = new Intent(getActivity(), SquareFriendActivity.class);
							intent.putExtra("data", currentProjectEntity);
							intent.putStringArrayListExtra("list", memberList);
							intent.putExtra("message_type", "project_message");
							startActivity(intent);
						} else {
							ToastUtils.showToast(getActivity(), "当前项目人员为空");
						}
					} else {
						// A failed or empty result takes the same path as a network error: the
						// dialog is dismissed and a failure toast is shown.
						onError(null);
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				if (getActivity() == null) {
					return;
				}
				((BaseActivity)getActivity()).dismissProgress();
				ToastUtils.showToast(getActivity(), "获取项目人员失败");
			}

			@Override
			public void onBefore() {

			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Chart spacing depends on chartRl's measured height, which is zero until the first layout
	 * pass, so the work waits for a global layout callback.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final ViewTreeObserver observer = chartRl.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The observer is fetched again because the one captured above may no longer be
				// alive; the listener is removed after its first run so the chart is laid out once
				// here.
				ViewTreeObserver liveObserver = chartRl.getViewTreeObserver();
				if (liveObserver.isAlive()) {
					requestLayoutChart();
					liveObserver.removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	/**
	 * Derives the spacing between chart rule lines from chartRl's height and redraws the chart in
	 * its current mode. If the height is 600 px and the two dimensions resolve to 15 and 55 px,
	 * ruleSpace is (600 - 15 - 55) / 55 ≈ 9.64 px.
	 */
	public void requestLayoutChart() {
		chartRl.getMeasuredWidth();
		int height = chartRl.getMeasuredHeight();

		float ruleSpace = (height - getResources().getDimension(R.dimen.dp_15) - getResources().getDimension(R.dimen.dp_55))
				/55;
		rulePlanProgressView.setRuleSpace(ruleSpace);

		// With no stage chosen, only an already loaded project chart is redrawn; with a stage
		// chosen, its node chart is fetched again.
		if (currentStageEntity == null) {
			if (manageChartEntity != null) {
				initWorkStagePlanProgressView(manageChartEntity, rulePlanProgressView);
			}
		} else {
			initStageChart(currentStageEntity.getStageId());
		}
		// Forces a new layout pass so the new rule spacing takes effect.
		rulePlanProgressView.requestLayout();
	}

	/**
	 * Builds and shows the stage picker under the progress label. Each stage becomes a tappable
	 * row, with white separator lines between rows but not after the last. When a stage is already
	 * chosen, a separator and a "全部" row that returns to the whole-project chart are added. Any
	 * exception while building the popup is printed and the popup is not shown.
	 */
	private void showProjectMorePopupWindow() {
		try {
			if (manageChartEntity == null || manageChartEntity.getStageList() == null) {
				return;
			}

			View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_work_plan_more, null);
			LinearLayout contentView = (LinearLayout) view.findViewById(R.id.contentView);

			int bgColor = Color.parseColor("#515151");
			for (int i = 0; i < manageChartEntity.getStageList().size(); i++) {
				final ManageChartProgressEntity entity = manageChartEntity.getStageList().get(i);
				TextView tv = new TextView(getContext());

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.width = (int) getResources().getDimension(R.dimen.dp_80);
				layoutParams.height = (int) getResources().getDimension(R.dimen.dp_35);

				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.WHITE);
				tv.setText(entity.getStageName());
				tv.setSingleLine(true);
				int padding = (int) getResources().getDimension(R.dimen.dp_1);
				tv.setPadding(padding, 0, padding, 0);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Choosing a stage stores it first, because initWorkNodePlanProgressView
						// reads currentStageEntity for the label once the node chart arrives.
						ToastUtils.showToast(getContext(), entity.getStageName());
						currentStageEntity = entity;
						initStageChart(currentStageEntity.getStageId());
						if (checkProgressWindow != null) {
							checkProgressWindow.dismiss();
						}
					}
				});

				contentView.addView(tv, layoutParams);

				if (i != manageChartEntity.getStageList().size() - 1) {
					View lineView = new View(getContext());
					LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					lineLayoutParams.width = (int) getResources().getDimension(R.dimen.dp_80);
					lineLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_1);
					lineView.setBackgroundColor(Color.WHITE);
					contentView.addView(lineView, lineLayoutParams);
				}

			}

			if (currentStageEntity != null) {
				if (manageChartEntity.getStageList() != null && manageChartEntity.getStageList().size() > 0) {
					View lineView = new View(getContext());
					LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					lineLayoutParams.width = (int) getResources().getDimension(R.dimen.dp_80);
					lineLayoutParams.height = (int) getResources().getDimension(R.dimen.dp_1);
					lineView.setBackgroundColor(Color.WHITE);
					contentView.addView(lineView, lineLayoutParams);
				}

				TextView tv = new TextView(getContext());

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.width = (int) getResources().getDimension(R.dimen.dp_80);
				layoutParams.height = (int) getResources().getDimension(R.dimen.dp_35);

				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.WHITE);
				tv.setText("全部");
				tv.setSingleLine(true);
				int padding = (int) getResources().getDimension(R.dimen.dp_1);
				tv.setPadding(padding, 0, padding, 0);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						currentStageEntity = null;
						// setView also clears currentStageEntity and reloads the project chart and
						// badge, so both the chart and the label return to the project view.
						setView();
						if (checkProgressWindow != null) {
							checkProgressWindow.dismiss();
						}
					}
				});

				contentView.addView(tv, layoutParams);
			}

			// The arrow bitmap uses the same bgColor as the popup body, so it reads as part of the
			// bubble pointing at the label.
			if (manageChartEntity.getStageList() != null && manageChartEntity.getStageList().size() > 0) {
				ImageView arrowIv = (ImageView) view.findViewById(R.id.arrowIv);
				Bitmap arrowBitmap = ArrowIconUtils.getBottomArrowBitmap(getActivity(),
						(int) getResources().getDimension(R.dimen.dp_16),
						(int) getResources().getDimension(R.dimen.dp_12), bgColor);
				arrowIv.setImageBitmap(arrowBitmap);
			}

			// Window height follows the stage count clamped to 3..8 rows, plus one row when "全部"
			// is present. For example, 10 stages give 8 rows, so dp_36 * 8 + dp_11; with a chosen
			// stage it is dp_36 * 9 + dp_11. One stage gives 3 rows. Rows beyond the window height
			// are clipped by the window.
			float contentWidth = getResources().getDimension(R.dimen.dp_80);
			int itemSize = manageChartEntity.getStageAll().size();
			if (itemSize > 8) {
				itemSize = 8;
			} else if (itemSize < 3) {
				itemSize = 3;
			}

			float contentHeight = getResources().getDimension(R.dimen.dp_36) * itemSize +
					getResources().getDimension(R.dimen.dp_11);

			if (currentStageEntity != null) {
				contentHeight = getResources().getDimension(R.dimen.dp_36) * (itemSize + 1) +
						getResources().getDimension(R.dimen.dp_11);
			}

			// Width and height are fixed here; the rows built above fill the content view inside
			// this size.
			checkProgressWindow = new PopupWindow((int) contentWidth, (int) contentHeight);

			view.findViewById(R.id.emptyView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkProgressWindow != null) {
						checkProgressWindow.dismiss();
					}
				}
			});
			checkProgressWindow.setContentView(view);
			// Focusable and outside-touchable together with a non-null background let taps outside
			// the window and the back key dismiss it.
			checkProgressWindow.setFocusable(true);
			checkProgressWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			checkProgressWindow.setOutsideTouchable(true);
			checkProgressWindow.setClippingEnabled(true);
			checkProgressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});

			int offX = 0;
			int offY = DensityUtils.dip2px(getContext(), 5);
			// Shown just below the progress label, moved down by 5 dip.
			checkProgressWindow.showAsDropDown(checkProgressTv, offX, offY, Gravity.TOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a picker with a single "全部" row that goes back to the whole-project chart. Its size
	 * uses the same 3..8 row clamp as the stage picker, and it reads manageChartEntity with no
	 * null check, so an exception from a missing chart is caught and printed.
	 */
	private void showStageMorePopupWindow() {
		try {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_work_plan_more, null);
			LinearLayout contentView = (LinearLayout) view.findViewById(R.id.contentView);

			int bgColor = Color.parseColor("#515151");

			TextView tv = new TextView(getContext());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.width = (int) getResources().getDimension(R.dimen.dp_80);
			layoutParams.height = (int) getResources().getDimension(R.dimen.dp_35);

			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setText("全部");
			tv.setSingleLine(true);
			int padding = (int) getResources().getDimension(R.dimen.dp_1);
			tv.setPadding(padding, 0, padding, 0);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setView();
					if (checkProgressWindow != null) {
						checkProgressWindow.dismiss();
					}
				}
			});
			contentView.addView(tv, layoutParams);

			ImageView arrowIv = (ImageView) view.findViewById(R.id.arrowIv);
			Bitmap arrowBitmap = ArrowIconUtils.getBottomArrowBitmap(getActivity(),
					(int) getResources().getDimension(R.dimen.dp_16),
					(int) getResources().getDimension(R.dimen.dp_12), bgColor);
			arrowIv.setImageBitmap(arrowBitmap);

			float contentWidth = getResources().getDimension(R.dimen.dp_80);
			int itemSize = manageChartEntity.getStageAll().size();
			if (itemSize > 8) {
				itemSize = 8;
			} else if (itemSize < 3) {
				itemSize = 3;
			}

			float contentHeight = getResources().getDimension(R.dimen.dp_36) * itemSize +
					getResources().getDimension(R.dimen.dp_11);
			checkProgressWindow = new PopupWindow((int) contentWidth, (int) contentHeight);

			view.findViewById(R.id.emptyView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkProgressWindow != null) {
						checkProgressWindow.dismiss();
					}
				}
			});
			checkProgressWindow.setContentView(view);
			checkProgressWindow.setFocusable(true);
			checkProgressWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			checkProgressWindow.setOutsideTouchable(true);
			checkProgressWindow.setClippingEnabled(true);
			checkProgressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});

			int offX = 0;
			int offY = DensityUtils.dip2px(getContext(), 5);
			checkProgressWindow.showAsDropDown(checkProgressTv, offX, offY, Gravity.TOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one stage's node chart and draws it. A non-zero result code shows the server message
	 * as a toast; a network error changes nothing on screen.
	 */
	private void initStageChart(String stageId) {
		addDisposable(CommonRequest.requestWorkPlanNodeChart(getContext(), stageId, new CommonRequest.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
				if (httpResult != null && httpResult.getCode() == 0) {
					if (httpResult.getData() != null) {
						ManageNodeChartEntity nodeChartEntity = JSON.parseObject(httpResult.getData().toString(),
								ManageNodeChartEntity.class);
						initWorkNodePlanProgressView(nodeChartEntity, rulePlanProgressView);
					}
				} else if (httpResult != null) {
					ToastUtils.showToast(getContext(), httpResult.getMsg());
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onBefore() {

			}

			@Override
			public void onFinish() {

			}
		}));
	}

	@Override
	public void onDestroy() {
		// Unregistering here matches the register in onCreate, so the bus stops delivering events
		// to this instance once it is destroyed.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Request codes for the more-apps screen and the project picker; onActivityResult matches
	 * them, along with the literals 1203 and 1398.
	 */
	public static final int REQUEST_MORE_APP_CODE = 1200;
	public static final int REQUEST_MANAGE_PROJECT = 1201;

	/**
	 * Routes returning screens to the matching refresh. More-apps and project picker need
	 * RESULT_OK, while 1203 and 1398 refresh whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the more-apps screen redraws the shortcut grid from the adapter's list
		// and refreshes the badge.
		if (REQUEST_MORE_APP_CODE == requestCode && resultCode == Activity.RESULT_OK) {
			if (frequentUsedAppAdapter != null) {
				FrequentManageMenuBiz.getInstance(getContext())
						.getFrequentEntities();
				frequentUsedAppAdapter.notifyDataSetChanged();
			}
			getSyncMsgNum();
		} else if (REQUEST_MANAGE_PROJECT == requestCode && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// A returned project replaces the shared current project and its detail is loaded;
				// a missing one triggers the default-project pick again.
				currentProjectEntity = data.getParcelableExtra("data");
				if (currentProjectEntity != null) {
					initProjectDetail(currentProjectEntity);
				} else {
					selectDefaultProject();
				}
			}
		} else if (1203 == requestCode) {
			initProjectDetail(currentProjectEntity);
		} else if (1398 == requestCode) {
			getSyncMsgNum();
		}
	}

	/**
	 * Resets the screen to the whole-project view of the current detail: clears the chosen stage,
	 * sets the project name, reloads the stage chart and the badge. With no detail loaded, the
	 * name is cleared and the chart goes to its placeholder state.
	 */
	private void setView() {
		currentStageEntity = null;
		if (projectDetailEntity != null) {
			// A null or empty project name is shown as an empty string.
			projectNameTv.setText(StringUtils.defaultIfEmpty(projectDetailEntity.getProject().getProjectName(), ""));
			initProjectChart(projectDetailEntity.getProject().getProjectId());
		} else {
			projectNameTv.setText(null);
			initProjectChart(null);
		}
		getSyncMsgNum();
	}

	/**
	 * Clears the chosen project, its detail and the name label after a project is deleted; the
	 * chart and badge keep their contents until the next setView.
	 */
	private void resetView() {
		currentProjectEntity = null;
		projectDetailEntity = null;
		projectNameTv.setText(null);
	}

	/**
	 * Reshowing the fragment reloads the project view, so changes made on other tabs are picked
	 * up.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			setView();
		}
	}

	/**
	 * Delivered on the main thread because resetView writes to a TextView.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DeleteProjectEvent event) {
		resetView();
	}

	/**
	 * Persists the project id as the saved current project, then fetches the project detail and
	 * redraws through setView. A null project skips the request and redraws the empty state
	 * directly. Only the first element of the detail array is used, and parse errors are caught
	 * and printed.
	 */
	private void initProjectDetail(ProjectManageEntity projectEntity) {
		if (projectEntity == null) {
			setView();
			return;
		}
		// Saved before the request, so the next default-project pick prefers this project even if
		// the detail fetch fails.
		SharedPreferencesUtils.saveCurrentProjectId(getActivity(), projectEntity.getProjectId());
		addDisposable(CommonRequest.requestProjectDetail(getContext(), projectEntity.getProjectId(), new CommonRequest.HttpCallback() {
			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
						if (httpResult != null && httpResult.getCode() == 0) {
							if (httpResult.getData() != null) {
								JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
								if (jsonArray != null && jsonArray.size() > 0) {
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									projectDetailEntity = JSON.parseObject(jsonObject.toJSONString(),
											ProjectDetailEntity.class);
									setView();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onBefore() {

			}

			@Override
			public void onFinish() {

			}
		}));
	}


	/**
	 * Chooses which project to show from the user's project list, in this order: the one whose id
	 * matches the saved current project id, else the first with status "01" created by the current
	 * user, else the first with status "01", else the first with status "02", else none. An empty
	 * list clears both project fields and draws the empty state.
	 */
	private void selectDefaultProject() {
		addDisposable(CommonRequest.requestProjectManageList(getActivity(), new CommonRequest.HttpCallback() {
			KProgressHUD hud = null;

			@Override
			public void onBefore() {
			}

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					HttpResult result = JSON.parseObject(response, HttpResult.class);
					if (result != null && result.getCode() == 0 && result.getData() != null) {
						JSONArray jsonArray = JSON.parseArray(result.getData().toString());
						if (jsonArray != null && jsonArray.size() > 0) {
							List<ProjectManageEntity> activityList = JSON.parseArray(jsonArray.toJSONString(),
									ProjectManageEntity.class);
							if (activityList != null) {
								ProjectManageEntity projectManageEntity = null;
								String currentProjectId = SharedPreferencesUtils.getCurrentProjectId(getContext());
								if (!TextUtils.isEmpty(currentProjectId)) {
									// Null entries are skipped; projectManageEntity is reset after
									// each miss, so it is only non-null here when the saved id
									// matched.
									for (int i = 0; i < activityList.size(); i++) {
										projectManageEntity = activityList.get(i);
										if (projectManageEntity == null) {
											continue;
										}
										if (currentProjectId.equals(projectManageEntity.getProjectId())) {
											break;
										}
										projectManageEntity = null;
									}
								}

								if (projectManageEntity == null) {
									String currentUserId = DaguanApplication.getInstance().getCurrentUserId();
									for (int i = 0; i < activityList.size(); i++) {
										ProjectManageEntity entity = activityList.get(i);
										if (entity.getStatus().equals("01") && currentUserId.equals(entity.getCreateUser())) {
											projectManageEntity = entity;
											break;
										}
									}
								}

								if (projectManageEntity == null) {
									for (int i = 0; i < activityList.size(); i++) {
										ProjectManageEntity entity = activityList.get(i);
										if (entity.getStatus().equals("01")) {
											projectManageEntity = entity;
											break;
										}
									}
								}

								if (projectManageEntity == null) {
									for (int i = 0; i < activityList.size(); i++) {
										ProjectManageEntity entity = activityList.get(i);
										if (entity.getStatus().equals("02")) {
											projectManageEntity = entity;
											break;
										}
									}
								}

								// The choice, even null, becomes the shared current project before
								// its detail is loaded.
								currentProjectEntity = projectManageEntity;
								initProjectDetail(currentProjectEntity);
							}
						} else {
							currentProjectEntity = null;
							projectDetailEntity = null;
							initProjectDetail(currentProjectEntity);
						}
					}
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onFinish() {
			}
		}));
	}
	/**
	 * Adapter for the shortcut grid; each cell shows an app entity's title and icon, and a tap
	 * opens the tool matching that title.
	 */
	public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.VH> {
		private List<AppEntity> mDatas;

		public MoreAppAdapter(List<AppEntity> mDatas) {
			this.mDatas = mDatas;
		}

		@Override
		public void onBindViewHolder(VH holder, int position) {
			// getAppIconResId must be a drawable resource id, since it is resolved through the
			// fragment's resources.
			final AppEntity appEntity = mDatas.get(position);

			holder.appTitleTv.setText(appEntity.getAppTitle());
			holder.appIconIv.setImageDrawable(getResources().getDrawable(appEntity.getAppIconResId()));

			holder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opening the more-apps screen does not return, so the project check below
					// still runs and can show its toast as well.
					if ("更多应用".equals(appEntity.getAppTitle())) {
						Intent intent = new Intent(getActivity(), MoreAppActivity.class);
						startActivityForResult(intent, REQUEST_MORE_APP_CODE);
					}

					// Every tool below needs a chosen project; without one only a toast is shown.
					if(currentProjectEntity == null) {
						ToastUtils.showToast(getActivity(), "您尚未选择具体项目");
						return;
					}

					if ("申请审批".equals(appEntity.getAppTitle())) {
						Intent intent = new Intent(getActivity(), RequestApprovalActivity.class);
						intent.putExtra("data", currentProjectEntity);
						startActivityForResult(intent, 1398);
					} else if ("项目变更".equals(appEntity.getAppTitle())) {
						startActivityForResult(new Intent(getActivity(),
								ProjectChangeActivity.class), 1398);
					} else if ("质量整改".equals(appEntity.getAppTitle())) {
						startActivityForResult(new Intent(getActivity(),
								QualityOptimizeActivity.class), 1398);
					} else if ("打卡签到".equals(appEntity.getAppTitle())) {
						startActivity(new Intent(getActivity(), SignInActivity.class));
					} else if ("记工管理".equals(appEntity.getAppTitle())) {
						startActivity(new  Intent(getActivity(), RecordWorkActivity.class)
								.putExtra("data",currentProjectEntity));

					}else if("个人记帐".equals(appEntity.getAppTitle())){

						// This tool receives only the project id string, while the approval and
						// work record tools receive the whole project entity.
						startActivity(new Intent(getContext(), PersonalJiZhangActivity.class).putExtra("data", currentProjectEntity.getProjectId()));
					}else if("统计导出".equals(appEntity.getAppTitle())){

						startActivity(new Intent(getContext(), ExportActivity.class));

					}

				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list is shown as an empty grid instead of failing.
			return mDatas != null ? mDatas.size() : 0;
		}

		@Override
		public VH onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
			return new VH(view);
		}

		/**
		 * Caches the views of one grid cell so binding avoids repeated lookups.
		 */
		public class VH extends RecyclerView.ViewHolder {
			public final ConstraintLayout contentView;
			public final TextView appTitleTv;
			public final ImageView appIconIv;
			public final View requestApprovalLl;
			public final ImageView appIconDelIv;

			public VH(View view) {
				super(view);
				// The item layout's root must be a ConstraintLayout, otherwise this cast throws
				// when the holder is created.
				contentView = (ConstraintLayout) view;
				appTitleTv = (TextView) view.findViewById(R.id.appTitleTv);
				appIconIv = (ImageView) view.findViewById(R.id.appIconIv);
				appIconDelIv = (ImageView) view.findViewById(R.id.appIconDelIv);
				requestApprovalLl = view.findViewById(R.id.requestApprovalLl);
			}
		}
	}
}
