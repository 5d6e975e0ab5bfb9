/*
 * Lists the stored diagnosis reports from NativeDiagnoseResult and lets the user open or delete
 * one. A tap starts DiagnoseResultActivity2 in history-list mode, passing the tapped position as
 * the report index. A long press asks for confirmation, and after a successful removal the adapter
 * gets a fresh list from NativeDiagnoseResult.getInstance(). initListener attaches to mListView,
 * so initComp must run before it.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.NativeDiagnoseResult;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.DiagnoseHistoryListAdapter;

public class DiagnoseHistoryListActivity extends LanvevikActivity {

	private ListView mListView;
	private DiagnoseHistoryListAdapter mAdapter;

    /**
     * Extra key carrying the tapped list position to the result screen.
     */
    public static final String SELECT_ITEM_INDEX = "select_item_index";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnose_history_list);
		navigationBar.setTitle("历史报告");
	}

	@Override
	protected void initComp() {
		super.initComp();
		mListView = (ListView) findViewById(R.id.activity_diagnose_history_listview);
		mAdapter = new DiagnoseHistoryListAdapter(this, NativeDiagnoseResult.getInstance());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(DiagnoseHistoryListActivity.this, DiagnoseResultActivity2.class);
                // The list position is sent as the report index, so the list order has to match
                // the order kept by NativeDiagnoseResult.
                intent.putExtra(SELECT_ITEM_INDEX, position);
                intent.putExtra("Mode", DiagnoseResultActivity2.MODE_FROM_HISTORY_LIST);
                pushActivity(intent);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int index, long id) {
				new AlertDialog.Builder(DiagnoseHistoryListActivity.this).setTitle("删除").setMessage("是否确认删除该报告？")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setNegativeButton("删除", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only a successful removal reloads the adapter, so a failed
								// delete leaves the shown list unchanged.
								if (NativeDiagnoseResult.removeDiagnoseResult(index)) {
									toast("删除成功");
									mAdapter.setList(NativeDiagnoseResult.getInstance());
								} else {
									toast("删除失败");
								}
							}
						}).show();

				// Returning true consumes the long press so that no ordinary click follows it.
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
	}
}
