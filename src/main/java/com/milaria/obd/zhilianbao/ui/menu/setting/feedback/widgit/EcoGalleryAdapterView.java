/*
 * Holds the two item listeners for EcoGallery and calls them with this view, the touched child,
 * its position and the adapter's id for that position.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting.feedback.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Base of EcoGallery: an AdapterView with its own item click and long-click listener types, which
 * receive this view as the parent.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends AdapterView<T> {
	private OnItemClickListener mItemClickListener;
	private OnItemLongClickListener mItemLongClickListener;

	public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mItemLongClickListener = listener;
	}

	/** Tells the click listener; true if there was one. */
	protected boolean performItemClick(View view, int position) {
		// Without a listener nothing happens, not even the click sound.
		if (mItemClickListener == null) {
			return false;
		}
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		// The sound plays before the listener runs; the id comes from getAdapter, so an adapter
		// must be set.
		mItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
		return true;
	}

	/** Tells the long-click listener; its answer, or false if there is none. */
	protected boolean performItemLongClick(View view, int position) {
		// Short-circuits, so with no listener the adapter is never asked for an id.
		return mItemLongClickListener != null
				&& mItemLongClickListener.onItemLongClick(this, view, position, getAdapter().getItemId(position));
	}

	public interface OnItemClickListener {
		void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
	}
}
