/*
 * Base screen for the app's activities, providing a shared title bar, paired enter and exit
 * animations, and back-key handling that leaves a screen the same way it came in. activityIn and
 * activityPopup tag the intent they start with an entry mode, and onKeyDown reads that tag from
 * the activity's own intent to choose activityOut or activityPopdown. A result of ACTVITY_FORCEOUT
 * arriving in onActivityResult is passed up to this screen's own caller before finishing.
 * Subclasses that set mbBackMode to false before setupTitleBar keep both title buttons under their
 * own control.
 */
package cn.velronia.netcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velronia.netcam.util.globalconfig;
import cn.velronia.netcamfree.R;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	
	protected RelativeLayout mTitleBar;
	protected TextView mTitleName;
	protected ImageButton mTitleLeftButton;		// 左按钮
	protected Button mTitleRightButton;			// 右按钮
	/**
	 * When true, setupTitleBar hides the right button and turns the left one into a back button,
	 * so subclasses must set it before calling setupTitleBar.
	 */
	protected boolean mbBackMode = true; 		//false 子对话框模式  true 返回模式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Must run after setContentView, because the title bar is looked up in the inflated layout;
	 * without it mTitleBar is null and the next lookup throws.
	 */
	protected void setupTitleBar()
	{
		mTitleBar = (RelativeLayout)this.findViewById(R.id.titlebar);
		mTitleName= (TextView)mTitleBar.findViewById(R.id.titlename);
		mTitleLeftButton = (ImageButton)mTitleBar.findViewById(R.id.leftbtn);
		mTitleRightButton= (Button)mTitleBar.findViewById(R.id.rightbtn);
		
		
		if(mbBackMode){
			mTitleRightButton.setVisibility(View.INVISIBLE);
			mTitleLeftButton.setImageResource(R.mipmap.titlebar_btn_back);

			mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activityOut();
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is opened here and closed in onPause, so the two calls stay paired
		// with the lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void activityIn(Intent intent)
	{
		// The mode stored on the intent is what the started screen's onKeyDown reads to choose its
		// matching exit animation.
		intent.putExtra(globalconfig.ACTIVITYINMODE, globalconfig.ACTIVITYINMODE_HORIZONTAL); //0 right->left left->rihgt
		// Request code 0 is used for every launch; results come back through onActivityResult,
		// where a force-out is passed on.
		BaseActivity.this.startActivityForResult(intent, 0);
		overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
	}
	
	public void activityPopup(Intent intent)
	{
		intent.putExtra(globalconfig.ACTIVITYINMODE, globalconfig.ACTIVITYINMODE_VERTICAL); //1 bottom->up up->bottom
		BaseActivity.this.startActivityForResult(intent, 0);
		overridePendingTransition(R.animator.in_from_bottom, R.animator.hold_place);
	}
	
	public void activityOut()
	{
		BaseActivity.this.setResult(RESULT_OK,null);
		finish();	
		// Called after finish so the exit animation replaces the default one; it mirrors the slide
		// used by activityIn.
		overridePendingTransition(R.animator.in_from_left, R.animator.out_to_right);
	}
	
	public void activityPopdown()
	{
		BaseActivity.this.setResult(RESULT_OK,null);
		finish();
		overridePendingTransition(R.animator.hold_place, R.animator.out_to_bottom);
	}
	/**
     * 截获back消息，按进入方式退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// A missing extra defaults to horizontal, so a screen not started through
    		// activityPopup, such as one launched by the system, exits with activityOut.
    		if(getIntent().getIntExtra(globalconfig.ACTIVITYINMODE, globalconfig.ACTIVITYINMODE_HORIZONTAL)==globalconfig.ACTIVITYINMODE_VERTICAL)activityPopdown();
    		else activityOut();
		}
    	return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A child that returns ACTVITY_FORCEOUT makes this screen return the same code and finish,
    	// so a chain of screens started through activityIn or activityPopup unwinds one level at a
    	// time.
    	if(resultCode==globalconfig.ACTVITY_FORCEOUT) {
    		setResult(globalconfig.ACTVITY_FORCEOUT);
    		finish();
    	}else
    		super.onActivityResult(requestCode, resultCode, data);
    }
}
