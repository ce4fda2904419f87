/*
 * Binds TasksEntity.DataBean rows of R.layout.item with the classic ViewHolder pattern. getView
 * inflates and looks up six views only when no recycled view is given, then sets the icon, name,
 * description, reward and button for the task at position i. One listener per row, shared by the
 * button image and text, passes the bean to ITasksChecked. The adapter never changes the bean, so
 * new statuses show only after the host replaces or refreshes the list.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.novel.ITasksChecked;
import com.galvovo.novel.R;
import com.galvovo.novel.model.TasksEntity;

import java.util.List;

/**
 * The signed-in task list (the same row as TasksUnAdapter). Each row gets an icon chosen by the
 * task id, the task name (with "(received/total)" for the counted tasks 2, 3 and 4), the
 * description, the reward and a button chosen by the status: "0" 去完成, "1" 立即领取, "2" 已完成.
 * A tap on the button hands the row's task to ITasksChecked, which acts on its id and status.
 */
public class TasksAdapter extends BaseAdapter {
    private Context mContext;
    private List<TasksEntity.DataBean> tasks;
    private ITasksChecked mITasksChecked;

    public TasksAdapter(Context mContext, List<TasksEntity.DataBean> tasks, ITasksChecked mITasksChecked) {
        this.mContext = mContext;
        this.tasks = tasks;
        this.mITasksChecked = mITasksChecked;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Lookups run once per new row view and are kept in its tag; a recycled view takes its
        // holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_secname = (TextView) view.findViewById(R.id.tv_secname);
            holder.tv_con = (TextView) view.findViewById(R.id.tv_con);
            holder.tv_qwc = (TextView) view.findViewById(R.id.tv_qwc);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.iv_qwc = (ImageView) view.findViewById(R.id.iv_qwc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final TasksEntity.DataBean bean = tasks.get(i);
        // A null id becomes an empty string, because switching on a null String in iconOf would
        // throw NullPointerException; the empty id gets the default icon and a plain name.
        String id = bean.getId() == null ? "" : bean.getId();
        // Every branch sets both the icon and the name, so a recycled row never keeps the
        // previous task's.
        holder.iv_head.setBackgroundResource(iconOf(id));
        // For a counted task named Read with successReceiveNum 1 and num 3, the name shows
        // Read(1/3).
        if ("2".equals(id) || "3".equals(id) || "4".equals(id)) {
            holder.tv_name.setText(bean.getName() + "(" + bean.getSuccessReceiveNum() + "/" + bean.getNum() + ")");
        } else {
            holder.tv_name.setText(bean.getName());
        }
        holder.tv_secname.setText(bean.getRemarks());
        holder.tv_con.setText("+" + bean.getGoldCoins());
        // Status is compared on the literal, so null or an unknown value lands on 去完成.
        if ("1".equals(bean.getStatus())) {
            //已完成，可领取
            holder.iv_qwc.setImageResource(R.mipmap.qwc_bg);
            holder.tv_qwc.setText("立即领取");
        } else if ("2".equals(bean.getStatus())) {
            //已完成，已领取
            holder.iv_qwc.setImageResource(R.mipmap.wc_bg);
            holder.tv_qwc.setText("已完成");
        } else {
            //未完成
            holder.iv_qwc.setImageResource(R.mipmap.qwc_bg);
            holder.tv_qwc.setText("去完成");
        }
        // Built on each bind and set on both button views, so either tap reports this row's task,
        // including an 已完成 row; the host decides what each status does.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITasksChecked.tasksChecked(bean);
            }
        };
        holder.tv_qwc.setOnClickListener(listener);
        holder.iv_qwc.setOnClickListener(listener);
        return view;
    }

    /**
     * The row icon of a task id; ids without an icon of their own get the welfare one.
     */
    private static int iconOf(String id) {
        // A String switch compares with equals, so id must be non-null; ids 5 and 8 share one
        // icon, and ids 7, 9 and 20 share another.
        switch (id) {
            case "2":
                return R.mipmap.icon_share;//分享
            case "3":
                return R.mipmap.icon_read;//每日阅读
            case "4":
                return R.mipmap.icon_bookstore;//书柜金币
            case "5":
            case "8":
                return R.mipmap.txyqm;//邀请码 / 邀请好友
            case "6":
                return R.mipmap.wctx;//提现
            case "7":
            case "9":
            case "20":
                return R.mipmap.icon_vido;//看视频
            case "21":
                return R.mipmap.wxbd;//绑定
            default:
                return R.mipmap.xrfl;//新人福利、签到等
        }
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_con;
        TextView tv_secname;
        ImageView iv_qwc;
        TextView tv_qwc;
    }
}
