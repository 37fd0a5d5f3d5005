/*
 * Plays one RTSP stream, whose address and nickname arrive as intent extras, through a shared
 * LibVLC instance onto a SurfaceView inside a host layout, with buttons for snapshot and recording
 * and a banner ad in its own container. onCreate builds the UI, creates the surface and player,
 * and starts playback 500 ms later. LibVLC then drives the screen through two handlers:
 * setSurfaceSize posts a resize message that changeSurfaceSize handles, and player events set
 * mbPlaying and show or hide a buffering dialog. mbPlaying gates snapshot and record, and
 * stopVlcPlay, called on back navigation and in onDestroy, clears it and hides the surface. A
 * destroyed surface is replaced by a new one that attaches again on its first change.
 */
package cn.velronia.netcam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.velronia.netcam.util.globalconfig;
import cn.velronia.netcam.util.viewkaipcwarnresultlocalcache;
import cn.velronia.netcamfree.R;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import java.io.File;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.vlc.VlcCrashHandler;
import org.videolan.vlc.WeakHandler;

public class PreviewActivity extends BaseActivity implements IVideoPlayer {
	final static String TAG = "Viewka_PreviewActivity";
	private String mRTSPUrl = null;
	private String mRTSPNickname =null;
    private SurfaceView mSurface;
    private ProgressDialog mDialog;
	private View mvRlVideoFrame ;
    private RelativeLayout mSurfaceHost;
    private SurfaceHolder mSurfaceHolder;
    private LibVLC mLibVLC;
    /**
     * Sample aspect ratio as numerator and denominator from setSurfaceSize; changeSurfaceSize
     * stretches the visible width by num/den.
     */
    private int mSarDen;
    private int mSarNum;
    /**
     * Full decoded frame size versus its visible part; the full size can exceed the visible one by
     * padding, and the layout math scales by their ratio.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private int mVideoVisibleHeight;
    private int mVideoVisibleWidth;
    /**
     * Selects the branch of the switch in changeSurfaceSize; nothing in this class assigns it
     * again, so best fit is the branch that runs.
     */
    private int mCurrentSize=SURFACE_BEST_FIT;
    /**
     * Cleared by stopVlcPlay; doSnapShot and doRecord do nothing while it is false.
     */
    boolean mbPlaying=false;
    private final static int SURFACE_BEST_FIT = 0;
    private final static int SURFACE_FIT_HORIZONTAL = 1;
    private final static int SURFACE_FIT_VERTICAL = 2;
    private final static int SURFACE_FILL= 3;
    private final static int SURFACE_16_9 = 4;
    private final static int SURFACE_4_3 = 5;
    private final static int SURFACE_ORIGINAL = 6;
    /**
     * Message code for playerHandler, not a scaling mode: it shares the value 3 with SURFACE_FILL
     * but is only matched against msg.what.
     */
    private final static int SURFACE_SIZE = 3;

	ImageButton	mRecordBtn;
    ImageButton	mSnapshotBtn;	

    /**
     * Path of the current recording without extension, set when recording starts and reused with
     * .mp4 appended when it stops.
     */
    String mRecordFilename;    
    /**
     * Receives LibVLC events once initVLC registers it with the EventHandler singleton; onDestroy
     * unregisters it.
     */
    private final Handler eventHandler = new VideoPlayerEventHandler(this);

	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (format == PixelFormat.RGBX_8888) Log.d(TAG, "Pixel format is RGBX_8888");
			else if (format == PixelFormat.RGB_565) Log.d(TAG, "Pixel format is RGB_565");
				else if(format == ImageFormat.YV12) Log.d(TAG, "Pixel format is YV12");
					else Log.d(TAG, "Pixel format is other/unknown");
			
