/*
 * Supplies chapter names from a TbBookChapter list to a list view, in either stored or reversed
 * order. The order flag changes only which index getView reads, and the list itself is never
 * sorted. setOrderByAes does not notify observers, so callers must refresh the view.
 */
package com.galvovo.novel.novelpackage.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovo.novel.MyApplication;
import com.galvovo.novel.R;
import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.util.UtilitySecurity;
import com.galvovo.novel.utils.UtilityException;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页目录列表适配器
 */
public class BookDetailBottomMenuListAdapter extends BaseAdapter{
	private List<TbBookChapter> list;
	private boolean orderByAes = true;// true 升序,false 降序
	
	public void setOrderByAes(boolean orderByAes) {
		this.orderByAes = orderByAes;
	}

	public BookDetailBottomMenuListAdapter(List<TbBookChapter> list){
		super();
		// A list that UtilitySecurity.isEmpty reports as empty is replaced with a new ArrayList.
		// Any other list is kept by reference, so later changes to it show through getCount.
		if(UtilitySecurity.isEmpty(list))
			this.list = new ArrayList<TbBookChapter>();
		else
		this.list = list;
	}
	/**
	 * Stored in each row view's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView tvAidobName;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}
//	降序的话size-1-position
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
      	if(convertView == null){
          		holder = new ViewHolder();
          		convertView = View.inflate(MyApplication.getAppContext(), R.layout.view_adapter_item_detailoperation_bottom_menu, null);
          		holder.tvAidobName = convertView.findViewById(R.id.tvAidobName);
          		convertView.setTag(holder);
      	}else{
      		holder = (ViewHolder) convertView.getTag();
      	}
      	try {
      		int index=position;
      		if(!this.orderByAes){
      			// Descending order mirrors the position: with 5 chapters, position 0 reads index 4
      			// and position 4 reads index 0.
      			index=UtilitySecurity.size(this.list)-1-position;
      		}
      		TbBookChapter bc=this.list.get(index);
      		UtilitySecurity.setText(holder.tvAidobName, bc.chapterName);
		} catch (Exception e) {
			// Any exception, such as an out-of-range index, goes to UtilityException, and the row
			// is still returned with whatever text it had.
			UtilityException.catchException(e);
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Every position gives null here and 0 from getItemId, so chapters cannot be looked up
		// through these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
