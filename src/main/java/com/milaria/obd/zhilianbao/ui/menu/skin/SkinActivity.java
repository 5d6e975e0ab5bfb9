/*
 * Lets the user switch between the system skin and a custom color skin, and choose among eight
 * preset colors. Two cache keys hold the state: "skin_iscustom" for the mode and
 * "skin_iscustom_sum" for the color number from 1 to 8. onCreate reads both and, in custom mode,
 * reapplies the saved color through selectSkin. Each color handler saves its number, applies the
 * matching color through setSkin and shows only that color's marker. The random handler applies a
 * generated color without saving it.
 */
package com.milaria.obd.zhilianbao.ui.menu.skin;

import android.os.Bundle;
import android.view.View;

import cn.android_mobile.toolkit.CacheUtil;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

import java.util.ArrayList;
import java.util.Random;

public class SkinActivity extends LanvevikActivity {
	private View system;
	private View custom;
	private boolean isCustom = true;
	private View color1;
	private View color2;
	private View color3;
	private View color4;
	private View color5;
	private View color6;
	private View color7;
	private View color8;
	
	private View color1s;
	private View color2s;
	private View color3s;
	private View color4s;
	private View color5s;
	private View color6s;
	private View color7s;
	private View color8s;
	
	/**
	 * Color number from 1 to 8, used directly as an index into colors.
	 */
	private int selectColor = 1;
	/**
	 * Nine entries, so numbers 1 to 8 index without subtracting one; entry 0 is never read in this
	 * class.
	 */
	String[] colors = new String[] {"#ffffff", "#435b8c", "#d4a843", "#32b16c", "#e5830f", "#468fb0", "#d23f34", "#222222", "#676767" };
	/**
	 * Markers are stored in color-number order, so color N's marker sits at index N-1.
	 */
	ArrayList<View> selectViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		setTitle("换肤");

		system = findViewById(R.id.setting_skin_system);
		custom = findViewById(R.id.setting_skin_custom);
		color1 = findViewById(R.id.setting_skin_color1);
		color2 = findViewById(R.id.setting_skin_color2);
		color3 = findViewById(R.id.setting_skin_color3);
		color4 = findViewById(R.id.setting_skin_color4);
		color5 = findViewById(R.id.setting_skin_color5);
		color6 = findViewById(R.id.setting_skin_color6);
		color7 = findViewById(R.id.setting_skin_color7);
		color8 = findViewById(R.id.setting_skin_color8);
		
		color1s = findViewById(R.id.setting_skin_color1_s);
		color2s = findViewById(R.id.setting_skin_color2_s);
		color3s = findViewById(R.id.setting_skin_color3_s);
		color4s = findViewById(R.id.setting_skin_color4_s);
		color5s = findViewById(R.id.setting_skin_color5_s);
		color6s = findViewById(R.id.setting_skin_color6_s);
		color7s = findViewById(R.id.setting_skin_color7_s);
		color8s = findViewById(R.id.setting_skin_color8_s);
		
		selectViews.add(color1s);
		selectViews.add(color2s);
		selectViews.add(color3s);
		selectViews.add(color4s);
		selectViews.add(color5s);
		selectViews.add(color6s);
		selectViews.add(color7s);
		selectViews.add(color8s);
		
		// Shows the first marker by default before saved state is read; in custom mode, selectSkin
		// then moves it to the saved color.
		clearSelect(color1s);

		isCustom = CacheUtil.getBoolean("skin_iscustom");
		// A saved number outside 1 to 8 matches no case in selectSkin, so the skin and marker stay
		// as set above.
		selectColor = CacheUtil.getInteger("skin_iscustom_sum");

		if (isCustom) {
			system.setBackgroundResource(R.drawable.skin_system_unselected);
			custom.setVisibility(View.VISIBLE);
			selectSkin();
		} else {
			system.setBackgroundResource(R.drawable.skin_system_selected);
			custom.setVisibility(View.GONE);
		}

