/*
 * Lets the user pick a day and hands it back to the caller as a yyyy-MM-dd string under KEY_DAY
 * with RESULT_OK. The day is either tapped in ChooseDateView, which is moved to the Calendar
 * passed under FIRST_DATE, or chosen in a date dialog opened from the month title. Whenever the
 * window gains focus, the content slides down from above and the window fades in. Every way out,
 * including the back key, plays the reverse animation and finishes only when it ends.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.ChooseDateView;
import com.milaria.obd.zhilianbao.ui.programme.widget.OnDateChangeListener;
import com.milaria.obd.zhilianbao.ui.programme.widget.ProgrammeDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChooseDateActivity extends Activity implements View.OnClickListener, ChooseDateView.OnItemClickListener, DatePickerDialog.OnDateSetListener, OnDateChangeListener {
    public static final String KEY_DAY = "key_day";
    public static final int REQUEST_CODE = 101;
    public static final String FIRST_DATE = "firstDate";
    private View contentView;
    private ImageView hideIcon;
    private ChooseDateView chooseDateView;
    private TextView titleChooseDateText;
    /**
     * Pattern for the month title: year then month number with the Chinese year and month
     * characters, filled into calender_title_text.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_date_activity);
        contentView = findViewById(R.id.content_view);
        hideIcon = (ImageView) findViewById(R.id.up_down);
        chooseDateView = (ChooseDateView) findViewById(R.id.choose_date_view);
        hideIcon.setOnClickListener(this);
        chooseDateView.setOnItemClickListener(this);
        chooseDateView.setDateChangeListener(this);
        titleChooseDateText = (TextView) findViewById(R.id.calendar_mouth_text);
        titleChooseDateText.setOnClickListener(this);
        // The title first shows the view's current day; dateChange rewrites it each time the view
        // reports a new date.
        titleChooseDateText.setText(getResources().getString(R.string.calender_title_text,format.format(chooseDateView.getCurrentDay().getTime())));
        // The extra is cast straight to Calendar; with no extra the value is null and is passed to
        // the view as is.
        Calendar date = (Calendar) getIntent().getSerializableExtra(FIRST_DATE);
        chooseDateView.setDate(date);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The measured height is known here because layout is done once the window has focus. The
        // content is moved a full height above and then slides to 0 while the whole window fades
        // in over 500 ms; this runs again on every focus gain.
        int height = contentView.getMeasuredHeight();
        if (hasFocus){
            contentView.setTranslationY(-height);
            contentView.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator.ofFloat(contentView, "translationY", -height, 0).setDuration(500));
            builder.with(ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 0, 1).setDuration(500));
            animatorSet.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.up_down:
                animActivityColse();
                break;
            case R.id.calendar_mouth_text:
                // The dialog opens on the view's current day, with Calendar's zero-based month
                // passed unchanged.
                final Calendar calendar = chooseDateView.getCurrentDay();
                ProgrammeDatePickerDialog datePicker = new ProgrammeDatePickerDialog(this, this,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
                break;
        }
    }

    @Override
    public void onItemClick(Calendar calendar) {
        Intent intent = new Intent();
        intent.putExtra(KEY_DAY,new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        setResult(RESULT_OK,intent);
        animActivityColse();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(year,month,dayOfMonth);
        chooseDateView.setDate(calendar);
        Intent intent = new Intent();
        intent.putExtra(KEY_DAY,new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        setResult(RESULT_OK,intent);
        animActivityColse();
    }

    @Override
    public void dateChange(Calendar date) {
        // Keeps the title in step with the month shown by ChooseDateView, using the same format as
        // onCreate.
        titleChooseDateText.setText(getResources().getString(R.string.calender_title_text,format.format(date.getTime())));

    }

    /**
     * Slides the content up by its measured height and fades the window out over 500 ms. finish is
     * called only from onAnimationEnd, so the activity stays on screen until the animation is
     * over.
     */
    private void animActivityColse() {
        int height = contentView.getMeasuredHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator.ofFloat(contentView, "translationY", 0, -height).setDuration(500));
        builder.with(ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 1,0).setDuration(500));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the closing animation, which finishes the activity when it ends.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            animActivityColse();
        return super.onKeyUp(keyCode, event);
    }
}