            // surfaceChanged can fire more than once for one surface and each call attaches again;
            // while mLibVLC is null after a failed init nothing is attached.
            if (mLibVLC != null)
                mLibVLC.attachSurface(holder.getSurface(), PreviewActivity.this);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.d(TAG, "surfaceCreated(SurfaceHolder holder)");

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "surfaceDestroyed(SurfaceHolder holder)");
			// Detach before the surface goes away. The old SurfaceView then gives way in the host to
			// a fresh one with the same format and callback, whose surfaceChanged attaches it again.
			if (mLibVLC != null)
				mLibVLC.detachSurface();
			mSurfaceHolder.removeCallback(mSurfaceCallback);
			mSurfaceHost.removeView(mSurface);

			Log.d(TAG, "mSurface.setVisibility(View.VISIBLE);)");
			// addView gives the fresh view default layout params, so changeSurfaceSize can still
			// read and change them, but the size set for the old view is not carried over until
			// the next setSurfaceSize.
			mSurface = new SurfaceView(PreviewActivity.this);
	        mSurfaceHolder = mSurface.getHolder();
	        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
	        mSurfaceHolder.addCallback(mSurfaceCallback);
	        mSurfaceHost.addView(mSurface);	
	        mSurfaceHost.requestLayout();
		}
	};
	/**
	 * Carries SURFACE_SIZE messages from setSurfaceSize to changeSurfaceSize.
	 */
	private final Handler playerHandler = new VideoPlayerHandler(this);
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		mbBackMode=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
        // Both extras are read once here; getStringExtra leaves a missing one null.
        mRTSPNickname = getIntent().getStringExtra(globalconfig.EditDevice_Nickname);
        mRTSPUrl = getIntent().getStringExtra(globalconfig.EditDevice_RtspAddress);
        super.setupTitleBar();

        initUI();
	}
	
	void initUI()
	{
		mTitleName.setText(mRTSPNickname );
		mvRlVideoFrame = findViewById(R.id.videopreview);
		mSurfaceHost = (RelativeLayout) findViewById(R.id.normalscreen);
        mRecordBtn  = (ImageButton) findViewById(R.id.record);
        mSnapshotBtn = (ImageButton) findViewById(R.id.snapshot);
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doRecord();
			}
		});        
        mSnapshotBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doSnapShot();
			}
		});
        
        // The title's left button stops the stream before leaving, as the back key does.
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopVlcPlay();
				activityOut();
			}
		});
		// 创建BannerView
		BannerView banner = new BannerView(this, ADSize.BANNER, globalconfig.EQQ_APPID(), globalconfig.EQQ_BANNERID());
		// 设置刷新频率
		banner.setRefresh(30);
		// 设置广告监听器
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
		
		// 调用loadAD
		banner.loadAD();
		// 将BannerView添加到容器
		
	    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		banner.setLayoutParams(layout);
		RelativeLayout mAdContainer = (RelativeLayout) findViewById(R.id.adcontainer);
		mAdContainer.addView(banner);
        // Order matters: mSurfaceHost must already be found because initVLC adds the SurfaceView
        // to it, and mDialog is created before the delayed start so buffering events never find it
        // null.
        initVLC();
        mDialog = new ProgressDialog(this);
        
		// Playback begins 500 ms later through a main-thread handler, and startVlcPlay then defers
		// playMRL once more.
		new Handler().postDelayed(new Runnable(){
			public void run() {      	
				startVlcPlay(mRTSPUrl);
  
			}
		}, 500); 
	}
	// VLC
    public static LibVLC getLibVlcInstance(Context context) throws LibVlcException {
        // Reuses the process-wide LibVLC if one exists; only the first caller installs the crash
        // handler and runs init, and an exception from init reaches the caller.
        LibVLC instance = LibVLC.getExistingInstance();
        if (instance == null) {
            /***** Allow usage of customized crash handler for VLC ****/
            Thread.setDefaultUncaughtExceptionHandler(new VlcCrashHandler());

            instance = LibVLC.getInstance();
            instance.init(context);
        }
        return instance;
    }	
    void initVLC()
    {
        // The surface is added to the host before the player exists; surfaceChanged runs on a
        // later pass of the main thread, after mLibVLC below is set, and attaches it then.
        mSurface = new SurfaceView(this);
        mSurfaceHolder = mSurface.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mSurfaceHost.addView(mSurface);
        
        // On failure mLibVLC stays null, and surface attachment, play and stop check for that and
        // skip their player calls.
        try {
            mLibVLC = getLibVlcInstance(getApplicationContext());
        } catch (LibVlcException e) {
            Log.i(TAG,"LibVLC initialisation failed");
        }
        EventHandler em = EventHandler.getInstance();
        em.addHandler(eventHandler);

    }
       
    void startVlcPlay(final String rtspUrl)
    {		
        // Undoes the INVISIBLE set by stopVlcPlay so a restarted stream is shown.
        mSurface.setVisibility(View.VISIBLE);	

		// A 0 ms delay still posts playMRL to the end of the main queue, so it runs after work
		// already queued there. A screen that is already being left starts no stream.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				if (mLibVLC != null && !isFinishing())
					mLibVLC.playMRL(rtspUrl);
			}
		}, 0); 

        
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVlcPlay();
        EventHandler.getInstance().removeHandler(eventHandler);
        // dismiss, unlike the hide used by cancelDialog, releases the dialog's window as the
        // activity ends.
        mDialog.dismiss();
    }
    void stopVlcPlay()
    {
        
        // stop is called even before a Playing event has been seen, so a stream that is still
        // connecting ends too. The surface is hidden in either case.
        if(mLibVLC != null)
        {
            mLibVLC.stop();
            mbPlaying=false;
        }
        mSurface.setVisibility( View.INVISIBLE);
    }
    @Override
    public void setSurfaceSize(int width, int height, int visible_width,
            int visible_height, int sar_num, int sar_den) {

    	// A zero width or height means no usable frame; the stored size and the resize message are
    	// both skipped.
    	if (width * height == 0)
            return;
    	mVideoHeight = height;
    	mVideoWidth= width;
    	mVideoVisibleHeight= visible_height;
    	mVideoVisibleWidth= visible_width;

    	mSarNum= sar_num;
    	mSarDen= sar_den;
    	// Layout work is posted rather than done here; the fields above hold what
    	// changeSurfaceSize reads when the message is handled, and a later call before that
    	// overwrites them.
    	Message msg = playerHandler.obtainMessage(SURFACE_SIZE);
    	playerHandler.sendMessage(msg);

    }

    private void changeSurfaceSize() {
    	double dw = getWindow().getDecorView().getWidth(), dh = getWindow().getDecorView().getHeight();
     	
        // get screen size
        int sw = mvRlVideoFrame.getWidth();
        int sh = mvRlVideoFrame.getHeight();
        dw = sw;
        dh = sh;
        // sanity check
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        // With isPortrait false, a frame taller than wide has its sides swapped, so dw is never
        // smaller than dh; a 1080x1920 frame gives dw 1920, dh 1080.
        boolean isPortrait = false;
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = sh;
            dh = sw;
        }
        // Guards every division below, including a frame not yet laid out whose size is still 0.
        if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0)
    	{
            Log.e(TAG, "Invalid surface size");
    		return;
    	}
        // compute the aspect ratio
        double ar, vw;
        // A sample aspect ratio other than 1 rescales the visible width: SAR 4/3 on a 720x576
        // picture gives vw 960 and ar 960/576 ≈ 1.667.
        double density = (double)mSarNum / mSarDen;
        if (density == 1.0) {
            vw = mVideoVisibleWidth;
            ar = (double)mVideoVisibleWidth / mVideoVisibleHeight;
        } else {
            vw = mVideoVisibleWidth * density;
            ar = vw / mVideoVisibleHeight;
        }

        // compute the display aspect ratio
        double dar = dw / dh;

        // Best fit keeps the whole picture: if the area is relatively narrower than the video the
        // width is kept and the height shrinks, else the height is kept; dw 1920, dh 1080 (dar ≈
        // 1.778) with 640x480 video (ar ≈ 1.333) gives dw 1440, dh 1080.
        switch (mCurrentSize) {
        case SURFACE_BEST_FIT:
            if (dar < ar)
                dh = dw / ar;
            else
                dw = dh * ar;
            break;
        case SURFACE_FIT_HORIZONTAL:
            dh = dw / ar;
            break;
        case SURFACE_FIT_VERTICAL:
            dw = dh * ar;
            break;
        // Fill leaves dw and dh at the full area, stretching the picture.
        case SURFACE_FILL:
            break;
        case SURFACE_16_9:
            ar = 16.0 / 9.0;
            if (dar < ar)
                dh = dw / ar;
            else
                dw = dh * ar;
            break;
        case SURFACE_4_3:
            ar = 4.0 / 3.0;
            if (dar < ar)
                dh = dw / ar;
            else
                dw = dh * ar;
            break;
        // Original size ignores the area and uses the visible height and the SAR-corrected width.
        case SURFACE_ORIGINAL:
            dh = mVideoVisibleHeight;
            dw = vw;
            break;
        }

        // set display size
        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        lp.width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        lp.height = (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight);
        mSurface.setLayoutParams(lp);

        lp = mSurfaceHost.getLayoutParams();            
        lp.width = (int) Math.floor(dw);
        lp.height = (int) Math.floor(dh);
        mSurfaceHost.setLayoutParams(lp);
        mSurface.invalidate();
        Log.d(TAG, "set sufurce size "+lp.width + " " + lp.height);
        
    }
    

    /**
     * Static nested handler holding its activity only weakly; SURFACE_SIZE is the only message it
     * acts on.
     */
    private static class VideoPlayerHandler extends WeakHandler<PreviewActivity> {
        public VideoPlayerHandler(PreviewActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
        	PreviewActivity activity = getOwner();
            if(activity == null) // WeakReference could be GC'ed early
                return;

            switch (msg.what) {
            case SURFACE_SIZE:
            	activity.changeSurfaceSize();            	
            	break;
            }
        }
   };
	/**
	 * Called through runOnUiThread for each buffering event below 100.
	 */
	private void startWaiting(Context ctx)
	{		
		mDialog.show();
	}
	
	/**
	 * hide keeps the dialog for the next buffering event; onDestroy dismisses it.
	 */
	public void cancelDialog()
	{
		mDialog.hide();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back stops playback, then leaves by activityPopdown when the ACTIVITYINMODE extra is
    	// vertical and by activityOut for any other value or when the extra is missing.
    	if(keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		stopVlcPlay();
    		
    		if(getIntent().getIntExtra(globalconfig.ACTIVITYINMODE, globalconfig.ACTIVITYINMODE_HORIZONTAL)==globalconfig.ACTIVITYINMODE_VERTICAL)
    			activityPopdown();
    		else
    			activityOut();
		}
    	return false;
	}
    void doSnapShot()
    {
    	// The path comes from the cache helper keyed by nickname; a snapshot result of 0 is taken
    	// as success, and the file then goes to the media scanner.
    	if(mbPlaying)
    	{			
    		viewkaipcwarnresultlocalcache lc = new viewkaipcwarnresultlocalcache();
    		String filename = lc.getPreviewSnapshotLocalCacheDir(mRTSPNickname);
    		if (mLibVLC.snapshot(filename,0,0) == 0)
    		{   //scan the snapshot file into the album
                NotifySystemAlbum(new File(filename));
				Toast.makeText(this,getResources().getString(R.string.snapshot_successed), Toast.LENGTH_SHORT).show();
    		}
			else 
			{
				Toast.makeText(this,getResources().getString(R.string.snapshot_fail), Toast.LENGTH_SHORT).show();
			}

    	}
    }
    void doRecord()
    {    	
		if(mbPlaying)
		{    	
	        // Three cases: while recording, stop and index the .mp4; when not recordable, only
	        // reset the icon; otherwise start at a fresh path and set the icon by the result.
	        if(mLibVLC.videoIsRecording() || !mLibVLC.videoIsRecordable())
	        {
	        	if(mLibVLC.videoIsRecording())
	        	{
	        		mLibVLC.videoRecordStop(); 
	                // The recorder is given the path without extension, and the finished file is
	                // looked up with .mp4 added.
	                NotifySystemAlbum(new File(mRecordFilename+".mp4"));

	        		Toast.makeText(this,getResources().getString(R.string.record_stoped), Toast.LENGTH_SHORT).show();
	        	}
	        	mRecordBtn.setImageResource(R.mipmap.playback_icon_luxiang);
	        }
			else
			{
		    	viewkaipcwarnresultlocalcache lc = new viewkaipcwarnresultlocalcache();
				mRecordFilename = lc.getPreviewRecordLocalCacheDir(mRTSPNickname);
				if(	mLibVLC.videoRecordStart(mRecordFilename))
				{
					mRecordBtn.setImageResource(R.mipmap.playback_icon_luxiang2);
					Toast.makeText(this,getResources().getString(R.string.record_start), Toast.LENGTH_SHORT).show();
				}
				else
				{
					mRecordBtn.setImageResource(R.mipmap.playback_icon_luxiang);
					Toast.makeText(this,getResources().getString(R.string.record_fail), Toast.LENGTH_SHORT).show();
				}
					
			}
		}
    }
	/**
	 * Broadcasts a media-scanner request so gallery apps list the new snapshot or recording.
	 */
	void NotifySystemAlbum(File file)
	{
		//update mediastore
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
	}
	/**
	 * An inner class, unlike VideoPlayerHandler, since it writes mbPlaying and reaches dialogs
	 * through PreviewActivity.this; the event id is read from the message bundle under "event".
	 */
	private class VideoPlayerEventHandler extends WeakHandler<PreviewActivity> {
        public VideoPlayerEventHandler(PreviewActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.getData().getInt("event")) {
            case EventHandler.MediaPlayerPlaying:
          		// The only place mbPlaying becomes true. Snapshot and record depend on it.
          		mbPlaying=true;
            	
                Log.i(TAG, "MediaPlayerPlaying");
                break;
            case EventHandler.MediaPlayerPaused:
                Log.i(TAG, "MediaPlayerPaused");
                break;
            case EventHandler.MediaPlayerStopped:
                Log.i(TAG, "MediaPlayerStopped");
               	// Dialog changes go through runOnUiThread so they run on the main thread whichever
               	// thread delivers the message.
               	PreviewActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						cancelDialog();
					}
				});
               	break;
            case EventHandler.MediaPlayerEndReached:
                Log.i(TAG, "MediaPlayerEndReached");
                break;
            case EventHandler.MediaPlayerEncounteredError:
                Log.i(TAG, "MediaPlayerEncounteredError");
            	PreviewActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						cancelDialog();
				    	Toast.makeText(PreviewActivity.this,getResources().getString(R.string.preview_encounterror), Toast.LENGTH_SHORT).show();
					}
				});
               	break;
            case EventHandler.MediaPlayerPositionChanged:
            	break;
            case EventHandler.MediaPlayerVout:
            	break;
            // Below 100 shows the waiting dialog and anything else hides it: 45 shows it, 100
            // hides it, and a negative value also hides it.
            case EventHandler.MediaPlayerBuffering: {                            
            	int buffer = msg.getData().getInt("buffer");
            	if(buffer>=0 && buffer<100)
            	{
                	PreviewActivity.this.runOnUiThread(new Runnable() {
    					public void run() {
            				startWaiting(NetcamApplication.getAppContext());
    					}
    				});
            	}
            	else
            	{
            		Log.i(TAG, "MediaPlayerBuffering"+"+"+buffer);
                	PreviewActivity.this.runOnUiThread(new Runnable() {
    					public void run() {
        					cancelDialog();
    					}
    				});
            	}
            	}
            	break;
            default:
                Log.e(TAG, String.format("Event not handled (0x%x)",
                		msg.getData().getInt("event")));
                break;
            }
        }
    }    
    

}
