/*
 * Form screen, shown as a popup, for adding a device or editing one. The presence of an index
 * extra selects edit mode, which fills the fields from the nickname and address extras. On save,
 * the entry is written into NetcamApplication's shared list, persisted with cacheDeviceList, and
 * the screen pops down so MainActivity redraws on resume. The screen also loads an ad banner into
 * the adcontainer layout.
 */
package cn.velronia.netcam;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.velronia.netcam.datastruct.dsDevice;
import cn.velronia.netcam.util.globalconfig;
import cn.velronia.netcamfree.R;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

public class NetcamAddEditDeviceActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Back mode is turned off so this screen controls its title buttons: the left one is
		// hidden and the right one becomes Cancel.
		mbBackMode = false;
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_addeditdevice);
		super.setupTitleBar();
		
		String index = getIntent().getStringExtra(globalconfig.EditDevice_Index);
		
		// Only the index extra decides the mode; the nickname and address extras are read only
		// when editing.
		initUI(index!=null);
		
	}
	
	void initUI(final boolean bEdit)
	{
		if(bEdit)  mTitleName.setText(R.string.title_name_editdevice);
		else  mTitleName.setText(R.string.title_name_adddevice);
		
		mTitleLeftButton.setVisibility(View.INVISIBLE);
		mTitleRightButton.setText(R.string.global_cancel);
		mTitleRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NetcamAddEditDeviceActivity.this.activityPopdown();
			}
		});
		
		final EditText nickname  = (EditText) findViewById(R.id.nicknameEidtText);
		final EditText rtspaddress = (EditText) findViewById(R.id.rtspEidtText);
		if(bEdit){
			nickname.getText().append(getIntent().getStringExtra(globalconfig.EditDevice_Nickname));
			rtspaddress.getText().append(getIntent().getStringExtra(globalconfig.EditDevice_RtspAddress));
		}else{
			// New entries start with the scheme prefix, which alone counts as non-empty for the
			// check below.
			rtspaddress.getText().append("rtsp://");
		}
		
		Button btn = (Button) findViewById(R.id.button);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both fields must be non-empty; any character, including a space, counts as
				// input.
				if(nickname.getText().toString().length()!=0 &&
				   rtspaddress.getText().toString().length()!=0 ){
					
					dsDevice device;
					// Editing changes the existing list object in place, and set at the same index
					// stores it back; adding appends the new entry at the end of the list.
					if(bEdit){
						int index = Integer.parseInt(getIntent().getStringExtra(globalconfig.EditDevice_Index));
						device =  NetcamApplication.getAppContext().mDevicelist.mDeviceList.get(index);
					}else{
						device=new dsDevice();
					}
					device.nickName = nickname.getText().toString();
					device.rtspAddress = rtspaddress.getText().toString();
					
					if(bEdit){
						int index = Integer.parseInt(getIntent().getStringExtra(globalconfig.EditDevice_Index));
						NetcamApplication.getAppContext().mDevicelist.mDeviceList.set(index, device);
					}else{
						NetcamApplication.getAppContext().mDevicelist.mDeviceList.add(device);
					}
					// Persisted before leaving so that both MainActivity's redraw and the next app
					// start see the change.
					NetcamApplication.getAppContext().cacheDeviceList();
					// Pops down to match the popup animation used to open this screen.
					NetcamAddEditDeviceActivity.this.activityPopdown();
				}else{
					Toast.makeText(NetcamAddEditDeviceActivity.this, R.string.error_noinput, Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		BannerView banner = new BannerView(this, ADSize.BANNER, globalconfig.EQQ_APPID(), globalconfig.EQQ_BANNERID());
        // 广告条每30秒刷新一次
        banner.setRefresh(30);
        banner.setADListener(new AbstractBannerADListener() {

              @Override
              public void onNoAD(int arg0) {
                Log.e("AD_DEMO", "BannerNoAD，eCode=" + arg0);
              }

              @Override
              public void onADReceiv() {
                Log.e("AD_DEMO", "ONBannerReceive");
              }
        });
        banner.loadAD();
        // The banner keeps its own size and is centered horizontally in the container.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        banner.setLayoutParams(layout);
        RelativeLayout mAdContainer = (RelativeLayout)findViewById(R.id.adcontainer);
        mAdContainer.addView(banner);
		
	}
}
