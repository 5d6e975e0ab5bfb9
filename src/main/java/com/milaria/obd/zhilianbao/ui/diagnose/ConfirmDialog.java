/*
 * Two-button confirm dialog built from an inflated layout and an AlertDialog. The constructor
 * wires both buttons. Each button reports FLAG_CANCEL or FLAG_YES to the listener, if one is set,
 * and then dismisses the dialog. show must be called to attach the layout and display it.
 */
package com.milaria.obd.zhilianbao.ui.diagnose;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

/**
 * 对话框
 */
public class ConfirmDialog {

	private Context context;
	private AlertDialog mWindow;
	private View mContentView;
	private TextView mCancelBtn;
	private TextView mYesBtn;
	private OnButtonClickListener mListener;

	/**
	 * 构造一个ConfirmDialog对象
	 * @param context 上下文环境
	 */
	public ConfirmDialog(Context context) {
		this.context = context;
		this.init();
	}

	/*
	 * 初始化对话框
	 */
	private void init() {
		mContentView = LayoutInflater.from(context).inflate(R.layout.view_diagnose_confirm_dialog, null);

		mCancelBtn = (TextView) mContentView.findViewById(R.id.view_diagnose_confirm_dialog_cancel);
		mYesBtn = (TextView) mContentView.findViewById(R.id.view_diagnose_confirm_dialog_yes);

		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is optional; without one, a tap only closes the dialog.
				if (mListener != null) {
					mListener.onButtonClick(OnButtonClickListener.FLAG_CANCEL);
				}

				mWindow.dismiss();
			}
		});

		mYesBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onButtonClick(OnButtonClickListener.FLAG_YES);
				}

				mWindow.dismiss();
			}
		});
		// The dialog is created without content, and the layout is attached only in show.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        mWindow = builder.create();
        // Touches outside the dialog do not close it.
        mWindow.setCanceledOnTouchOutside(false);
	}

	/**
	 * 按钮事件监听
	 */
	public interface OnButtonClickListener {

		public static final int FLAG_CANCEL = 0x01;
		public static final int FLAG_YES = 0x02;

		public void onButtonClick(int button);
	}

	/**
	 * 设置按钮事件监听
	 * @param listener 监听
	 */
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	/* 
	 * 显示对话框
	 */
	public void show() {
		mWindow.show();

		// The content is set after show because an AlertDialog installs its own layout when first
		// shown, and that would replace a view set earlier.
		mWindow.setContentView(mContentView);
	}

}
