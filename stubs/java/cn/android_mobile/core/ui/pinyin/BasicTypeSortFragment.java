// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.ui.pinyin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.android_mobile.core.BasicFragment;

/** A pinyin-sorted list as a fragment; data and settings given before its view exists are kept for it. */
public class BasicTypeSortFragment extends BasicFragment {

    public interface IBasicTypeSortFragment {
        void onClickResult(SortModel model);
    }

    private SortList list;
    private IBasicTypeSortFragment listener;
    private List<SortModel> pending = new ArrayList<SortModel>();
    private boolean icons = true;

    public BasicTypeSortFragment() {
    }

    @Override
    protected int create() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new SortList(getActivity());
        list.setIcons(icons);
        list.setData(pending);
        list.setCallback(new SortList.Callback() {
            @Override
            public void onClick(SortModel model) {
                if (listener != null) {
                    listener.onClickResult(model);
                }
            }

            @Override
            public void onScroll() {
            }
        });
        v = list.listView;
        init();
        return v;
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    public void setListener(IBasicTypeSortFragment listener) {
        this.listener = listener;
    }

    public void uploadData(List<SortModel> models) {
        pending = new ArrayList<SortModel>(models);
        if (list != null) {
            list.setData(pending);
        }
    }

    public void isDisplayIcon(boolean display) {
        icons = display;
        if (list != null) {
            list.setIcons(display);
        }
    }
}
