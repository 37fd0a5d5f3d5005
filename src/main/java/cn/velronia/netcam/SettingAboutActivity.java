/*
 * Shows the about screen: a back-mode title bar and a line with the version label followed by the
 * app's version name from the package manager.
 */
package cn.velronia.netcam;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.velronia.netcamfree.R;

public class SettingAboutActivity extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		mbBackMode=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
        super.setupTitleBar();
        initUI();
	}
	void initUI()
	{
		mTitleName.setText(R.string.setting_about);
		TextView tv = (TextView)findViewById(R.id.version);
		tv.setText(getResources().getText(R.string.setting_about_version)+" "+getVersionName());
	}
	
	
	//获取版本号  
	    private String getVersionName() {  
	                // Stays empty when the lookup throws, so the label then ends with a trailing
	                // space.
	                String s="";
	                // 获取packagemanager的实例  
	                try {
		                PackageManager packageManager = getPackageManager();
		                PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		                s = packInfo.versionName;
		            } catch (Exception e) {
		            }
	               return s;
	        }  
	
}
