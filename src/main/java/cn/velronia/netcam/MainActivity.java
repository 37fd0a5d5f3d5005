/*
 * Main screen listing the devices held in the application's shared mDevicelist. The right title
 * button either opens a menu (add a device, or enter edit mode) or, while editing, acts as Done.
 * Tapping a row opens the preview screen, and in edit mode each row shows edit and delete buttons
 * whose clicks reach onClick carrying the row position as a string tag. The adapter reads the
 * shared list on every call rather than keeping a copy, so onResume only has to trigger a redraw
 * after child screens change the list.
 */
package cn.velronia.netcam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velronia.netcam.util.globalconfig;
import cn.velronia.netcamfree.R;

import com.roc.actionsheet.ActionSheet;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	boolean bEditMode = false;
	ListView mListView;
	DeviceListAdapter mListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before setupTitleBar runs so the left button is not turned into a back button; here
		// it becomes the settings button instead.
		mbBackMode = false;
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		super.setupTitleBar();
		
		initUI();
		
		// Update checks run on any network, not just Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The add and edit screens change the shared list without telling this adapter, so the
		// rows are redrawn each time the screen returns to the front.
		if(mListAdapter!=null)
			mListAdapter.notifyDataSetChanged();
	}
	
	void initUI()
	{
		mTitleName.setText(R.string.title_name_main);
		
		mTitleLeftButton.setImageResource(R.mipmap.titlebar_btn_setting);
		mTitleLeftButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,SettingActivity.class);
				activityIn(intent);
			}
		});
		
		mTitleRightButton.setText(R.string.title_menu);
		mTitleRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While editing, the button reads Done, and tapping it leaves edit mode and
				// redraws the rows so their buttons hide again.
				if(bEditMode){
					mTitleRightButton.setText(R.string.title_menu);
					bEditMode = false;
					mListAdapter.notifyDataSetChanged();
				}else{
					ActionSheet menuView = new ActionSheet(MainActivity.this);
					menuView.setCancelButtonTitle(getResources().getString(R.string.global_cancel));
					menuView.addItems(getResources().getString(R.string.main_add),getResources().getString(R.string.main_edit));
					menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
						
						@Override
						public void onItemClick(int itemPosition) {
							// Item positions follow the order passed to addItems: 0 means add and
							// 1 means edit.
							if(itemPosition==0)
							{
								Intent intent = new Intent(MainActivity.this,NetcamAddEditDeviceActivity.class);
								MainActivity.this.activityPopup(intent);
							
							}else if(itemPosition==1){
								// 编辑
								mTitleRightButton.setText(R.string.title_done);
								bEditMode = true;
								mListAdapter.notifyDataSetChanged();
							}
						}
					});
					menuView.setCancelableOnTouchMenuOutside(true);
					menuView.showMenu();
				}
			}
		});
		
		mListView  = (ListView) findViewById(R.id.listView);
		mListAdapter = new DeviceListAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps are ignored in edit mode so that only the per-row edit and delete
				// buttons act.
				if(bEditMode) return;
				
				Intent intent = new Intent(MainActivity.this,PreviewActivity.class);
				// The index is sent as a string, matching how the receiving screens read it back
				// with Integer.parseInt.
				intent.putExtra(globalconfig.EditDevice_Index, String.valueOf(position));
				intent.putExtra(globalconfig.EditDevice_Nickname, NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(position).nickName);
				intent.putExtra(globalconfig.EditDevice_RtspAddress, NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(position).rtspAddress);
				activityIn(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		// Both row buttons share this listener, and getView stores each row's position as a string
		// tag, for example "2" for the third row.
		int resid = v.getId();
		switch(resid){
		case R.id.delbtn:
			{
				// The index is captured when the dialog is built, and the entry is removed only if
				// the user confirms.
				final int index = Integer.parseInt(v.getTag().toString());
				AlertDialog alertDialog = new AlertDialog.Builder(this).
				        setTitle(R.string.main_cell_delete_title).                           //设置标题
				        setMessage(R.string.main_cell_delete_content).                //设置内容
				        setIcon(R.mipmap.ic_launcher).            //设置图标
				        setPositiveButton(R.string.global_OK, new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	// The removal is persisted before the redraw, and cacheDeviceList
				            	// rewrites the whole list, not just the removed entry.
				            	NetcamApplication.getAppContext().mDevicelist.mDeviceList.remove(index);
				            	NetcamApplication.getAppContext().cacheDeviceList();
				            	mListAdapter.notifyDataSetChanged();
				            }
				        })
				        .setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				       .create();           //创建AlertDialog对象
				alertDialog.show();
			}
			break;
		case R.id.editbtn:
			{
				// The current values are passed along, and a non-null index extra is what makes
				// the add/edit screen open in edit mode.
				int index = Integer.parseInt(v.getTag().toString());
				Intent intent = new Intent(this,NetcamAddEditDeviceActivity.class);
				intent.putExtra(globalconfig.EditDevice_Index, String.valueOf(index));
				intent.putExtra(globalconfig.EditDevice_Nickname, NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(index).nickName);
				intent.putExtra(globalconfig.EditDevice_RtspAddress, NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(index).rtspAddress);
				activityPopup(intent);
			}
			break;
		}
		
	}
	
    class DeviceListAdapter extends BaseAdapter{
    	
		@Override
		public int getCount() {
			// The count is read live from the shared list, so adding or removing entries needs
			// only notifyDataSetChanged.
			return NetcamApplication.getAppContext().mDevicelist.mDeviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Listeners are attached once, when a row is inflated, because the activity itself is
			// the shared listener; per-position state comes from the tags set below.
			if(convertView == null) {
				convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.rl_main_cell, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.textView);
				holder.editBtn = (Button) convertView.findViewById(R.id.editbtn);
				holder.delBtn = (Button) convertView.findViewById(R.id.delbtn);
				holder.editBtn.setOnClickListener(MainActivity.this);
				holder.delBtn.setOnClickListener(MainActivity.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv1.setText(NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(position).nickName);
			if(bEditMode)
			{
				// Tags are refreshed on every bind so that a recycled row's buttons point at the
				// row now shown, not the one the view last held.
				holder.editBtn.setTag(String.valueOf(position));
				holder.delBtn.setTag(String.valueOf(position));
				holder.editBtn.setVisibility(View.VISIBLE);
				holder.delBtn.setVisibility(View.VISIBLE);
			}else{
				// GONE rather than INVISIBLE, so hidden buttons take up no space in the row.
				holder.editBtn.setVisibility(View.GONE);
				holder.delBtn.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		class ViewHolder {
			TextView tv1;
			Button editBtn;
			Button delBtn;
		}
    }

}
