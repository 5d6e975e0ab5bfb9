/*
 * Feeds a list view with feedback entries, each showing a time, the question text, an optional
 * attached picture and an optional reply. addComments appends to the internal list and
 * resetComments replaces it. Neither method notifies the view, so the caller must trigger the
 * refresh. getView reuses a row view when it is given one, so every branch that hides a widget is
 * paired with one that restores its visibility. Tapping a picture copies its rendered bitmap and
 * passes it to the hosting activity, which must be an InformationFeedbackActivity.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting.feedback.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.menu.setting.feedback.InformationFeedbackActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.CommentListResponse;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter implements View.OnClickListener{

	Context mContext;
	List<CommentListResponse.Comments> mComments=new ArrayList<CommentListResponse.Comments>();

	public CommentListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mComments.size();
	}
	
	public void addComments(List<CommentListResponse.Comments> comments){
		mComments.addAll(comments);
	}

	public void resetComments(List<CommentListResponse.Comments> comments){
		mComments.clear();
		mComments.addAll(comments);
		
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListResponse.Comments comment;
		TextView tvTime;
		TextView tvQuestion;
		TextView tvAnswer;
		ImageView imgAnswer;
		View line;

		if (convertView == null) {
			LayoutInflater inflater=LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.comment_list_item, null);
		}
		
		Lg.print("position="+position);
		
		tvTime = (TextView) convertView.findViewById(R.id.send_time);
		tvQuestion = (TextView) convertView.findViewById(R.id.question);
		tvAnswer = (TextView) convertView.findViewById(R.id.answer);
		imgAnswer = (ImageView) convertView.findViewById(R.id.ask_img);
		line = convertView.findViewById(R.id.line);
		
		comment=mComments.get(position);
		
		tvTime.setText(comment.date);
		tvQuestion.setText(comment.content);
		
		if(TextUtils.isEmpty(comment.file)){
			imgAnswer.setVisibility(View.GONE);
			// Clears the listener so a recycled row that once had a picture no longer responds to
			// taps.
			imgAnswer.setOnClickListener(null);
		}else{
			imgAnswer.setVisibility(View.VISIBLE);
			
			// Drops the first character of the stored path before appending it to UrlMgr.Server,
			// e.g. "/a.jpg" becomes UrlMgr.Server + "a.jpg".
			String filename=comment.file.substring(1);
			String url=UrlMgr.Server+filename;
			
			ImageLoader.getInstance().displayImage(url, imgAnswer);
			imgAnswer.setOnClickListener(this);
		}
		
		// Only an exactly empty remark hides the reply and its divider; a null remark takes the
		// else branch.
		if("".equals(comment.remark)){
			tvAnswer.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			tvAnswer.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tvAnswer.setText(comment.remark);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because this listener is only ever attached to imgAnswer in getView.
		ImageView imgView=(ImageView) v;
		imgView.setDrawingCacheEnabled(true);
		// createBitmap copies the cached image, so the copy is still valid after the cache is
		// disabled on the next line.
		Bitmap bm=Bitmap.createBitmap(imgView.getDrawingCache());
		imgView.setDrawingCacheEnabled(false);
		((InformationFeedbackActivity)mContext).viewPicture(bm);
	}
	
}
