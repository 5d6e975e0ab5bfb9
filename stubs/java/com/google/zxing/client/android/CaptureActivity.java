// Stand-in for the zxing scanner screen (CaptureActivity) as the app's framework used it, written from the app's calls.
// There is no camera here: the code is typed into a field and confirmed.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;

/**
 * OK: when opened with Constant.WHERE_TO_ACTIVE 10000 or the "register" extra, the code goes to the
 * scanner listener registered through addMediaScannerListener; otherwise (or when no screen has one)
 * BasicEvent.ZXING_RESULT is dispatched with the code. Manual entry dispatches ZXING_WRITE, or in
 * registration returns RESULT_CANCELED so the app shows its own entry step; "skip" (registration
 * only) returns RESULT_CANCELED with "data" = "skip". BACK returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    private EditText codeInput;
    private boolean register;
    private boolean toListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        register = intent.hasExtra("register");
        toListener = register || intent.getIntExtra(Constant.WHERE_TO_ACTIVE, 0) == 10000;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(this);
        hint.setText("请输入设备二维码上的编号");
        layout.addView(hint);
        codeInput = new EditText(this);
        codeInput.setSingleLine(true);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(codeInput);
        layout.addView(button("确定", v -> confirm()));
        layout.addView(button("手动输入", v -> manualEntry()));
        if (register) {
            layout.addView(button("跳过", v -> {
                setResult(RESULT_CANCELED, new Intent().putExtra("data", "skip"));
                finish();
            }));
        }
        setTitle("扫一扫");
        setContentView(layout);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    private void confirm() {
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(this, "请输入设备编号", Toast.LENGTH_SHORT).show();
            return;
        }
        // RESULT_OK is set with no data intent, unlike the zxing library screen, which returns the
        // text in its SCAN_RESULT extra. Here the code reaches the app only through the listener
        // or the event below.
        setResult(RESULT_OK);
        finish();
        if (!toListener || !BasicActivity.deliverScannerResult(code)) {
            BasicEvent event = new BasicEvent(BasicEvent.ZXING_RESULT);
            event.setData(code);
            BasicEventDispatcher.dispatcher(event);
        }
    }

    private void manualEntry() {
        if (register) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
            BasicEventDispatcher.dispatcher(new BasicEvent(BasicEvent.ZXING_WRITE));
        }
        finish();
    }
}
