// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.pinyin;

import android.view.ViewGroup;

import java.util.List;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

/** A pinyin-sorted list placed in a container of the activity's layout. */
public class BasicTypeSortComponent extends BasicComponent {

    public interface IBasicTypeSortComponent {
        void onClickResult(SortModel model);

        void onScroll();
    }

    // Assigned in initComp, which runs inside the super constructor: no field initialisers here.
    private SortList list;
    private IBasicTypeSortComponent listener;

    public BasicTypeSortComponent(BasicActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    public int onCreate() {
        return 0;
    }

    @Override
    public void initComp() {
        list = new SortList(activity);
        ((ViewGroup) view).addView(list.listView);
    }

    @Override
    public void initListener() {
        list.setCallback(new SortList.Callback() {
            @Override
            public void onClick(SortModel model) {
                if (listener != null) {
                    listener.onClickResult(model);
                }
            }

            @Override
            public void onScroll() {
                if (listener != null) {
                    listener.onScroll();
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    public void setListener(IBasicTypeSortComponent listener) {
        this.listener = listener;
    }

    public void uploadData(List<SortModel> models) {
        list.setData(models);
    }

    public void isDisplayIcon(boolean display) {
        list.setIcons(display);
    }
}
