/*
 * Binds a list of task records to list rows and reuses row views through a holder kept in each
 * view's tag. For each row it picks an icon and a title format from the record's id string, and
 * labels the action button from its status string. It also shows the remarks and a "+coins"
 * reward. Taps on the button's image or text go to the callback given in the constructor. The list
 * is stored by reference and read on every call, so rows reflect its contents whenever the widget
 * next asks for them.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.novel.ITasksChecked1;
import com.galvovo.novel.R;
import com.galvovo.novel.model.TasksEntity;

import java.util.List;

public class TasksUnAdapter extends BaseAdapter {
    private Context mContext;
    private WindowManager wm;
    /**
     * Read on every getCount, getItem and getView call and never copied here; a null list makes
     * getCount throw.
     */
    private List<TasksEntity.DataBean> distEntities;
    private ITasksChecked1 mITasksChecked;

    public TasksUnAdapter(Context mContext, List<TasksEntity.DataBean> distEntities, ITasksChecked1 mITasksChecked) {
        this.mContext = mContext;
        this.distEntities = distEntities;
        this.wm = wm;
        this.mITasksChecked = mITasksChecked;

    }

    @Override
    public int getCount() {
        return distEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return distEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so an item's id shifts when items are inserted or
        // removed ahead of it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated and its children looked up only once; the holder then rides in
        // the view's tag, so recycled views skip findViewById.
        ViewHolder holder = null;
        if (null == view) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied to the row.
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);//名称
            holder.tv_secname = (TextView) view.findViewById(R.id.tv_secname);//二级名称
            holder.tv_con = (TextView) view.findViewById(R.id.tv_con);//右下角内容
            holder.tv_qwc = (TextView) view.findViewById(R.id.tv_qwc);//右下角内容

            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.iv_qwc = (ImageView) view.findViewById(R.id.iv_qwc);



            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.iv_head.setBackgroundResource(R.mipmap.xrfl);//ids without a branch below keep these, not a recycled row's
        holder.tv_name.setText(distEntities.get(i).getName());
        // Each branch compares the id as a string, so getId() must not return null; an id of "1"
        // repeats the default icon and plain name.
        if (distEntities.get(i).getId().equals("1")) {
            //新人福利
            holder.iv_head.setBackgroundResource(R.mipmap.xrfl);
            holder.tv_name.setText(distEntities.get(i).getName());
        } else if (distEntities.get(i).getId().equals("21")) {
            //绑定
            holder.iv_head.setBackgroundResource(R.mipmap.wxbd);
            holder.tv_name.setText(distEntities.get(i).getName());
        } else if (distEntities.get(i).getId().equals("2")) {
            //分享
            holder.iv_head.setBackgroundResource(R.mipmap.icon_share);
            // Counted tasks (ids 2, 3 and 4) append progress to the name: name "Share" with 1
            // received out of 3 gives "Share(1/3)".
            holder.tv_name.setText(distEntities.get(i).getName() + "(" + distEntities.get(i).getSuccessReceiveNum() + "/" + distEntities.get(i).getNum() + ")");
        } else if (distEntities.get(i).getId().equals("3")) {
            //每日阅读
            holder.iv_head.setBackgroundResource(R.mipmap.icon_read);
            holder.tv_name.setText(distEntities.get(i).getName() + "(" + distEntities.get(i).getSuccessReceiveNum() + "/" + distEntities.get(i).getNum() + ")");
        } else if (distEntities.get(i).getId().equals("4")) {
            //书柜金币
            holder.iv_head.setBackgroundResource(R.mipmap.icon_bookstore);
            holder.tv_name.setText(distEntities.get(i).getName() + "(" + distEntities.get(i).getSuccessReceiveNum() + "/" + distEntities.get(i).getNum() + ")");
        } else if (distEntities.get(i).getId().equals("5")) {
            //体验邀请码
            holder.iv_head.setBackgroundResource(R.mipmap.txyqm);
            holder.tv_name.setText(distEntities.get(i).getName());
        } else if (distEntities.get(i).getId().equals("6")) {
            //我的提现
            holder.iv_head.setBackgroundResource(R.mipmap.wctx);
            holder.tv_name.setText(distEntities.get(i).getName());
        } else if (distEntities.get(i).getId().equals("7")||distEntities.get(i).getId().equals("9")) {
            //观看

        } else if (distEntities.get(i).getId().equals("11")) {
            //福利任务=====连续签到
            holder.iv_head.setBackgroundResource(R.mipmap.xrfl);
            holder.tv_name.setText(distEntities.get(i).getName());
        }  else if (distEntities.get(i).getId().equals("12")) {
            //福利任务=====每日签到
            holder.iv_head.setBackgroundResource(R.mipmap.xrfl);
            holder.tv_name.setText(distEntities.get(i).getName());
        }  else if (distEntities.get(i).getId().equals("13")) {
            //福利任务=====新用户广场签到
        } else if (distEntities.get(i).getId().equals("16")) {
            //每日转盘
        } else if (distEntities.get(i).getId().equals("17")) {
            //免广告
        } else if (distEntities.get(i).getId().equals("18")) {
            //先看
        } else if (distEntities.get(i).getId().equals("19")) {
            //个性化维度
        } else if (distEntities.get(i).getId().equals("20")) {
            //视频得金币
            holder.iv_head.setBackgroundResource(R.mipmap.icon_vido);
            holder.tv_name.setText(distEntities.get(i).getName());
        } else if (distEntities.get(i).getId().equals("14")) {
            //文章得金币
            holder.iv_head.setBackgroundResource(R.mipmap.icon_article);
            holder.tv_name.setText(distEntities.get(i).getName());
        }
        // Status "0" shows the go-do label, "1" the claim label, and "2" the done background and
        // label. Any other value leaves the button image and text as they were, which on a
        // recycled row means the previous item's. getStatus() must not be null.
        if (distEntities.get(i).getStatus().equals("0")) {
           //未完成
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.qwc_bg));
            holder.tv_qwc.setText("去完成");
        } else if (distEntities.get(i).getStatus().equals("1")) {
            //已完成，可领取
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.qwc_bg));
            holder.tv_qwc.setText("立即领取");
        } else if (distEntities.get(i).getStatus().equals("2")) {
            //已完成，已领取
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wc_bg));
            holder.tv_qwc.setText("已完成");
        }
        // A fresh listener is set on each bind and passes no position, so the callback gets the
        // same call whichever row was tapped, and whether the image or the text was tapped.
        holder.tv_qwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITasksChecked.tasksChecked1();

            }
        });
        holder.iv_qwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mITasksChecked.tasksChecked1();

            }
        });
        holder.tv_secname.setText(distEntities.get(i).getRemarks());
        // The reward is shown with a plus sign; 50 coins gives "+50".
        holder.tv_con.setText("+"+distEntities.get(i).getGoldCoins());
        return view;
    }

    /**
     * Holds a row's child views so getView can bind without looking them up again.
     */
    class ViewHolder {

        ImageView iv_head;
        TextView tv_zz;
        TextView tv_name;
        TextView tv_con;
        TextView tv_secname;
        ImageView iv_qwc;
        TextView tv_qwc;

    }

}
