/*
 * Small working replacement for the ActionSheet UI library, which no registry serves: a sheet at
 * the bottom of the screen with one button per item, in the order they were added, and a cancel
 * button below them.
 */
package com.roc.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class ActionSheet {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	private final Context mContext;
	private final ArrayList<String> mItems = new ArrayList<String>();
	private String mCancelTitle;
	private MenuItemClickListener mListener;
	private boolean mCancelableOutside;
	private Dialog mDialog;

	public ActionSheet(Context context) {
		mContext = context;
	}

	public void setCancelButtonTitle(String title) {
		mCancelTitle = title;
	}

	public void addItems(String... titles) {
		mItems.addAll(Arrays.asList(titles));
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		mListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		mCancelableOutside = cancelable;
	}

	public void showMenu() {
		LinearLayout sheet = new LinearLayout(mContext);
		sheet.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < mItems.size(); i++) {
			final int position = i;
			sheet.addView(newButton(mItems.get(i), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					if (mListener != null)
						mListener.onItemClick(position);
				}
			}));
		}
		sheet.addView(newButton(mCancelTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		}));

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(sheet);
		mDialog.setCanceledOnTouchOutside(mCancelableOutside);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.show();
	}

	private Button newButton(String title, View.OnClickListener listener) {
		Button button = new Button(mContext);
		button.setText(title);
		button.setOnClickListener(listener);
		return button;
	}
}
