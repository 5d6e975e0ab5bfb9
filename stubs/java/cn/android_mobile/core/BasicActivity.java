// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.core.ui.NavigationBar;
import cn.android_mobile.core.ui.listener.IMediaImageListener;
import cn.android_mobile.core.ui.listener.IMediaPicturesListener;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.android_mobile.toolkit.CacheUtil;

/**
 * Base screen. The content view is built in code: the navigation bar above a body that receives
 * the layout, a modal layer and a progress layer. setContentView(int) inflates the layout and then
 * runs init() = initComp(), initListener(), initData().
 */
public abstract class BasicActivity extends FragmentActivity {
    /** Request code of the barcode scanner; its callers test for it in onActivityResult. */
    private static final int REQUEST_SCANNER = 5;
    private static final int REQUEST_CAMERA = 6;
    private static final int REQUEST_PICTURES = 7;

    protected final String TAG = getClass().getSimpleName();
    public NavigationBar navigationBar;
    public LayoutInflater inflater;
    public float SCREEN_WIDTH;
    public float SCREEN_HEIGHT;
    public Handler h;
    public FragmentManager fm;
    public boolean isModalFragmentDisplay;
    public View rootView;
    protected Context application;
    protected UMSocialService umController;

    private FrameLayout body;
    private FrameLayout modalLayer;
    private FrameLayout modalFragmentBox;
    private FrameLayout modalViewBox;
    private FrameLayout progressLayer;
    private TextView progressText;
    private BasicFragment modalFragment;
    private final List<BasicComponent> modalComponents = new ArrayList<BasicComponent>();
    private final List<BasicAsyncTask> tasks = new ArrayList<BasicAsyncTask>();
    private boolean modalClickOutside = true;
    private boolean progressOnRequest;
    private int rootFragmentId;
    private int pushFragmentId;
    private long lastBackTime;
    private String cameraPath;
    private IMediaScannerListener scannerListener;
    private IMediaPicturesListener picturesListener;
    private IMediaImageListener imageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BasicApplication.context == null) {
            BasicApplication.setup(this);
        }
        application = getApplicationContext();
        umController = UMServiceFactory.getUMSocialService("com.umeng.share");
        inflater = LayoutInflater.from(this);
        h = new Handler(Looper.getMainLooper());
        fm = getSupportFragmentManager();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        BasicApplication.activityStack.push(this);
        buildRoot();
    }

    private void buildRoot() {
        FrameLayout root = new FrameLayout(this);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new NavigationBar(this);
        navigationBar.leftBtn.setOnClickListener(v -> popActivity());
        main.addView(navigationBar);
        body = new FrameLayout(this);
        body.setId(View.generateViewId());
        main.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(main, new FrameLayout.LayoutParams(-1, -1));

        modalLayer = new FrameLayout(this);
        modalLayer.setBackgroundColor(0x80000000);
        modalLayer.setVisibility(View.GONE);
        modalLayer.setOnClickListener(v -> {
            if (modalClickOutside) {
                closeModal();
            }
        });
        modalFragmentBox = new FrameLayout(this);
        modalFragmentBox.setId(View.generateViewId());
        modalFragmentBox.setClickable(true);
        modalLayer.addView(modalFragmentBox, new FrameLayout.LayoutParams(-1, -1));
        modalViewBox = new FrameLayout(this);
        modalViewBox.setClickable(true);
        modalLayer.addView(modalViewBox, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        root.addView(modalLayer, new FrameLayout.LayoutParams(-1, -1));

        progressLayer = new FrameLayout(this);
        progressLayer.setClickable(true);
        progressLayer.setVisibility(View.GONE);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(this));
        progressText = new TextView(this);
        progressText.setTextColor(Color.WHITE);
        box.addView(progressText);
        progressLayer.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        root.addView(progressLayer, new FrameLayout.LayoutParams(-1, -1));

        rootView = root;
        super.setContentView(root);
    }

    /** Inflates the layout under the navigation bar, then runs init(). */
    @Override
    public void setContentView(int layoutResID) {
        body.removeAllViews();
        inflater.inflate(layoutResID, body, true);
        init();
    }

    protected void init() {
        initComp();
        initListener();
        initData();
    }

    protected void initComp() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (navigationBar != null) {
            navigationBar.titleText.setText(title);
        }
    }

    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        if (navigationBar != null) {
            navigationBar.titleText.setTextColor(color);
        }
    }

    public void setBackText(String text) {
        navigationBar.leftBtn.setText(text);
    }

    public BasicActivity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        cancelAllTask();
        BasicEventDispatcher.removeOwner(this);
        BasicApplication.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && closeModal()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!closeModal()) {
            super.onBackPressed();
        }
    }

    /** Closes the top modal (fragment, view or component); false when none is shown. */
    private boolean closeModal() {
        if (modalViewBox.getChildCount() > 0) {
            popModalView();
        } else if (isModalFragmentDisplay) {
            popModalFragment();
        } else if (!modalComponents.isEmpty()) {
            popModalComponent(modalComponents.get(modalComponents.size() - 1));
        } else {
            return false;
        }
        return true;
    }

    // ---- messages and dialogs

    public void toast(final String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void displayProgressBar() {
        displayProgressBar(null);
    }

    public void displayProgressBar(String text) {
        progressText.setText(text);
        progressText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        progressLayer.setVisibility(View.VISIBLE);
        progressLayer.bringToFront();
    }

    public void hiddenProgressBar() {
        progressLayer.setVisibility(View.GONE);
    }

    /** Whether async() shows the progress bar until its reply arrives (off unless turned on). */
    public void isDisplayProgressByHttpRequest(boolean display) {
        progressOnRequest = display;
    }

    public AlertDialog.Builder createDialog() {
        return new AlertDialog.Builder(this);
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener ok,
                           DialogInterface.OnClickListener cancel) {
        showDialog(title, message, ok, cancel, true);
    }

    /** A dialog with only the confirm button. */
    public void showDialog(String title, String message, DialogInterface.OnClickListener ok, boolean cancelable) {
        createDialog().setTitle(title).setMessage(message).setPositiveButton("确定", ok)
                .setCancelable(cancelable).show();
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener ok,
                           DialogInterface.OnClickListener cancel, boolean cancelable) {
        createDialog().setTitle(title).setMessage(message).setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel).setCancelable(cancelable).show();
    }

    // ---- navigation

    public void pushActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void pushActivity(Class<?> cls, boolean finishSelf) {
        pushActivity(cls);
        if (finishSelf) {
            finish();
        }
    }

    public void pushActivity(Intent intent) {
        startActivity(intent);
    }

    public void pushActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void pushActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /** Finishes this screen; may be called from any thread. */
    public void popActivity() {
        runOnUiThread(this::finish);
    }

    /** Second BACK within two seconds exits. */
    public void exitApp() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime < 2000) {
            exitAppWithToast();
        } else {
            lastBackTime = now;
            toast("再按一次退出程序");
        }
    }

    /** Finishes every open screen. */
    public void exitAppWithToast() {
        for (Activity a : new ArrayList<Activity>(BasicApplication.activityStack)) {
            a.finish();
        }
        finish();
    }

    // ---- fragments

    /** Container used by pushFragment(BasicFragment). */
    public void setRootFragmentView(int containerId) {
        rootFragmentId = containerId;
    }

    /** Container used by pushFragment(BasicFragment, boolean). */
    public void setPushFragmentLayout(int containerId) {
        pushFragmentId = containerId;
    }

    public void pushFragment(int containerId, BasicFragment fragment) {
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void pushFragment(BasicFragment fragment) {
        pushFragment(rootFragmentId != 0 ? rootFragmentId : body.getId(), fragment);
    }

    /** Replaces the push container's fragment, on the back stack when asked. */
    public void pushFragment(BasicFragment fragment, boolean addToBackStack) {
        android.support.v4.app.FragmentTransaction t = fm.beginTransaction()
                .replace(pushFragmentId != 0 ? pushFragmentId : body.getId(), fragment);
        if (addToBackStack) {
            t.addToBackStack(null);
        }
        t.commitAllowingStateLoss();
    }

    // ---- modals

    /** Puts the fragment into the (hidden) modal panel so it is ready before it is shown. */
    public void initModalFragment(BasicFragment fragment) {
        if (modalFragment != fragment) {
            modalFragment = fragment;
            fm.beginTransaction().replace(modalFragmentBox.getId(), fragment).commitAllowingStateLoss();
        }
    }

    public void setModalFragment(BasicFragment fragment) {
        initModalFragment(fragment);
    }

    public void setModeFramentClickOutside(boolean close) {
        modalClickOutside = close;
    }

    public void pushModalFragment(ModalDirection direction, int size, BasicFragment fragment) {
        pushModalFragment(direction, size, fragment, true);
    }

    public void pushModalFragment(ModalDirection direction, int size, BasicFragment fragment, boolean anim) {
        modalFragmentBox.setLayoutParams(direction == ModalDirection.RIGHT
                ? new FrameLayout.LayoutParams(size, -1, Gravity.RIGHT)
                : new FrameLayout.LayoutParams(-1, size, Gravity.BOTTOM));
        pushModalFragment(fragment);
    }

    public void pushModalFragment(BasicFragment fragment) {
        initModalFragment(fragment);
        modalViewBox.setVisibility(View.GONE);
        modalFragmentBox.setVisibility(View.VISIBLE);
        modalLayer.setVisibility(View.VISIBLE);
        modalLayer.bringToFront();
        progressLayer.bringToFront();
        isModalFragmentDisplay = true;
    }

    /** Hides the modal fragment; it stays attached for the next push. Safe when nothing is shown. */
    public void popModalFragment() {
        if (!isModalFragmentDisplay) {
            return;
        }
        isModalFragmentDisplay = false;
        modalFragmentBox.setVisibility(View.GONE);
        if (modalViewBox.getChildCount() == 0) {
            modalLayer.setVisibility(View.GONE);
        }
        closeSoftInput();
    }

    /** Shows a view at the bottom, height h. */
    public void pushModalView(View view, int height) {
        modalViewBox.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        modalViewBox.addView(view, new FrameLayout.LayoutParams(-1, height));
        modalViewBox.setVisibility(View.VISIBLE);
        modalFragmentBox.setVisibility(isModalFragmentDisplay ? View.VISIBLE : View.GONE);
        modalLayer.setVisibility(View.VISIBLE);
        modalLayer.bringToFront();
        progressLayer.bringToFront();
    }

    public void popModalView() {
        modalViewBox.removeAllViews();
        modalViewBox.setVisibility(View.GONE);
        if (!isModalFragmentDisplay) {
            modalLayer.setVisibility(View.GONE);
        }
    }

    /** Shows a component's container at the right edge with the given width. */
    public void pushModalComponent(BasicComponent component, int width) {
        ViewGroup panel = component.root;
        if (panel == null) {
            return;
        }
        ViewGroup.LayoutParams lp = panel.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT;
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            panel.setLayoutParams(lp);
        }
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
        modalComponents.remove(component);
        modalComponents.add(component);
    }

    public void popModalComponent(BasicComponent component) {
        if (component.root != null) {
            component.root.setVisibility(View.GONE);
        }
        modalComponents.remove(component);
    }

    /** Moves the page body vertically by offset pixels (negative is up). */
    public void pushBody(int offset) {
        body.setTranslationY(offset);
    }

    public void pushBackBody() {
        body.setTranslationY(0);
    }

    // ---- network

    public void async(IBasicAsyncTask task, ServiceRequest request, Service service) {
        async(task, request, service, CacheType.DEFAULT_NET);
    }

    public void async(final IBasicAsyncTask task, ServiceRequest request, Service service, CacheType cacheType) {
        final boolean progress = progressOnRequest;
        if (progress) {
            displayProgressBar();
        }
        final BasicAsyncTask[] self = new BasicAsyncTask[1];
        self[0] = new BasicAsyncTask(request, service, cacheType, result -> {
            tasks.remove(self[0]);
            if (progress) {
                hiddenProgressBar();
            }
            if (task != null) {
                task.callback(result);
            }
        });
        tasks.add(self[0]);
        // One at a time, in the order asked, as AsyncTask.execute() runs them (callers rely on it).
        self[0].execute();
    }

    /** GETs the URL; the callback gets the raw body, or null. */
    public void async(final IBasicAsyncTask task, final String url) {
        async(result -> task.callback(result == null ? null : ((RawResponse) result).body), null, new Service() {
            @Override
            protected ServiceResponse execute(ServiceRequest request) {
                String body = request(RequestType.GET, url, null);
                if (body == null) {
                    return null;
                }
                RawResponse r = new RawResponse();
                r.body = body;
                return r;
            }
        });
    }

    private static class RawResponse extends ServiceResponse {
        String body;
    }

    public void cancelAsyncTask(BasicAsyncTask task) {
        if (task != null) {
            task.stop();
            tasks.remove(task);
        }
    }

    public void cancelAllTask() {
        for (BasicAsyncTask t : new ArrayList<BasicAsyncTask>(tasks)) {
            t.stop();
        }
        tasks.clear();
        if (progressOnRequest) {
            hiddenProgressBar();
        }
    }

    // ---- events

    /** Listens for a named event until this screen is destroyed; replaces this screen's earlier listener for the name. */
    public void addBasicEventListener(String name, BasicEventDispatcher.IBasicListener listener) {
        BasicEventDispatcher.addEventListener(name, listener, this);
    }

    // ---- input

    public void closeSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : rootView.getWindowToken(), 0);
        }
    }

    public void showSoftInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Moves the focus to the field and the cursor to its end. */
    public void focus(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    public void setEditViewClearButton(EditText editText, View clearButton) {
        setEditViewClearButton(editText, clearButton, false);
    }

    /** The clear button shows while the field has text (and, when onlyWhenFocused, the focus) and empties it. */
    public void setEditViewClearButton(final EditText editText, final View clearButton, final boolean onlyWhenFocused) {
        if (editText == null || clearButton == null) {
            return;
        }
        final Runnable update = () -> {
            boolean show = editText.getText().length() > 0 && (!onlyWhenFocused || editText.hasFocus());
            clearButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        };
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        final View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            update.run();
            if (previous != null) {
                previous.onFocusChange(v, hasFocus);
            }
        });
        clearButton.setOnClickListener(v -> {
            editText.setText("");
            editText.requestFocus();
        });
        update.run();
    }

    // ---- helpers

    public int dip2px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public boolean isEmpty(TextView textView) {
        return textView == null || isEmpty(textView.getText().toString());
    }

    /** Null, blank text, empty collections or maps, and zero numbers count as empty. */
    public boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        } else if (o instanceof CharSequence) {
            return isEmpty(o.toString());
        } else if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        } else if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        } else if (o instanceof Number) {
            return ((Number) o).doubleValue() == 0;
        }
        return false;
    }

    /** Test accounts have phone numbers starting with 400. */
    public boolean isTestUser(String phone) {
        return phone != null && phone.trim().startsWith("400");
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** True only on the first call after this version was installed. */
    public boolean isFirstAppRunning() {
        PackageInfo info = getPackageInfo();
        String key = "first_app_running_" + (info == null ? 0 : info.versionCode);
        boolean first = !BasicApplication.mPref.getBoolean(key, false);
        if (first) {
            BasicApplication.mPref.edit().putBoolean(key, true).commit();
        }
        return first;
    }

    public Bitmap readBitmap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(getResources().openRawResource(resId), null, opt);
    }

    /** Sets the compound drawables by resource id; -1 or 0 means none. */
    public void setTextViewIcon(TextView view, int left, int top, int right, int bottom) {
        view.setCompoundDrawablesWithIntrinsicBounds(Math.max(left, 0), Math.max(top, 0),
                Math.max(right, 0), Math.max(bottom, 0));
    }

    /** Whether some installed activity can handle the intent. */
    public boolean isIntentAvailable(Intent intent) {
        return !getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public void startWebBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            toast("没有可用的浏览器");
        }
    }

    public void startPhoneCall(String number) {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } catch (Exception e) {
            toast("无法拨打电话");
        }
    }

    // ---- skin and help

    /** Colours the navigation bar with "#rrggbb" and keeps it as the skin colour. */
    public void setSkin(String color) {
        navigationBar.setBackground(color);
        BasicApplication.mPref.edit().putString("skin_color", color).commit();
    }

    public boolean hasSkinColor() {
        return BasicApplication.mPref.contains("skin_color");
    }

    public int getSkinColor() {
        return Color.parseColor(BasicApplication.mPref.getString("skin_color", "#252525"));
    }

    /** Shows a help image over the screen the first time; a tap closes it. */
    public void displayHelpView(int drawableId) {
        String key = "help_view_" + drawableId;
        if (CacheUtil.getBoolean(key)) {
            return;
        }
        CacheUtil.saveBoolean(key, true);
        final ImageView help = new ImageView(this);
        help.setImageResource(drawableId);
        help.setScaleType(ImageView.ScaleType.FIT_XY);
        help.setBackgroundDrawable(new ColorDrawable(0x80000000));
        help.setOnClickListener(v -> ((ViewGroup) rootView).removeView(help));
        ((ViewGroup) rootView).addView(help, new FrameLayout.LayoutParams(-1, -1));
    }

    // ---- share (no social service here: the system share sheet is used)

    public void displayShareView(String text, View view, String wxText) {
        share(text != null ? text : wxText);
    }

    public void displayShareView(String text, Bitmap bitmap) {
        share(text);
    }

    public void displayShareView_track(String text, Bitmap bitmap, String wxText) {
        share(text != null ? text : wxText);
    }

    private void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(send, "分享"));
        } catch (Exception e) {
            toast("无法分享");
        }
    }

    // ---- scanner, camera, gallery

    public void startBarcodeScanner() {
        startBarcodeScanner(new Intent(this, com.google.zxing.client.android.CaptureActivity.class));
    }

    /** Opens the scanner; cancelling it comes back as REQUEST_SCANNER with RESULT_CANCELED. */
    public void startBarcodeScanner(Intent intent) {
        startActivityForResult(intent, REQUEST_SCANNER);
    }

    public void addMediaScannerListener(IMediaScannerListener listener) {
        scannerListener = listener;
    }

    public void addMediaPictureListener(IMediaPicturesListener listener) {
        picturesListener = listener;
    }

    public void addMediaImageListener(IMediaImageListener listener) {
        imageListener = listener;
    }

    /**
     * Hands a scanned code to the scanner listener of the top-most open screen that has one;
     * false when no screen has one.
     */
    public static boolean deliverScannerResult(String code) {
        for (int i = BasicApplication.activityStack.size() - 1; i >= 0; i--) {
            Activity a = BasicApplication.activityStack.get(i);
            if (a instanceof BasicActivity && ((BasicActivity) a).scannerListener != null && !a.isFinishing()) {
                ((BasicActivity) a).scannerListener.mediaScannerResult(code);
                return true;
            }
        }
        return false;
    }

    /** Takes a photo into the app's external files; its path goes to the image listener. */
    public void startCamera() {
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            toast("无法打开相机");
        }
    }

    /** Picks an image from the gallery; its path goes to the pictures listener. */
    public void startPictures() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICTURES);
        } catch (Exception e) {
            toast("无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && imageListener != null && cameraPath != null) {
            imageListener.mediaImagePath(cameraPath);
        } else if (requestCode == REQUEST_PICTURES && picturesListener != null && data != null && data.getData() != null) {
            picturesListener.mediaPicturePath(pathOf(data.getData()));
        }
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return uri.toString();
    }
}
