/*
 * Runs the full-screen screen of a video call. It takes the application's shared local and remote
 * SurfaceViews, places them in its layout and drives SIP session 1 through the SDK: camera choice,
 * mute flags, codecs and hang-up. It overlays a menu layer with guide panels, a chat panel,
 * toolbar buttons and a drawing view. Each user action or state change is reported by broadcasting
 * the LOGIN_MASSAGE_ACK action with a char "command" extra and, for most commands, a char "data"
 * extra. Static fields hold the screen size, camera side, call start time, dialog and drawing view
 * beyond a single instance, and ending the call hands the start, end and duration strings to
 * EndActivity.
 */
package net.jallanor.anysupport.videoedition;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.portsip.PortSipSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.jallanor.anysupport.videoedition.core.VideoEditionService;
import net.jallanor.anysupport.videoedition.drawing.DrawingView;
import net.jallanor.anysupport.videoedition.dialog.AbnormalDialog;
import net.jallanor.anysupport.videoedition.dialog.DisconnectDialog;
import net.jallanor.anysupport.videoedition.util.Logger;

public class VideoActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private final String TAG = "VideoActivity";

	// rotate video
	private int rotation;
	
	/**
	 * Cast from getApplicationContext in onCreate; it supplies the SDK and both renderers, and
	 * onCreate marks the video screen as ready on it.
	 */
	MyApplication app;

	/**
	 * The SDK instance comes from the application, and every session call here targets session id
	 * 1L.
	 */
	PortSipSdk sipSdk;

	/**
	 * Both surfaces belong to the application rather than this activity, so onCreate must detach
	 * them from any earlier parent before adding them here.
	 */
	private SurfaceView localSurface = null;

	private SurfaceView remoteSurface = null;

	/**
	 * Container frames for the two surfaces; showRemoteVideo and hideRemoteVideo resize the remote
	 * frame.
	 */
	private FrameLayout localCaseLayout = null;
	private FrameLayout remoteCaseLayout = null;

	/**
	 * Pixel size of the display, filled in by readScreenSpec; it sizes the drawing view and is the
	 * reference for mirroring x coordinates in handleDrawCommand.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * showExitDialog replaces this with a new dialog each time it runs.
	 */
	public static DisconnectDialog exitDialog;
	/**
	 * onCreate recreates it and adds it above the video, sized to the full screen.
	 */
	public static DrawingView drawView;
	
	// false means back camera, true means front camera
	// changed by switchCamera
	static boolean frontCamera = false;

	/**
	 * Toolbar row that animateMuteMenu fades in or out.
	 */
	LinearLayout toolLayout;

	/**
	 * Recording indicator image pulsed by flashRecIndicator.
	 */
	ImageView recIndicator;

	private float density;

	/**
	 * Screen height and width in density-independent pixels, computed in readScreenSpec.
	 */
	private int dipHeight;

	private int dipWidth;

	/**
	 * Put into in-communication mode on create and on every resume, and cleared to null in
	 * onDestroy.
	 */
	private AudioManager audioManager;

	private AbnormalDialog abnormalDialog;

	/**
	 * Overlay inflated from video_menu_ne. It holds every guide panel, the chat panel, the toolbar
	 * buttons and the draw mode label, and is kept in front of the drawing view.
	 */
	private FrameLayout guideLayout;

	// guide item layouts
	private LinearLayout guideNorthLayout, guideNorthEastLayout,
			guideEastLayout, guideSouthEastLayout, guideSouthLayout,
			guideSouthWestLayout, guideWestLayout, guideNorthWestLayout,
			guideFrontLayout, guideBackLayout, guideSkyLayout,
			guideLandLayout, guideOkLayout, chatMessageLayout;

	// buttons in toolbar
	private ImageButton flashButton, flashOnButton, exitButton,
			muteVideoButton, muteVideoStopButton, soundOffButton,
			soundOnButton, cameraSwitchButton;

	/**
	 * Text inside the chat panel; showGuide writes the message into it for code 22.
	 */
	private TextView chatMessageText;

	private LayoutInflater inflater;

	/**
	 * currentGuideLayout is the panel shown by the latest showGuide call. The next call hides both
	 * fields before it picks a new panel.
	 */
	LinearLayout previousGuideLayout = null, currentGuideLayout = null;

	/**
	 * showGuide creates a new Timer for each guide and cancels the old one with its task first, so
	 * at most one hide is ever pending.
	 */
	Timer guideTimer = null;

	TimerTask guideHideTask = null;

	/**
	 * muted is true while the phone's own outgoing video is muted. notRecording makes onResume
	 * start the recording indicator.
	 */
	boolean paused = false, muted = false, notRecording = true;

	/**
	 * Tracks speakerphone state; onClick reads it to decide which way to toggle.
	 */
	private boolean speakerOn = false;

	boolean flagE = false;

	/**
	 * Toggle states read by onClick and animateDrawModeMenu; the flash toggle only changes while
	 * video is not muted.
	 */
	private boolean flashOn = false, drawModeOn = false;

	// draw mode (vector draw)
	private int drawViewId = 19270959;
	
	// status codes, easier to read than literals
	private final char codeZero = 0;
	/**
	 * onPause sends codeOne and onResume sends codeZero as the background flag of command 33.
	 */
	private final char codeOne = 1;
	private final char codeTwo = 2;
	private int ticks;

	private final char altCodeZero = 0;
	private final char altCodeOne = 1;
	private final char altCodeTwo = 2;
	/**
	 * Created once by registerMessageReceiver; the null check keeps repeated onResume calls from
	 * registering a second receiver.
	 */
	private BroadcastReceiver messageReceiver = null;

	boolean networkLost = false;

	// the viewer's last resolution choice, and whether the agent's video is shown
	String resolutionName;
	boolean remoteVideoShown = false;

	/**
	 * Static and set only while startMillis is 0, so resuming after a pause keeps the original
	 * call start.
	 */
	public static String startTime = null;
	public static long startMillis = 0;

	String callName;

	/**
	 * Changed only through setOnline; unregisterSip clears it.
	 */
	private boolean online = false;

	Handler handler = new KillProcessHandler(this);

	private boolean ended = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.warn("VideoActivity", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("VideoActivity", "jdx, VideoActivity onCreate ");

		// Window features must be requested before setContentView, so the title is removed and the
		// fullscreen and keep-screen-on flags are added at the top of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_view);

		// Registered for the whole life of the activity and unregistered in onDestroy.
		registerNetworkReceiver();

		// Must run before the drawing view below is sized from screenWidth and screenHeight.
		readScreenSpec();

		app = (MyApplication) this.getApplicationContext();

		app.setVideoReady(true);

		// get sipsdk and surface for localVideo and remoteVideo
		sipSdk = app.getSipSdk();
		localSurface = app.getLocalRenderer();
		remoteSurface = app.getRemoteRenderer();

		localCaseLayout = (FrameLayout) this
				.findViewById(R.id.view_local_case);
		remoteCaseLayout = (FrameLayout) this
				.findViewById(R.id.view_remote_case);

		// A View can have only one parent, and addView on an attached surface throws
		// IllegalStateException, so any earlier parent gives them up first.
		if (localSurface.getParent() != null) {
			((ViewGroup) localSurface.getParent()).removeView(localSurface);
		}

		if (remoteSurface.getParent() != null) {
			((ViewGroup) remoteSurface.getParent()).removeView(remoteSurface);
		}

		localCaseLayout.addView(localSurface);
		remoteCaseLayout.addView(remoteSurface);

		// The preview window is handed to the SDK before initCamera selects the device that will
		// render into it.
		sipSdk.setLocalVideoWindow(localSurface);
		
		// initialize camera, front or back depending on frontCamera
		initCamera(sipSdk);

		inflater = LayoutInflater.from(this);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Call audio is routed as a communication session, and the volume keys are bound to the
		// voice-call stream on the next step.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		// Places the remote surface in the media overlay layer so it draws above the local video
		// surface.
		remoteSurface.setZOrderMediaOverlay(true);
		remoteSurface.setVisibility(View.VISIBLE);

		// The menu overlay fills the whole window and is added on top of the content view.
		guideLayout = (FrameLayout) inflater.inflate(R.layout.video_menu_ne,
				null);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		addContentView(guideLayout, layoutParams);
		guideNorthLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_N_layout);
		guideNorthEastLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_NE_layout);
		guideEastLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_E_layout);
		guideSouthEastLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_SE_layout);
		guideSouthLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_S_layout);
		guideSouthWestLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_SW_layout);
		guideWestLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_W_layout);
		guideNorthWestLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_NW_layout);
		guideSkyLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_Sky_layout);
		guideLandLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_land_layout);
		guideFrontLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_F_layout);
		guideBackLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_B_layout);
		guideOkLayout = (LinearLayout) guideLayout
				.findViewById(R.id.guide_OK_layout);
		chatMessageLayout = (LinearLayout) guideLayout
				.findViewById(R.id.chat_message_text_layout);
		drawModeText = (TextView) guideLayout
				.findViewById(R.id.drawmode_simpletxt);
		drawModeText.setVisibility(View.INVISIBLE);
		flashButton = (ImageButton) guideLayout.findViewById(R.id.Flash);
		flashButton.setOnClickListener(this);
		flashOnButton = (ImageButton) guideLayout.findViewById(R.id.Flashon);
		flashOnButton.setOnClickListener(this);
		exitButton = (ImageButton) guideLayout.findViewById(R.id.Exit_video);
		exitButton.setOnClickListener(this);
		muteVideoButton = (ImageButton) guideLayout
				.findViewById(R.id.mute_video);
		muteVideoButton.setOnClickListener(this);
		muteVideoStopButton = (ImageButton) guideLayout
				.findViewById(R.id.mute_video_stop);
		muteVideoStopButton.setOnClickListener(this);

		soundOffButton = (ImageButton) guideLayout
				.findViewById(R.id.Soundonoff);
		soundOffButton.setOnClickListener(this);
		soundOnButton = (ImageButton) guideLayout
				.findViewById(R.id.Soundonoff_on);
		soundOnButton.setOnClickListener(this);
		cameraSwitchButton = (ImageButton) guideLayout
				.findViewById(R.id.cSwitch);
		cameraSwitchButton.setOnClickListener(this);
		recIndicator = (ImageView) guideLayout.findViewById(R.id.rec);
		toolLayout = (LinearLayout) guideLayout
				.findViewById(R.id.tool_layout4);
		chatMessageText = ((TextView) chatMessageLayout
				.findViewById(R.id.chat_message_text));
		// Touches on the drawing view and on the local surface both go to onTouch. The view stays
		// invisible until showDrawMode.
		drawView = new DrawingView(this);
		drawView.setOnTouchListener(this);
		localSurface.setOnTouchListener(this);
		FrameLayout.LayoutParams drawlayout = new FrameLayout.LayoutParams(
				screenWidth, screenHeight);
		addContentView(drawView, drawlayout);
		// A fixed id lets the drawing view be found by id.
		drawView.setId(drawViewId);
		drawView.setVisibility(View.INVISIBLE);

		// set guideLayout on top
		guideLayout.bringToFront();

		// Only the second mute flag is set here; unmuteVideo, showRemoteVideo and endCallAndExit
		// all pass false for it later.
		sipSdk.muteSession(1L,false,true,false,false);
	}

	// notify host that local device is going to background
	@Override
	protected void onPause ()
	{
		super.onPause();
		Logger.debug("VideoActivity", "jdx, onPause()");
		// onResume sets paused back to false after its other work.
		paused = true;
		sendBackgroundAck(codeOne); // notify host that agent android is going to background
	}

	@Override
	protected void onResume() {
		// every time resume from background, notify host android device is ready
		super.onResume();
		
		// flash record indicator
		if(notRecording){
			// Stage 0 starts the indicator with the full-alpha animation instead of the fading
			// one.
			flashRecIndicator(0);
		}
		
		// acquire audio mode
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		
		sendBackgroundAck(codeZero); // notify host that agent android is resuming 
		
		// Registration happens on resume but removal happens only in onDestroy, and the null check
		// keeps a single receiver across many resumes.
		registerMessageReceiver();
		paused = false;
		sipSdk.setVideoDeviceId(2); // apply no camera first
		sipSdk.setVideoDeviceId(frontCamera ? 1:0); // reset camera id to front or back

		// get current time when call start
		if (startMillis == 0){
		startMillis = System.currentTimeMillis();	
		Date date2 = new Date(startMillis);
		// The placement and order of "HH:mm:ss" decides what portion of the time will be displayed
		SimpleDateFormat simpleDateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		startTime = simpleDateFor.format(date2);
		}
		
	}

	/**
	 * The dialog cannot be cancelled, so the back key and outside touches leave it open; it closes
	 * only through VideoCloseClickListener. The end-of-screen message is shown after show().
	 */
	public void showAbnormalDialog() {
		abnormalDialog = new AbnormalDialog(this);
		abnormalDialog.setCancelable(false);
		abnormalDialog.setClickListener(new VideoCloseClickListener(this));
		abnormalDialog.show();
		abnormalDialog.showScreenEndMessage();
	}

	/**
	 * Acknowledges a guide with command 19 and echoes the guide code as data.
	 */
	public void sendGuideAck(char guide) {
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 19);
		intent.putExtra("data", guide);
		sendBroadcast(intent);
	}

	// shows the guide for the given code, hidden again after 3.5 seconds
	public void showGuide(char guide, String message) {
		// Two animations are loaded on every call: fade_in shows the new panel now, and fade_out
		// is kept for the delayed hide.
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		Animation anim1 = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		// Cancelling the pending hide stops an older timer from fading out the panel chosen below.
		if (guideHideTask != null) {
			guideHideTask.cancel();
			guideTimer.cancel();
		}
		guideHideTask = null;
		guideTimer = null;
		if (previousGuideLayout != null) {
			previousGuideLayout.setVisibility(View.INVISIBLE);
			previousGuideLayout = null;
		}
		if (currentGuideLayout != null) {
			currentGuideLayout.setVisibility(View.INVISIBLE);
			currentGuideLayout = null;
		}
		// Mapping: 0 front, 1 back, 11 sky, 12 land, 22 chat. Codes 2 to 10 form a three-by-three
		// grid, with 2 NW, 3 N and 4 NE on top, 5 W, 6 OK and 7 E in the middle, and 8 SW, 9 S and
		// 10 SE at the bottom. Any other code shows no panel but is still acknowledged and still
		// schedules a hide.
		switch (guide) {
		case 0:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideFrontLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 1:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideBackLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 2:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideNorthWestLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 3:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideNorthLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 4:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideNorthEastLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 5:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideWestLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 6:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideOkLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 7:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideEastLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 8:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideSouthWestLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 9:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideSouthLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 10:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideSouthEastLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 11:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideSkyLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 12:
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = guideLandLayout;
			currentGuideLayout.startAnimation(anim);
			break;
		case 22:
			// chat message
			previousGuideLayout = currentGuideLayout;
			currentGuideLayout = chatMessageLayout;
			currentGuideLayout.startAnimation(anim);
			if (chatMessageText != null) {
				chatMessageText.setText(message);
				break;
			}
			Logger.debug("VideoActivity", "mChatMessage is null");
			break;
		default:
			break;
		}
		// A chat message is acknowledged with command 23 and no data; every other code, including
		// unknown ones, is echoed back through command 19.
		if (guide == 22) {
			sendChatAck();
		} else {
			sendGuideAck(guide);
		}
		// java.util.Timer runs DelayedAnimationTask on its own background thread 3500 ms after
		// this call, with the fade_out animation.
		anim.setAnimationListener(new GuideShowAnimationListener(this));
		anim1.setAnimationListener(new GuideHideAnimationListener(this));
		guideHideTask = new DelayedAnimationTask(this, anim1);
		guideTimer = new Timer();
		guideTimer.schedule(guideHideTask, 3500L);
	}

	/**
	 * Fades the draw mode label in when drawModeOn is true and out when it is false, so callers
	 * must set the flag first, as showDrawMode and hideDrawMode do.
	 */
	public void animateDrawModeMenu() {
		Logger.debug("DrawP", "jdx, drawModeMenu()");
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		Animation anim1 = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		anim.setAnimationListener(new ShowOnEndListener(this));
		anim1.setAnimationListener(new HideOnEndListener(this));
		if (drawModeOn) {
			drawModeText.startAnimation(anim);
		} else {
			drawModeText.startAnimation(anim1);
		}
	}

	/**
	 * Acknowledges a chat message with command 23 and no data.
	 */
	public void sendChatAck() {
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 23);
		sendBroadcast(intent);
	}

	/**
	 * Cycles rotation 0, 90, 180, 270 and back to 0. The value is only logged, and the broadcast
	 * with command 27 carries no data.
	 */
	public void rotateVideo() {
		rotation = rotation >=270? 0: (rotation+90);

		Logger.debug("VideoActivity", "jdx, " + rotation);
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 27);
		sendBroadcast(intent);
	}
	
	/**
	 * Command 8 sets stroke width, 9 sets colour and 7 clears the canvas; any other command is
	 * drawn with the given coordinates. With the front camera, x values are mirrored against
	 * screenWidth and kept in ascending order: with width 1080, x1 100 and x2 400 become 980 and
	 * 680, then swap to x1 680 and x2 980.
	 */
	final void handleDrawCommand(byte drawCommand, short x1,
			short y1, short x2, short y2, int width, int color)
	{
		if (drawCommand == 8) {
			drawView.setStrokeWidth(width);
		} else if (drawCommand == 9) {
			drawView.setColor(color);
		} else if (drawCommand == 7) {
			drawView.clear();
			drawView.invalidate();
		}else {
				if (frontCamera){
				// mirror x coordinates for the front camera image
				short mirroredX1, mirroredX2;
				mirroredX1 = (short)(screenWidth - x1);				
				mirroredX2 = (short)(screenWidth - x2);
					
				// swap x1,x2 if x1 is larger than x2
				if(mirroredX1>mirroredX2){
				x1 = mirroredX2;
				x2 = mirroredX1;
				}else{
					x1 = mirroredX1;
					x2 = mirroredX2;
					}
				
				}
				drawView.handleEvent(drawCommand, x1, y1, x2, y2,
						width, color);
				drawView.invalidate();
			}
	}
	
	/**
	 * Reads the default display metrics into the static screen size. For example, 1080 px at
	 * density 3.0 gives 360 dip. It runs in onCreate before anything uses the size.
	 */
	public void readScreenSpec() {
		Logger.debug("VideoActivity", "jdx, getScreenSpec()");
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		dipHeight = (int) (screenHeight / density);
		dipWidth = (int) (screenWidth / density);
		Logger.debug("VideoActivity", "jdx, deviceScreen : " + screenWidth
				+ " " + screenHeight);
		Logger.debug("VideoActivity", "jdx, dip : " + dipWidth + " "
				+ dipHeight);
	}
	
	/**
	 * The toast always appears. While video is muted nothing else happens and flashOn stays false;
	 * otherwise the buttons swap and command 7 is sent with data 1.
	 */
	public void turnFlashOn() {
		// Feature: update plan showing toast
		Toast.makeText(this, R.string.update_plan_msg, Toast.LENGTH_SHORT)
				.show();
		
		if (!muted) {
			flashButton.setVisibility(View.VISIBLE);
			flashOnButton.setVisibility(View.INVISIBLE);

			Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
			intent.putExtra("command", (char) 7);
			intent.putExtra("data", (char) 1);
			sendBroadcast(intent);

			flashOn = true;
		}

	}

	/**
	 * Same as turnFlashOn, but it shows the "on" button again, sends command 7 with data 0 and
	 * clears flashOn, again only when video is not muted.
	 */
	public void turnFlashOff() {
		// Feature: update plan showing toast
		Toast.makeText(this, R.string.update_plan_msg, Toast.LENGTH_SHORT)
				.show();

		if (!muted) {
			try {
				Logger.debug("df", "jdx, offflash...success");
			} catch (Exception e) {
				Logger.debug("df", "jdx, offflash..."+e.toString());
				Logger.errorOff("df", "jdx, offflash..."+e.toString());
			}

			flashButton.setVisibility(View.INVISIBLE);
			flashOnButton.setVisibility(View.VISIBLE);

			Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
			intent.putExtra("command", (char) 7);
			intent.putExtra("data", (char) 0);
			sendBroadcast(intent);

			flashOn = false;
		}

	}



	/**
	 * Shows the toast, and when video is not muted sends command 5 with no data.
	 */
	public void sendFocusAck() {
		// Feature: update plan showing toast
		Toast.makeText(this, R.string.update_plan_msg, Toast.LENGTH_SHORT)
				.show();

		if (!muted) {

			Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
			intent.putExtra("command", (char) 5);

			sendBroadcast(intent);
		}

	}

	/**
	 * Builds a new non-cancellable dialog each time. The secondary button gets CloseClickListener
	 * and the primary button gets StopClickListener.
	 */
	public void showExitDialog() {

		exitDialog = new DisconnectDialog(this);

		exitDialog.setCancelable(false);

		// set dialog button action
		exitDialog.setSecondaryListener(new CloseClickListener(this));
		exitDialog.setPrimaryListener(new StopClickListener(this));

		exitDialog.show();

	}

	/**
	 * Steps run in this order: outgoing video on session 1 stops, the call is hung up, the server
	 * registration is dropped, and the call manager is deleted last.
	 */
	public void unregisterSip() {
		Logger.debug("VideoActivity", "jdx, unRegisterSip   isOnline() : "
				+ online);
		setOnline(false);
		Logger.debug("VideoActivity", "jdx, unRegisterServer()..");
		sipSdk.sendVideo(1L, false);
		sipSdk.hangUp(1L);
		sipSdk.unRegisterServer();
		sipSdk.DeleteCallManager();
	}

	public long endTime;
	
	// compute the call duration
	public void computeCallDuration() {
		endTime = System.currentTimeMillis();
		Date date = new Date(endTime);
		// The placement and order of "HH:mm:ss" decides what portion of the time will be displayed
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		endTimeString = simpleDateFormat.format(date);
		// compute the call duration representing string 
		long calltime = endTime - startMillis;
		StringBuilder time = new StringBuilder();
		long hour = ((calltime / (1000*3600)) % 24);
		if (hour < 10) {
			time.append("0");
		}
		time.append(hour + ":");
		long minute = (calltime / (1000*60)) % 60;
		if (minute < 10) {
			time.append("0");
		}
		time.append(minute + ":");
		long second = (calltime / 1000) % 60;
		if (second < 10) {
			time.append("0");
		}
		time.append(second);
		callTimeString = time.toString();
	}

	/**
	 * Set by computeCallDuration, as is endTimeString below; endCallAndExit passes both to
	 * EndActivity.
	 */
	public String callTimeString;
	
	public String endTimeString;
	
	void setOnline(boolean online) {
		this.online = online;
	}
	
	/**
	 * Rebuilds the audio codec list in the order 8, 0, 101 with echo cancellation on, and reduces
	 * the video list to 125. It applies bitrate, frame rate and resolution, logs the resolution
	 * result, and updates call 1 for audio and video. The camera then passes through device 2 to
	 * device 1 or 0. The static frontCamera is left unchanged; only the SDK device follows
	 * useFrontCamera.
	 */
	public void resetCodec(int videoBitrate, int frameRate, int resolution,boolean useFrontCamera){
		Logger.debug("VideoActivity", "jdx, resetCodec");
		
		sipSdk.clearAudioCodec();
		sipSdk.addAudioCodec(8);
		sipSdk.addAudioCodec(0);
		sipSdk.addAudioCodec(101);
		sipSdk.enableAEC(true);
		sipSdk.clearVideoCodec();
		sipSdk.addVideoCodec(125);
		sipSdk.setVideoBitrate(videoBitrate);
		sipSdk.setVideoFrameRate(frameRate);
		int x = sipSdk.setVideoResolution(resolution);
		
		Logger.debug("VideoActivity", "jdx, setVideoResolution : " + x);
		sipSdk.updateCall(1L, true, true);//audio, video
		sipSdk.setVideoDeviceId(2);//dummy camera
		Logger.debug("VideoActivity", "jdx, resetCodec isFrontCamera"+useFrontCamera);
		// set camera id back to front or back
		sipSdk.setVideoDeviceId(useFrontCamera ? 1:0);
	}

	/**
	 * Runs only while ended is false. The exit button path sends command 44 and any other path
	 * sends command 3. The static camera side is then reset to back, mute flags are cleared and
	 * SIP is torn down. computeCallDuration must run before the extras are read, because it fills
	 * endTimeString and callTimeString.
	 */
	void endCallAndExit(boolean clicked) {
		// clicked tells the exit button apart from the hang-up logic

		if (!ended) {
			if (clicked) {
				Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
				intent.putExtra("command", (char) 44);
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
				intent.putExtra("command", (char) 3);
				sendBroadcast(intent);
			}
			frontCamera = false;
			Intent intent = new Intent(VideoActivity.this, EndActivity.class);
			sipSdk.muteSession(1L,false,false,false,false);

			unregisterSip();
			computeCallDuration();
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTimeString);
			intent.putExtra("sendTime", callTimeString);
			startActivity(intent);
			finish();
		}

	}

	private BroadcastReceiver networkReceiver;

	/**
	 * Registers with VideoEditionService.MESSAGE_PERMISSION, so Android delivers only broadcasts
	 * from senders that hold that permission.
	 */
	private void registerMessageReceiver() {
		if (messageReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("net.jallanor.videoeditionandroid.ACTION_MASSAGE");
			messageReceiver = new VideoCommandReceiver(this);
			registerReceiver(messageReceiver, filter, VideoEditionService.MESSAGE_PERMISSION, null);
		}
	}

	private void unregisterMessageReceiver() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}

	/**
	 * Creates a new receiver on each call for connectivity and headset-plug events; onCreate calls
	 * it once and onDestroy unregisters it.
	 */
	public void registerNetworkReceiver() {
		networkReceiver = new NetworkChangeReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(networkReceiver, filter);
	}

	private TimerTask autoHideTask;

	/**
	 * Unregisters both receivers, cancels the auto-hide task and the guide timer, and clears
	 * MainActivity's static SIP user and server address before calling the superclass.
	 */
	@Override
	protected void onDestroy() {
		Logger.info("VideoActivity", "jdx, VideoActivity onDestroy ");
		Logger.infoOff("VideoActivity", "jdx, VideoActivity onDestroy ");
		unregisterMessageReceiver();
		if (autoHideTask != null) {
			autoHideTask.cancel();
		}
		if (guideTimer != null) {
			guideTimer.cancel();
		}
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		MainActivity.sipUserId = null;
		MainActivity.sipServerAddress = null;
		audioManager = null;
		super.onDestroy();
	}

	/**
	 * The back key opens the exit dialog on key down and is always consumed; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.info("VideoActivity", "jdx, onKeyDown keyCode " + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// called when draw mode is turned on
	final void showDrawMode() {
		// Order matters: animateDrawModeMenu reads drawModeOn, so the flag is set first. Command 9
		// then reports draw mode on with data 1.
		drawView.setVisibility(View.VISIBLE);
		drawModeOn = true;
		animateDrawModeMenu();
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 9);
		intent.putExtra("data", (char) 1);
		sendBroadcast(intent);
	}

	/**
	 * Clears the strokes as it hides the view, so the next draw session starts blank, and reports
	 * command 9 with data 0.
	 */
	final void hideDrawMode() {
		drawView.setVisibility(View.INVISIBLE);
		drawView.clear();
		drawModeOn = false;
		animateDrawModeMenu();
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 9);
		intent.putExtra("data", (char) 0);
		sendBroadcast(intent);		
	}
	
	/**
	 * Returns true for every event, so touches on the drawing view and the local surface are
	 * consumed and do not reach the views below.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.debug("VideoActivity", "jdx, onTouch() v: " + v.getId()
				+ ", localvideosurface: " + localSurface.getId());
		if (WrapMotionEvent.wrap(event).getAction() == MotionEvent.ACTION_DOWN) {
			v.getId();
		}
		return true;
	}

	// audio track
	public void turnSoundOff() {
		// Turns the speakerphone off, swaps the two sound buttons and reports command 31 with data
		// 0.
		speakerOn = false;
		soundOffButton.setVisibility(View.INVISIBLE);
		soundOnButton.setVisibility(View.VISIBLE);

		audioManager.setSpeakerphoneOn(false);


		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 31);
		intent.putExtra("data", (char) 0);
		sendBroadcast(intent);
	}

	/**
	 * Turns the speakerphone on, swaps the buttons back and reports command 31 with data 1.
	 */
	public void turnSoundOn() {
		speakerOn = true;
		soundOffButton.setVisibility(View.VISIBLE);
		soundOnButton.setVisibility(View.INVISIBLE);

		audioManager.setSpeakerphoneOn(true);

		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 31);
		intent.putExtra("data", (char) 1);
		sendBroadcast(intent);
	}

	/**
	 * Reports foreground or background with command 33, using the codes sent by onPause and
	 * onResume.
	 */
	private void sendBackgroundAck(char background) {
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 33);
		intent.putExtra("data", background);
		Logger.debug("VideoActivity", "jdx, sendhomeack");
		sendBroadcast(intent);		
	}
	
	/**
	 * The local preview is hidden during the switch and shown again after it. onClick passes the
	 * field, so the parameter and this.sipSdk are the same SDK. Device 1 is used for the front
	 * camera and device 0 for the back camera.
	 */
	void switchCamera(PortSipSdk sipSdk) {

		this.sipSdk.displayLocalVideo(false);
		if (frontCamera) { // front camera on, switch to back camera
			Logger.debug("VideoActivity", "jdx, isfrontcamera: " + frontCamera);
			sipSdk.setVideoDeviceId(0);

			sipSdk.setVideoOrientation(0);
			frontCamera = false;
		} else { // front camera off, switch to front camera
			Logger.debug("VideoActivity", "jdx, isfrontcamera: " + frontCamera);
			sipSdk.setVideoDeviceId(1);

			sipSdk.setVideoOrientation(0);
			
			frontCamera = true;
		}
		
		this.sipSdk.displayLocalVideo(true);
	}
	
	/**
	 * Chooses device 1 when the static frontCamera is true and device 0 otherwise, with
	 * orientation 0 in both cases.
	 */
	private void initCamera(PortSipSdk sipSdk) {
		Logger.debug("VideoActivity", "jdx, initCamera: " +frontCamera);
		if (frontCamera){
		sipSdk.setVideoOrientation(0);
		sipSdk.setVideoDeviceId(1);
		} else {
			sipSdk.setVideoOrientation(0);
			sipSdk.setVideoDeviceId(0);
		}
	}

	public void hideRemoteVideo() {
		// the agent's video is no longer received; the phone's own video stays as muted left it
		sipSdk.muteSession(1L,false,false,true,muted);
		// The remote frame shrinks to 1 by 1 pixel at a 3 dp margin, so the surface stays attached
		// while hidden; command 15 is then sent with data 0.
		int remoteMargin = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
						getResources().getDisplayMetrics());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		// margin for view_remote_case
		lp.setMargins(remoteMargin, remoteMargin, 0, 0);
		remoteCaseLayout.setLayoutParams(lp);
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 15);
		intent.putExtra("data", (char) 0);
		sendBroadcast(intent);
	}

	/**
	 * alpha's listener gets alphas, alphas' listener gets alpha, and alphaF's listener gets
	 * alphaF, so each listener has the next animation to start. Stage 0 starts with alphaF and any
	 * other stage starts with alphas.
	 */
	public void flashRecIndicator(final int stage){
		Animation alphas = AnimationUtils.loadAnimation(this,R.anim.dec_alpa);
		Animation alpha =  AnimationUtils.loadAnimation(this,R.anim.inc_alpa);
		Animation alphaF =  AnimationUtils.loadAnimation(this,R.anim.alphafull);
		alpha.setAnimationListener(new ShowThenAnimateListener(this,alphas
				));
		alphas.setAnimationListener(new HideOrRepeatAnimationListener(this,alpha
				));
		alphaF.setAnimationListener(new	ShowAndRestartAnimationListener(this,alphaF));
		if(stage==0){
			recIndicator.startAnimation(alphaF);
		}else
		recIndicator.startAnimation(alphas);
	}
	
	
	/**
	 * Draw mode label inside the overlay; onCreate hides it at first.
	 */
	TextView drawModeText;

	/**
	 * Each toggle has two buttons, one for each state, and both ids lead to the same toggle, so
	 * whichever button is visible works.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();

		if (id == R.id.Flash) {
			Logger.debug("VideoActivity", "Flash Click");
			if (!flashOn) {
				turnFlashOn();
			} else {
				turnFlashOff();
			}
		} else if (id == R.id.Flashon) {
			if (!flashOn) {
				turnFlashOn();
			} else {
				turnFlashOff();
			}
		} else if (id == R.id.Exit_video) {
			showExitDialog();
		} else if (id == R.id.Soundonoff) {
			if (speakerOn) {
				turnSoundOff();
			} else {
				turnSoundOn();
			}
		} else if (id == R.id.Soundonoff_on) {
			if (speakerOn) {
				turnSoundOff();
			} else {
				turnSoundOn();
			}
		} 
		else if (id == R.id.cSwitch) {
			switchCamera(sipSdk);
		} 
		else if (id == R.id.mute_video) {
			if (!muted) {
				muteVideo();
			} else {
				unmuteVideo();
			}
		} else if (id == R.id.mute_video_stop) {
			if (!muted) {
				muteVideo();
			} else {
				unmuteVideo();
			}
		}
	}

	/**
	 * Sets the fifth mute flag, the phone's own video. muted is set before animateMuteMenu so the
	 * toolbar fades in. Command 11 is sent with data 1.
	 */
	public void muteVideo() {
		sipSdk.muteSession(1L,false,false,false,true);
		muted = true;
		animateMuteMenu();
		muteVideoButton.setVisibility(View.VISIBLE);
		muteVideoStopButton.setVisibility(View.INVISIBLE);

		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 11);
		intent.putExtra("data", (char) 1);
		sendBroadcast(intent);
	}

	/**
	 * Clears every mute flag, fades the toolbar out, swaps the buttons back and sends command 11
	 * with data 0.
	 */
	public void unmuteVideo() {
		sipSdk.muteSession(1L,false,false,false,false);
		muted = false;
		animateMuteMenu();
		muteVideoButton.setVisibility(View.INVISIBLE);
		muteVideoStopButton.setVisibility(View.VISIBLE);

		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 11);
		intent.putExtra("data", (char) 0);
		sendBroadcast(intent);
	}

	/**
	 * Fades the toolbar in while muted and out otherwise, so muted must already hold the new
	 * state.
	 */
	public void animateMuteMenu() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		Animation anim1 = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		anim.setAnimationListener(new ToolbarShowAnimationListener(this));
		anim1.setAnimationListener(new ToolbarHideAnimationListener(this));
		if (muted) {
			toolLayout.startAnimation(anim);
		} else {
			toolLayout.startAnimation(anim1);
		}
	}

	/**
	 * Keeps the own-video flag as muted left it and sizes the remote frame to 176 by 144 dp at a 3
	 * dp margin; at density 2.0 that is 352 by 288 px with a 6 px margin. The frame is then raised
	 * above its siblings and command 15 is sent with data 1.
	 */
	public void showRemoteVideo() {
		Logger.debug("VideoActivity", "jdx, showRemoteVideo()");
		sipSdk.muteSession(1L,false,false,false,muted);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int remoteWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				176, displayMetrics);
		int remoteHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				144, displayMetrics);
		int remoteMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				remoteWidth, remoteHeight);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		// margin for view_remote_case
		lp.setMargins(remoteMargin,//left
						remoteMargin,//top
						0,
						0);
		remoteCaseLayout.setLayoutParams(lp);
		remoteCaseLayout.bringToFront();
		Intent intent = new Intent("net.jallanor.videoeditionandroid.LOGIN_MASSAGE_ACK");
		intent.putExtra("command", (char) 15);
		intent.putExtra("data", (char) 1);
		sendBroadcast(intent);
	}
}
