/*
 * Shows the details of one vehicle fault message that arrives through the launching Intent.
 * onCreate styles the navigation bar and sets the title. initComp then looks up the views, reads
 * the serialized response stored under the extra key "res", picks a background for the level badge
 * and copies the detail fields into the text views. Nothing is fetched over the network here: all
 * content comes from the Intent.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.fault;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.GetMessageDetailFaultResponse;

public class MessageFaultDetailActivity extends LanvevikActivity{

	private RelativeLayout imgIV;
	private TextView textTV1,textTV2,textTV3,textTVNum,textTVLevel;

	private GetMessageDetailFaultResponse res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_fault_detail);

		// The bar background is light, so the title and back button text are set to black to stay
		// readable.
		navigationBar.setBackground(R.drawable.navigation_bg_fff);
		navigationBar.titleText.setTextColor(Color.parseColor("#000000"));

		navigationBar.leftBtn.setTextColor(Color.parseColor("#000000"));
		navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.navigation_left_icon), null, null, null);
		this.setTitle("故障详情");
		
		
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initComp() {
		// imgIV is a RelativeLayout, and its background, not an image source, carries the level
		// picture.
		imgIV = (RelativeLayout) findViewById(R.id.fault_img_type);
		textTV1 = (TextView) findViewById(R.id.fault_tv1);
		textTV2 = (TextView) findViewById(R.id.fault_tv2);
		textTV3 = (TextView) findViewById(R.id.fault_tv3);
		textTVLevel = (TextView) findViewById(R.id.fault_img_level);
		textTVNum = (TextView) findViewById(R.id.fault_img_num);
		
		//获取要展现的数据
		res = (GetMessageDetailFaultResponse) getIntent().getSerializableExtra("res");
		// getSerializableExtra gives null when the launcher put no "res" extra, and then the
		// screen keeps its layout defaults.
		if (res != null) {
			//imageview根据等级显示图片
			if (res.apipateo.body.detail.level.equals("严重")) {
				imgIV.setBackgroundResource(R.drawable.message_fault_detail_img_yanzhong);
			}else if (res.apipateo.body.detail.level.equals("轻微")) {
				imgIV.setBackgroundResource(R.drawable.message_fault_detail_img_qinwei);
			}else if (res.apipateo.body.detail.level.equals("中等")) {
				imgIV.setBackgroundResource(R.drawable.message_fault_detail_img_zhongdeng);
			}else if (res.apipateo.body.detail.level.equals("一般")) {
				imgIV.setBackgroundResource(R.drawable.message_fault_detail_img_yiban);
			}
			
			// Text fields are copied straight from the response detail, with no formatting or
			// fallback text.
			textTV1.setText(res.apipateo.body.detail.value);
			textTV2.setText(res.apipateo.body.detail.aftermath);
			textTV3.setText(res.apipateo.body.detail.remind);
			textTVNum.setText(res.apipateo.body.detail.fault_code);
			textTVLevel.setText(res.apipateo.body.detail.level);
			
			
		}
	}

	@Override
	protected void initListener() {

	}

}
