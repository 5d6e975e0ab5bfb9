/*
 * Shows the license agreement from the app's assets in a WebView and returns a result to the
 * activity that started it. Confirm returns RESULT_OK and finishes only after the user has ticked
 * the checkbox image; otherwise a toast asks them to tick it first. Cancel always returns
 * RESULT_CANCELED and finishes.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milaria.obd.zhilianbao.R;

public class CheckUserAgreementActivity extends Activity {
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private ImageView mIsChecked;
    /**
     * The only record of consent; the image just reflects it. Because it starts false, the user
     * must tap the image once before confirm works.
     */
    private boolean isChecked = false;
    private WebView webview;

    public static final int REQUEST_CODE=111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_user_agreement);

        webview = (WebView) findViewById(R.id.webview);
        webview.loadUrl("file:///android_asset/ivoka_minix_license_agreement.htm");

        mIsChecked = (ImageView) findViewById(R.id.is_checked);
        mIsChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and swapping the drawable together keeps the picture and the
                // state in step.
                if (isChecked) {
                    isChecked = false;
                    mIsChecked.setImageResource(R.drawable.user_agreement_unchecked);
                } else {
                    isChecked = true;
                    mIsChecked.setImageResource(R.drawable.user_agreement_checked);
                }
            }
        });

        mConfirmBtn=(TextView) findViewById(R.id.view_diagnose_confirm_dialog_yes);
        mCancelBtn=(TextView) findViewById(R.id.view_diagnose_confirm_dialog_cancel);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isChecked){
                    // Only the result code is returned; no data intent is attached.
                    setResult(RESULT_OK,null);
                    finish();
                }else{
                    Toast.makeText(CheckUserAgreementActivity.this,"请先勾选已阅读并同意此协议",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel skips the checkbox state entirely.
                setResult(RESULT_CANCELED,null);
                finish();
            }
        });
    }
}
