/*
 * Builds a spinner-style ProgressDialog and dismisses one if it is open.
 */
package com.milaria.obd.zhilianbao.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil
{


	public static ProgressDialog buildProgressDialog(Context context)
	{
		ProgressDialog mpDialog = new ProgressDialog(context);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return mpDialog;
	}

	public static void dismisProgressDialog(ProgressDialog mpDialog)
	{
		// A null dialog or one not on screen is ignored, so this can be called at any time.
		if (mpDialog != null && mpDialog.isShowing())
		{
			mpDialog.dismiss();
		}
	}
}
