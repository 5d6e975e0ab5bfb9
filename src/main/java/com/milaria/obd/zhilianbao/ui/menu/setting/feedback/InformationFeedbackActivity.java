/*
 * Lets the user send text feedback with an optional picture and browse earlier feedback in a list
 * that loads more when pulled up from the bottom. onCreate builds the views, registers the
 * activity for both media callbacks and loads page 0. Choosing a picture opens a bottom dialog
 * whose buttons route back through onClick to the camera or the photo picker. The chosen path is
 * stored in mHeadPath and shown in the gallery strip. Sending attaches mHeadPath; on success the
 * list reloads from page 0 and the picture is cleared.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting.feedback;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaImageListener;
import cn.android_mobile.core.ui.listener.IMediaPicturesListener;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.setting.feedback.adapter.CommentListAdapter;
import com.milaria.obd.zhilianbao.ui.menu.setting.feedback.adapter.ImageAdapter;
import com.milaria.obd.zhilianbao.ui.menu.setting.feedback.widgit.EcoGallery;
import com.milaria.obd.zhilianbao.ui.menu.setting.feedback.widgit.EcoGalleryAdapterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvevik.service.request.CommentListRequest;
import com.lanvevik.service.request.UserCommentRequest;
import com.lanvevik.service.response.CommentListResponse;
import com.lanvevik.service.response.UserCommentResponse;
import com.lanvevik.service.service.CommentListService;
import com.lanvevik.service.service.UserCommentService;

import java.io.File;
import java.util.ArrayList;

public class InformationFeedbackActivity extends LanvevikActivity implements View.OnClickListener,
		IMediaPicturesListener, IMediaImageListener, EcoGalleryAdapterView.OnItemClickListener,
		EcoGalleryAdapterView.OnItemLongClickListener {
	Button sendButton;
	ListView listView;

	EditText editText;
	private ImageView choosePicImg;
	CommentListAdapter adapter = new CommentListAdapter(this);

	/**
	 * Last page that returned comments. It only moves forward when a response is non-empty, so
	 * after an empty page the next pull asks for the same page again: with currentPage 2, a pull
	 * requests 3, an empty reply leaves 2, and the next pull requests 3 again.
	 */
	private int currentPage = 0;

	PullToRefreshListView refreshView;
	
	ImageAdapter galleryAdapter;
	private EcoGallery gallery;
	/**
	 * Holds file URI strings of the attached pictures. It is created on first use, and the choose
	 * button only opens the picker while it is null or empty.
	 */
	private ArrayList<String> galleryDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.information_feedback_activity);
		super.navigationBar.setTitle("意见反馈");

		initView();

		addMediaPictureListener(this);
		addMediaImageListener(this);
		
		requestCommentList(currentPage, false);
	}

	/**
	 * The page number is sent as a string. isReset picks between replacing the adapter contents
	 * (after a send) and appending them (initial load and pulls).
	 */
	private void requestCommentList(final int page, final boolean isReset) {
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(final Object o) {
				// A null result carries no data, so only the spinner and the pull indicator are
				// stopped; currentPage and the list stay as they were.
				if (o == null) {
					hiddenProgressBar();
					refreshView.onRefreshComplete();
					return;
				}
				CommentListResponse response = (CommentListResponse) o;
				Lg.print("hl_debug", "CommentListResponse response :" + response + "  page :" + page);
				// The page counter advances only here, and the list is still updated afterwards
				// even when it is empty.
				if (response.comments.size() != 0) {
					currentPage = page;
				} else {
					toast("没有数据了！");
				}
				if (isReset) {
					resetList(response);
				} else {
					updateList(response);
				}
				hiddenProgressBar();
				refreshView.onRefreshComplete();
			}

		}, new CommentListRequest(UserModule.getInstance().loginResponse.token, "" + page),
				new CommentListService(), CacheType.DEFAULT_NET);
	}
	
	void updateList(CommentListResponse response) {
		adapter.addComments(response.comments);
		adapter.notifyDataSetChanged();
	}
	
	void resetList(CommentListResponse response) {
		adapter.resetComments(response.comments);
		adapter.notifyDataSetChanged();
	}

	void initView() {
		refreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// PULL_FROM_END makes pulling up at the bottom of the list trigger onRefresh, which asks
		// for the page after currentPage.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestCommentList(currentPage + 1, false);
			}
		});
		sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		choosePicImg = (ImageView) findViewById(R.id.choose_pic_button);
		choosePicImg.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit_text);
		listView.setAdapter(adapter);
		
		gallery = (EcoGallery) findViewById(R.id.gallery);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.send_button:
				// Trimming means text made only of whitespace counts as empty and is rejected
				// before any request is made.
				String content =  editText.getText().toString().trim();
				if ("".equals(content)) {
					toast(R.string.toast_setting_feedback_isnull);
					return;
				}
				displayProgressBar();
				UserCommentRequest request = new UserCommentRequest();
				request.content = content;
				// The stored path is sent as a file URI string; a null path or one cleared to ""
				// sends no file.
				if (!TextUtils.isEmpty(mHeadPath)) {
					request.file = Uri.fromFile(new File(mHeadPath)).toString();
				} else {
					request.file = null;
				}
				request.title = "";
				request.token = UserModule.getInstance().loginResponse.token;
				async(new IBasicAsyncTask() {
					@Override
					public void callback(final Object o) {
						hiddenProgressBar();
						if (o == null) {
							toast("网络不可用，请检查您的网络");
							return;
						}

						UserCommentResponse response = (UserCommentResponse) o;
						// The send counts as a success only when validationUser accepts the return
						// code and the code is "000"; any other code leaves the text and picture
						// in place.
						if (validationUser(response.returnCode)) {
							if (response.returnCode.equals("000")) {
								toast(R.string.toast_feedback_ok);
								editText.setText("");
								//发送成功后 手动刷新列表
								currentPage = 0;
								// Resetting to page 0 with isReset true replaces the whole list,
								// so the new comment shows up without duplicating rows already
								// loaded.
								requestCommentList(currentPage, true);
								
								//清除上一条意见留存的图片
								if (!TextUtils.isEmpty(mHeadPath)) {
									// Index 0 is removed because the picker only opens while the
									// gallery is empty, so the sent picture is normally the first
									// entry.
									deleteImage(0);
									mHeadPath = "";
								}
							}
						}
					}
				}, request, new UserCommentService(), CacheType.DEFAULT_NET);
				break;
			case R.id.choose_pic_button:
				// Once a picture is attached the button does nothing until it is removed with a
				// long press.
				if (galleryDataList == null || galleryDataList.size() <= 0) {
					showPop(R.layout.activity_setting_user_head_pic);
				}
				break;
			// These three ids belong to the popup layout; showPop sets this activity as their
			// click listener, so they land in this switch.
			case R.id.btn_setting_user_take_picture:
				hiddenPop();
				startCamera();
				break;
			case R.id.btn_setting_user_gotophoto:
				hiddenPop();
				startPictures();
				break;
			case R.id.btn_setting_user_cancel_pop:
				hiddenPop();
				break;

			default:
				break;
		}

	}
	
	/**
	 * Called after a media callback has set mHeadPath. It makes the gallery visible, appends the
	 * file URI, and creates the adapter on first use; after that it only notifies, because the
	 * adapter was given this same list.
	 */
	private void addPicToEditText() {
		if (gallery != null) {
			if (!gallery.isShown()) {
				gallery.setVisibility(View.VISIBLE);
			}
			
			if (galleryDataList == null) {
				galleryDataList = new ArrayList<String>();
			}
			galleryDataList.add(Uri.fromFile(new File(mHeadPath)).toString());
			if (galleryAdapter == null) {
				galleryAdapter = new ImageAdapter(this, galleryDataList);
				gallery.setAdapter(galleryAdapter);
			} else {
				galleryAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void viewPicture(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		if (isIntentAvailable(intent)) {
			startActivity(intent);
		}
	}
	
	/**
	 * A bitmap has no URI, so it is first inserted into the MediaStore to get one that a viewer
	 * app can open.
	 */
	public void viewPicture(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		ContentResolver cr = getContentResolver();
		Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(cr, bitmap, null, null));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		if (isIntentAvailable(intent)) {
			startActivity(intent);
		}
	}

	private Dialog mPopDialog;
	private Button mBtnGotoTakePic;
	private Button mBtnGotoPhoto;
	private View mBtnCancelPop;
	private String mHeadPath;

	/**
	 * A new dialog is built on each call and stretched to the full screen width. The cancel and
	 * confirm buttons are wired only if the inflated layout contains them.
	 */
	private void showPop(int layoutID) {
		mPopDialog = new Dialog(getActivity(), R.style.bottom_dialog);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(layoutID, null);
		mBtnGotoTakePic = (Button) view.findViewById(R.id.btn_setting_user_take_picture);
		mBtnGotoTakePic.setOnClickListener(this);
		mBtnGotoPhoto = (Button) view.findViewById(R.id.btn_setting_user_gotophoto);
		mBtnGotoPhoto.setOnClickListener(this);
		mBtnCancelPop = view.findViewById(R.id.btn_setting_user_cancel_pop);
		mBtnCancelPop.setOnClickListener(this);
		
		mPopDialog.setContentView(view);
		mPopDialog.show();

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		WindowManager.LayoutParams lp = mPopDialog.getWindow().getAttributes();

		lp.width = width;
		lp.x = 0;
		// Setting y to nearly the screen height pushes the window to the bottom edge.
		lp.y = height - 30;
		mPopDialog.getWindow().setAttributes(lp);
		mPopDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopDialog.setCanceledOnTouchOutside(true);
		mPopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(final DialogInterface dialog) {
			}
		});
		Button cancelBtn = (Button) view.findViewById(R.id.btn_setting_pop_cancel);
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					hiddenPop();
				}
			});
		}
		Button sureBtn = (Button) view.findViewById(R.id.btn_setting_pop_sure);
		if (sureBtn != null) {
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					hiddenPop();
				}
			});
		}
	}

	/**
	 * Does nothing when no dialog has been created or it is already closed.
	 */
	private void hiddenPop() {
		if (mPopDialog != null && mPopDialog.isShowing()) {
			mPopDialog.dismiss();
		}
	}

	/**
	 * Camera and gallery results take the same path: both store the path and add it to the
	 * gallery.
	 */
	@Override
	public void mediaPicturePath(final String path) {
		this.mHeadPath = path;
		addPicToEditText();
	}
	
	@Override
	public void mediaImagePath(final String path) {
		this.mHeadPath = path;
		addPicToEditText();
	}
	
	@Override
	public void onItemClick(final EcoGalleryAdapterView<?> parent, final View view, final int position, final long id) {
		viewPicture(Uri.parse(galleryDataList.get(position)));
	}
	
	/**
	 * When the last picture is removed the gallery is hidden instead of refreshed; the adapter and
	 * list are kept, so a later addition only needs a notify.
	 */
	protected void deleteImage(final int position) {
		galleryDataList.remove(position);
		if (galleryDataList.size() > 0) {
			galleryAdapter.notifyDataSetChanged();
		} else {
			gallery.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onItemLongClick(final EcoGalleryAdapterView<?> parent, final View view, final int pos, final long id) {
		// After confirmation, mHeadPath is also cleared so the next send goes out without a file.
		// Returning false leaves the long press unconsumed.
		showDialog("提示", "删除图片", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				deleteImage(pos);
				mHeadPath = "";
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int which) {}
		});
		return false;
	}
}
