/*
 * Builds a three-level car model picker, and every level is loaded from the same
 * GetCarCategoryService. The first list loads once with parent id "0". A tap on a first-level
 * entry slides in the second panel and loads its children by carId, and a tap there does the same
 * for the third panel. The shared intent collects the first-level id and name as result1/result2
 * and the final pick as result3/result4, then is returned with RESULT_OK. Scrolling an outer list
 * closes the panels opened from it.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.pinyin.BasicTypeSortComponent;
import cn.android_mobile.core.ui.pinyin.BasicTypeSortComponent.IBasicTypeSortComponent;
import cn.android_mobile.core.ui.pinyin.SortModel;
import cn.android_mobile.toolkit.Hanyu;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.request.GetCarCategoryRequest;
import com.lanvevik.service.response.GetCarCategoryResponse;
import com.lanvevik.service.service.GetCarCategoryService;

import java.util.ArrayList;
import java.util.List;

public class CarTypeActivityNew extends LanvevikActivity {

	/**
	 * One component per level, each bound to a panel container of the layout; the second and third
	 * are shown as modal overlays only after a selection.
	 */
	private BasicTypeSortComponent firstComp;
	private BasicTypeSortComponent secondComp;
	private BasicTypeSortComponent threeComp;

	/**
	 * Backing lists, one per level; each is cleared and refilled in place by its load call and
	 * then handed to its component.
	 */
	private List<SortModel> firstArray = new ArrayList<SortModel>();
	private List<SortModel> secondArray = new ArrayList<SortModel>();
	private List<SortModel> threeArray = new ArrayList<SortModel>();

	/**
	 * A single result intent filled across taps: level one writes result1/result2 and level three
	 * writes result3/result4, while the second-level choice is not stored.
	 */
	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_type);

		navigationBar.leftBtn.setVisibility(View.VISIBLE);
		navigationBar.leftBtn.setText(getResources().getString(R.string.back));

		setTitle("选择车型");

		firstComp = new BasicTypeSortComponent(this, R.id.cartype_fragment_root);
		secondComp = new BasicTypeSortComponent(this, R.id.cartype_fragment_second);
		threeComp = new BasicTypeSortComponent(this, R.id.cartype_fragment_three);

		// The first-level request below uses parent id "0"; its callback hides the progress bar
		// before the null and code checks, so the bar closes on every outcome.
		displayProgressBar("数据加载中");
		firstComp.setListener(new IBasicTypeSortComponent() {
			@Override
			public void onClickResult(SortModel sortModel) {
				GetCarCategoryResponse.CarCategory car = (GetCarCategoryResponse.CarCategory) sortModel.obj;
				if(car == null) return ;

				intent.putExtra("result1", car.carId);
				intent.putExtra("result2", car.cname);
				// The second panel takes four fifths of the width, e.g. 1080 px gives 864; it is
				// pushed before its data loads, so it shows empty during the request.
				pushModalComponent(secondComp, (int)(SCREEN_WIDTH * 4.0f / 5.0f));
				checkSecond(car.carId);
				// Closes a third panel left open from an earlier second-level choice, since that
				// list belongs to the previous first-level entry.
				popModalComponent(threeComp);
			}

			@Override
			public void onScroll() {
				popModalComponent(secondComp);
				popModalComponent(threeComp);
			}
		});

		secondComp.setListener(new IBasicTypeSortComponent() {
			@Override
			public void onClickResult(SortModel sortModel) {
				GetCarCategoryResponse.CarCategory car = (GetCarCategoryResponse.CarCategory) sortModel.obj;
				if(car == null) return ;

				// The third panel is three fifths wide (1080 px gives 648), so it overlaps the
				// second panel without covering all of it.
				pushModalComponent(threeComp, (int)(SCREEN_WIDTH * 3.0f / 5.0f));
				checkThree(car.carId);
			}

			@Override
			public void onScroll() {
				popModalComponent(threeComp);
			}
		});

		threeComp.setListener(new IBasicTypeSortComponent() {
			@Override
			public void onClickResult(SortModel sortModel) {
				GetCarCategoryResponse.CarCategory car = (GetCarCategoryResponse.CarCategory) sortModel.obj;
				if(car == null) return ;
				
				intent.putExtra("result3", car.carId);
				intent.putExtra("result4", car.cname);

				// Returns every extra gathered so far, including result1/result2 from the earlier
				// first-level tap.
				setResult(Activity.RESULT_OK, intent);
				popActivity();
			}

			@Override
			public void onScroll() {
			}
		});

		// 下载车型
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();

				if (result == null)
					return;

				// Clearing happens only after a non-null result, so a request that yields nothing
				// leaves the old list in place.
				firstArray.clear();

				GetCarCategoryResponse response = (GetCarCategoryResponse) result;
				if (validationUser(response.returnCode) == false)
					return;

				// "000" is the success code; any other code toasts the server's errorMsg and
				// leaves the list empty.
				if (response.returnCode.equals("000")) {
					for (int i = 0; i < response.carCategory.size(); i++) {
						SortModel mSortModel = new SortModel();
						mSortModel.name = response.carCategory.get(i).cname;
						mSortModel.obj = response.carCategory.get(i);
						// The first character of imagePic is dropped before it is appended to
						// UrlMgr.Server, e.g. "/a.png" becomes Server + "a.png".
						mSortModel.img = UrlMgr.Server
								+ response.carCategory.get(i).imagePic.substring(1);
						
						// Only this level takes its index letter from pname; when pname is empty
						// it falls back to the first letter of the name via Hanyu.
						String pchar = response.carCategory.get(i).pname;
						if(TextUtils.isEmpty(pchar)) {
							pchar = Hanyu.getFirstChar(mSortModel.name).toUpperCase();
						}

						// 汉字转换成拼音
						if (pchar.matches("[A-Z]")) {
							// Only a single letter A–Z becomes the index key; anything else, such
							// as a digit or a multi-character pname, is grouped under "#".
							mSortModel.sortLetters = pchar.toUpperCase();
						} else {
							mSortModel.sortLetters = "#";
						}

						firstArray.add(mSortModel);
					}
					
					firstComp.uploadData(firstArray);
				} else {
					toast(response.errorMsg);
				}
			}
		}, new GetCarCategoryRequest("0"), new GetCarCategoryService(), CacheType.DEFAULT_CACHE_NET);
	}

	/**
	 * Loads the children of a first-level carId into the second panel; the list is emptied and
	 * uploaded first so entries of the previous parent disappear while the request runs.
	 */
	public void checkSecond(String carid) {
		secondArray.clear();
		secondComp.isDisplayIcon(false);
		secondComp.uploadData(secondArray);

		displayProgressBar("数据加载中");
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();

				if (result == null)
					return;

				secondArray.clear();

				GetCarCategoryResponse response = (GetCarCategoryResponse) result;
				if (validationUser(response.returnCode) == false)
					return;

				if (response.returnCode.equals("000")) {
					for (int i = 0; i < response.carCategory.size(); i++) {
						SortModel mSortModel = new SortModel();
						mSortModel.name = response.carCategory.get(i).cname;
						mSortModel.obj = response.carCategory.get(i);
						mSortModel.img = UrlMgr.Server + response.carCategory.get(i).imagePic.substring(1);
						
						// Unlike the first level, the index letter here always comes from the name
						// and never from pname.
						String pchar = Hanyu.getFirstChar(mSortModel.name).toUpperCase();

						// 汉字转换成拼音
						if (pchar.matches("[A-Z]")) {
							mSortModel.sortLetters = pchar.toUpperCase();
						} else {
							mSortModel.sortLetters = "#";
						}

						secondArray.add(mSortModel);
					}
					
					secondComp.uploadData(secondArray);
				} else {
					toast(response.errorMsg);
				}
			}
		}, new GetCarCategoryRequest(carid), new GetCarCategoryService(), CacheType.DEFAULT_CACHE_NET);
	}

	/**
	 * Follows the same flow as checkSecond for the third panel: it empties the panel at once,
	 * requests the children of the second-level carId, and rebuilds threeArray on success.
	 */
	public void checkThree(String carid) {
		threeArray.clear();
		threeComp.isDisplayIcon(false);
		threeComp.uploadData(threeArray);

		displayProgressBar("数据加载中");
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();

				if (result == null)
					return;

				threeArray.clear();

				GetCarCategoryResponse response = (GetCarCategoryResponse) result;
				if (validationUser(response.returnCode) == false)
					return;

				if (response.returnCode.equals("000")) {
					for (int i = 0; i < response.carCategory.size(); i++) {
						SortModel mSortModel = new SortModel();
						mSortModel.name = response.carCategory.get(i).cname;
						mSortModel.obj = response.carCategory.get(i);
						mSortModel.img = UrlMgr.Server + response.carCategory.get(i).imagePic.substring(1);
						
						String pchar = Hanyu.getFirstChar(mSortModel.name).toUpperCase();

						// 汉字转换成拼音
						if (pchar.matches("[A-Z]")) {
							mSortModel.sortLetters = pchar.toUpperCase();
						} else {
							mSortModel.sortLetters = "#";
						}

						threeArray.add(mSortModel);
					}
					
					threeComp.uploadData(threeArray);
				} else {
					toast(response.errorMsg);
				}
			}
		}, new GetCarCategoryRequest(carid), new GetCarCategoryService(), CacheType.DEFAULT_CACHE_NET);
	}
}