		// Tapping toggles the mode, and the new mode is saved after either branch.
		system.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isCustom) {
					custom.setVisibility(View.VISIBLE);
					system.setBackgroundResource(R.drawable.skin_system_unselected);
					isCustom = true;
					selectSkin();
				} else {
					isCustom = false;
					custom.setVisibility(View.GONE);
					system.setBackgroundResource(R.drawable.skin_system_selected);
				}
				CacheUtil.saveBoolean("skin_iscustom", isCustom);
			}
		});

	}

	public void selectSkin(){
		// Applies colors[selectColor] and shows that color's marker, e.g. selectColor 3 applies
		// "#d4a843" and shows color3s.
		switch (selectColor) {
		case 1:
			setSkin(this.colors[1]);
			clearSelect(color1s);
			break;
		case 2:
			setSkin(this.colors[2]);
			clearSelect(color2s);
			break;
		case 3:
			setSkin(this.colors[3]);
			clearSelect(color3s);
			break;
		case 4:
			setSkin(this.colors[4]);
			clearSelect(color4s);
			break;
		case 5:
			setSkin(this.colors[5]);
			clearSelect(color5s);
			break;
		case 6:
			setSkin(this.colors[6]);
			clearSelect(color6s);
			break;
		case 7:
			setSkin(this.colors[7]);
			clearSelect(color7s);
			break;
		case 8:
			setSkin(this.colors[8]);
			clearSelect(color8s);
			break;
		}
	}
	
	/**
	 * Hides every marker and then shows the given one, so exactly one is visible afterwards.
	 */
	public void clearSelect(View view){
		for(View vv:selectViews){
			vv.setVisibility(View.GONE);
		}
		view.setVisibility(View.VISIBLE);
	}
	
	public void onClickColor1(View v) {
		// Saving the number lets onCreate restore this color the next time custom mode is shown.
		CacheUtil.saveInteger("skin_iscustom_sum", 1);
		selectColor = 1;
		setSkin(this.colors[1]);
		clearSelect(color1s);
	}

	public void onClickColor2(View v) {
		CacheUtil.saveInteger("skin_iscustom_sum", 2);
		selectColor = 2;
		setSkin(this.colors[2]);
		clearSelect(color2s);
	}

	public void onClickColor3(View v) {
		CacheUtil.saveInteger("skin_iscustom_sum", 3);
		selectColor = 3;
		setSkin(this.colors[3]);
		clearSelect(color3s);
	}

	public void onClickColor4(View v) {
		CacheUtil.saveInteger("skin_iscustom_sum", 4);
		selectColor = 4;
		setSkin(this.colors[4]);
		clearSelect(color4s);
	}

	public void onClickColor5(View v) {
		CacheUtil.saveInteger("skin_iscustom_sum", 5);
		selectColor = 5;
		setSkin(this.colors[5]);
		clearSelect(color5s);
	}

	public void onClickColor6(View v) {
		CacheUtil.saveInteger("skin_iscustom_sum", 6);
		selectColor = 6;
		setSkin(this.colors[6]);
		clearSelect(color6s);
	}

	public void onClickColor7(View v) {
		CacheUtil.saveInteger("skin_iscustom_sum", 7);
		selectColor = 7;
		setSkin(this.colors[7]);
		clearSelect(color7s);
	}

	public void onClickColor8(View v) {
		CacheUtil.saveInteger("skin_iscustom_sum", 8);
		selectColor = 8;
		setSkin(this.colors[8]);
		clearSelect(color8s);
	}

	/**
	 * Seeds from the clock, draws three numbers from 0 to 99 and zero-pads each to two digits,
	 * e.g. r=7, g=42, b=90 gives "#074290". The digits are read as hex, so each channel spans only
	 * 0x00 to 0x99. Neither selectColor nor the cache changes, so the saved skin stays as it was.
	 */
	public void onClickRandomHandler(View view) {
		Random rand = new Random(System.currentTimeMillis());
		int r = rand.nextInt(100);
		int g = rand.nextInt(100);
		int b = rand.nextInt(100);
		StringBuffer sb = new StringBuffer();
		sb.append("#");
		sb.append(r < 10 ? "0" + r : "" + r);
		sb.append(g < 10 ? "0" + g : "" + g);
		sb.append(b < 10 ? "0" + b : "" + b);
		System.out.println(sb);
		setSkin(sb.toString());
	}

}
