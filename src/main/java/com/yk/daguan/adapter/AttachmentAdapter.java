/*
 * Shows a list of attachment rows followed by one extra trailing row that holds an upload button,
 * so the row count is always the data size plus one. onCreateViewHolder keeps the parent's context
 * in mContext the first time it runs, and the open-file click handler later uses it when
 * downloading. Each bind first hides both parts of the row and clears their listeners, then shows
 * either the file details or the upload button. Tapping a file's open button downloads the file
 * through CommonRequest.downloadFile and passes the resulting path on from either the success
 * callback or the cache callback.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.AttachmentFileEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.network.FileDownLoadObserver;
import com.yk.daguan.utils.OpenFilesUtil;

import java.io.File;
import java.util.List;

/**
 * 附件
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.VH> {

	/**
	 * May be null; getItemCount then still reports one row, the upload row.
	 */
	private List<AttachmentFileEntity> mDatas;

	/**
	 * When null the upload button stays hidden, so the list cannot add files.
	 */
	private View.OnClickListener addListener;
	private Context                     mContext;

	public void setAddListener(View.OnClickListener addListener) {
		this.addListener = addListener;
	}

	public AttachmentAdapter(List<AttachmentFileEntity> mDatas) {
		this.mDatas = mDatas;
	}

	/**
	 * Only swaps the reference; the caller must notify the adapter for the change to show.
	 */
	public void setmDatas(List<AttachmentFileEntity> mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		if (mContext == null) {
			mContext = parent.getContext();
		}
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_ment, parent, false);
		return new VH(v);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {

		// A holder can be bound as a file row and later as the upload row, so visibility and
		// listeners are reset before either branch sets its own.
		LinearLayout fileWrapperLl = holder.fileWrapperLl;
		fileWrapperLl.setVisibility(View.GONE);
		holder.uploadFileBtn.setVisibility(View.GONE);

		holder.uploadFileBtn.setOnClickListener(null);
		holder.openFileBtn.setOnClickListener(null);

		// A position equal to the size is the trailing upload row; with a null or empty list,
		// position 0 is that row.
		if (mDatas == null || mDatas.size() == 0 || position == mDatas.size()) {
			holder.uploadFileBtn.setVisibility(addListener == null ? View.GONE : View.VISIBLE);
			holder.uploadFileBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (addListener != null) {
						addListener.onClick(v);
					}
				}
			});

		}
		else {
			AttachmentFileEntity entity = mDatas.get(position);
			fileWrapperLl.setVisibility(View.VISIBLE);
			holder.fileTitleTv.setText(entity.getFileName());
			holder.fileTypeTv.setText(entity.getFileType());

			double tempSize = 0;
			try {
				// fileSize is read as a byte count, so "1572864" gives 1.5, shown as "1.5M". A
				// null or non-numeric value is caught and leaves 0, shown as "0.0M".
				tempSize = Double.parseDouble(entity.getFileSize()) / 1024f / 1024f;
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			holder.fileSizeTv.setText(String.format("%.1f", tempSize) + "M");

			holder.openFileBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The file id is joined to an empty string so that any id type becomes the
					// string passed to getFileUri.
					String       uri        = AppUrlConstant.getFileUri("" + entity.getFileId());
					FileDownLoadObserver<File> observer = new FileDownLoadObserver<File>() {

						@Override
						public void onDownLoadSuccess(File o) {
							// Only an existing file is handed on; a null or missing result is
							// dropped without notice.
							if (o != null && o.exists()) {
								OpenFilesUtil.openFileActivity(mContext, o.getAbsolutePath());
							}
						}

						@Override
						public void onCache(File o) {
							if (o != null && o.exists()) {
								OpenFilesUtil.openFile(o.getAbsolutePath());
							}
						}

						@Override
						public void onDownLoadFail(Throwable e) {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onProgress(long progress, long total) {
						}

						@Override
						public void start() {
						}
					};
					CommonRequest.downloadFile(mContext, uri, entity.getFileName(), observer);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// The extra one is the trailing upload row.
		return mDatas == null ? 1 : mDatas.size() + 1;
	}

	/**
	 * Both row parts live in one layout, and onBindViewHolder toggles fileWrapperLl and
	 * uploadFileBtn to choose which one shows.
	 */
	public class VH extends RecyclerView.ViewHolder {

		public final TextView    fileTitleTv;
		public final TextView    fileTypeTv;
		public final TextView    fileSizeTv;
		public final Button      openFileBtn;
		public final Button      uploadFileBtn;
		public final LinearLayout fileWrapperLl;

		public VH(View itemView) {
			super(itemView);
			fileTitleTv = (TextView) itemView.findViewById(R.id.fileTitleTv);
			fileTypeTv = (TextView) itemView.findViewById(R.id.fileTypeTv);
			fileSizeTv = (TextView) itemView.findViewById(R.id.fileSizeTv);
			openFileBtn = (Button) itemView.findViewById(R.id.openFileBtn);

			uploadFileBtn = (Button) itemView.findViewById(R.id.uploadFileBtn);
			fileWrapperLl = (LinearLayout) itemView.findViewById(R.id.fileWrapperLl);
		}
	}
}
