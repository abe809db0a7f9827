/*
 * Shows a list of message sessions beside a vertical A–Z letter column. onCreateView inflates the
 * layout, builds six MessageSessionEntity rows, wraps them in the inner MessageSessionAdapter, and
 * passes the RecyclerView, adapter and a divider drawable to RecyclerViewHelper. It then fills the
 * letter column with one TextView per letter. The adapter binds each entity's title, text and time
 * into its VH holder, and every row opens ProjectDetailChatActivity when tapped.
 */
package com.yk.daguan.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.activity.ProjectDetailChatActivity;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.entity.MessageSessionEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    /**
     * Kept as a field so it outlives onCreateView, and assigned again each time the view is
     * created.
     */
    private RecyclerView messageRv;

    /**
     * The order of this array is the top-to-bottom order of the index column, and each of its 26
     * entries becomes one equally tall TextView.
     */
    private String[] letterArr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);

        LinearLayout letterIndexLl = (LinearLayout) view.findViewById(R.id.letterIndexLl);
        messageRv = (RecyclerView) view.findViewById(R.id.messageRv);


        // Five identical entries plus one distinct entry give six rows, so getItemCount returns 6.
        List<MessageSessionEntity> datas = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            MessageSessionEntity messageSessionEntity = new MessageSessionEntity();
            messageSessionEntity.setSessionTitle("客服");
            messageSessionEntity.setSessionText("您好");
            messageSessionEntity.setSessionTime("2019年1月27日");
            datas.add(messageSessionEntity);
        }
        MessageSessionEntity messageSessionEntity = new MessageSessionEntity();
        messageSessionEntity.setSessionTitle("设计师");
        messageSessionEntity.setSessionText("[订单信息]广州番禺有新订单！");
        messageSessionEntity.setSessionTime("2019年1月27日");
        datas.add(messageSessionEntity);

        final MessageSessionAdapter adapter = new MessageSessionAdapter(datas);

        Drawable idItemDivider = getResources().getDrawable(R.drawable.shape_project_detail_gray_recycle_item_divider);
        RecyclerViewHelper.setProjectListData(getContext(), messageRv, adapter, idItemDivider);

        //字母索引
        letterIndexLl.setGravity(Gravity.CENTER);
        for (int i = 0; i < letterArr.length; i++) {
            TextView textView = new TextView(getContext());
            // Height 0 with weight 1 makes the LinearLayout split its height evenly, so with 26
            // letters each TextView gets one twenty-sixth of the column whatever the screen size.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            layoutParam.weight = 1;
            textView.setLayoutParams(layoutParam);
            textView.setTextColor(getResources().getColor(R.color.main_text_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setGravity(Gravity.CENTER);
            textView.setText(letterArr[i]);
            letterIndexLl.addView(textView);
        }
        return view;
    }


    /**
     * Adapter over a list of MessageSessionEntity. It keeps the list it was given by reference, so
     * later changes to that list reach the screen only after the adapter is notified.
     */
    public class MessageSessionAdapter extends RecyclerView.Adapter<MessageSessionAdapter.VH> {

        private List<MessageSessionEntity> mDatas;

        public MessageSessionAdapter(List<MessageSessionEntity> datas) {
            mDatas = datas;
        }


        @Override
        public void onBindViewHolder(VH holder, int position) {
            final MessageSessionEntity data = mDatas.get(position);

            holder.sessionTitleTv.setText(data.getSessionTitle());
            holder.sessionTextTv.setText(data.getSessionText());
            holder.sessionTimeTv.setText(data.getSessionTime());

            // The listener is replaced on every bind, so a recycled holder never keeps an earlier
            // row's handler. The handler does not read data, so every row starts the same chat
            // screen with from_friend set to true.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ProjectDetailChatActivity.class);
                    intent.putExtra("from_friend",true);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while leaving attachment to RecyclerView, which adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_session, parent, false);
            return new VH(view);
        }

        public class VH extends RecyclerView.ViewHolder {
            public final RelativeLayout contentView;
            public final ImageView sessionIconIv;
            public final TextView sessionTimeTv;
            public final TextView sessionTitleTv;
            public final TextView sessionTextTv;

            public VH(View itemView) {
                super(itemView);
                // The item layout's root must be a RelativeLayout, or this cast throws
                // ClassCastException when the first holder is created.
                contentView = (RelativeLayout) itemView;

                sessionIconIv = (ImageView) contentView.findViewById(R.id.sessionIconIv);
                sessionTimeTv = (TextView) contentView.findViewById(R.id.sessionTimeTv);
                sessionTitleTv = (TextView) contentView.findViewById(R.id.sessionTitleTv);
                sessionTextTv = (TextView) contentView.findViewById(R.id.sessionTextTv);

            }
        }
    }
}
