/*
 * Settings screen with three rows: feedback and recommend each hand a plain-text ACTION_SEND
 * intent to another app, and about opens SettingAboutActivity through activityIn.
 */
package cn.velronia.netcam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.velronia.netcamfree.R;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Back mode, as on the preview and about screens: the title bar's left button leaves.
    	mbBackMode=true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        super.setupTitleBar();
        initUI();
		}

		void initUI()
		{
			mTitleName.setText(R.string.title_setting);
			RelativeLayout btnFeedback = (RelativeLayout) findViewById(R.id.feedback);
			btnFeedback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendFeedback();
				}
			});
			RelativeLayout btnTellfriends = (RelativeLayout) findViewById(R.id.tellfriends);
			btnTellfriends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendRecommend();
				}
			});
			RelativeLayout btnAbout = (RelativeLayout) findViewById(R.id.about);
			btnAbout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(SettingActivity.this,SettingAboutActivity.class);
					activityIn(intent);
				
				}
			});

		}

		public void sendFeedback() {
			   // The recipient comes from a string resource as a one-element array, since
			   // EXTRA_EMAIL takes an array; a subject is set but no body.
			   Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			   String[] aEmailList = {getResources().getString(R.string.feedback_email)}; //需要发送的邮件地址
			   emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
			   emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_email_title));
			   emailIntent.setType("text/plain");
			   startActivity(emailIntent);
	    }
		public void sendRecommend() {
			   // Unlike feedback, no recipient is set: the text resource becomes the message body
			   // and the receiving app decides where it goes.
			   Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
			   emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.recommend_email_title));
			   emailIntent.setType("text/plain");
			   emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.recommend_email_conetnt));
			   startActivity(emailIntent);
	    }
}
