package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.jallanor.anysupport.videoedition.ServerInfo;
import net.jallanor.anysupport.videoedition.core.VideoEditionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone around the app (a device is not rebuilt here), on Robolectric as the
 * host: it launches the manifest's launcher activity, follows startActivity to the next screen,
 * resumes the screen below one that finishes (with its result), binds core.VideoEditionService when
 * the app binds it and destroys it when the app unbinds, and carries out typed lines: touches, keys,
 * waits, what the screen shows, and the viewer's commands for the server stand-in.
 */
public class Device {
	final Application app = RuntimeEnvironment.getApplication();
	final SupportServer server;
	final PrintStream out;
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	final List<Integer> requestCodes = new ArrayList<Integer>();
	ServiceController<VideoEditionService> service;
	int unbound, shots;
	/** Intents the app sent to other apps, such as a web page to open. */
	public final List<Intent> sentOut = new ArrayList<Intent>();

	public Device(SupportServer server, PrintStream out) {
		this.server = server;
		this.out = out;
		// frames are drawn as the clock moves, so an endless animation does not hold the main thread
		ShadowChoreographer.setPaused(true);
	}

	/** Points the app's "serverUrl" setting at the server stand-in and starts the launcher activity. */
	public void launch() {
		app.getSharedPreferences("serverUrl", 0).edit()
				.putString("serverUrl", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort())
				.commit();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		settle();
	}

	/** Carries out one typed line; false once it was "quit". */
	public boolean exec(String line) throws Exception {
		String[] words = line.trim().split(" ", 3);
		switch (words[0]) {
		case "type":
			((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
			break;
		case "click":
			find(words[1]).performClick();
			break;
		case "item":
			shadowOf((AlertDialog) dialog()).clickOnItem(Integer.parseInt(words[1]));
			break;
		case "ok":
			((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "back":
			// down and up go to the window that had the focus when the key was pressed
			Dialog focused = dialog();
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (focused != null) {
					focused.dispatchKeyEvent(key);
				} else {
					top().get().dispatchKeyEvent(key);
				}
			}
			break;
		case "pause":
			top().pause().stop();
			break;
		case "resume":
			top().restart().resume();
			break;
		case "wait":
			waitFor(Long.parseLong(words[1]));
			break;
		case "show":
			show();
			break;
		case "viewer":
			server.viewer(line.trim().substring(6).trim());
			break;
		case "quit":
			return false;
		default:
			out.println("unknown line: " + line);
		}
		settle();
		return true;
	}

	/** Lets millis pass, for the main looper and for the app's own threads. */
	public void waitFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			long slice = Math.min(20, end - System.currentTimeMillis());
			Thread.sleep(Math.max(slice, 1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(slice, 1)));
			settle();
		}
	}

	/** The top screen, null once the app has closed. */
	public ActivityController<? extends Activity> top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** The top screen's dialog showing last, if any. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && top() != null && activityOf(shown.get(i).getContext()) == top().get()) {
				return shown.get(i);
			}
		}
		return null;
	}

	static Context activityOf(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	/** The view with that id name (the app's, else Android's), in the showing dialog if any, else on the top screen. */
	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(idName, "id", "android"); // in an alert dialog
		}
		View view = dialog() != null ? dialog().findViewById(id) : null;
		if (view == null) {
			view = top().get().findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + idName);
		}
		return view;
	}

	/** Runs what is posted to the main thread and follows the screens it starts and finishes. */
	public void settle() {
		boolean changed = true;
		while (changed) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			changed = false;
			int unboundNow = shadowOf(app).getUnboundServiceConnections().size();
			if (unboundNow > unbound) {
				unbound = unboundNow;
				stopService();
				changed = true;
			}
			ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
			if (started != null) {
				open(started.intent, started.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 2; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					stack.remove(i).destroy();
					requestCodes.remove(i);
					changed = true;
				}
			}
			if (top() != null && top().get().isFinishing()) {
				closeTop();
				changed = true;
			}
		}
	}

	void open(Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			sentOut.add(intent);
			out.println("sent out: " + intent);
			return;
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		// the launcher reads the server info that the service is made with
		if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
			startService();
		}
		ActivityController<? extends Activity> below = top();
		if (below != null) {
			below.pause();
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
		requestCodes.add(requestCode);
		if (below != null) {
			below.stop();
		}
		out.println("screen: " + type.getSimpleName());
	}

	void closeTop() {
		ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
		int requestCode = requestCodes.remove(requestCodes.size() - 1);
		finished.pause();
		ActivityController<? extends Activity> below = top();
		if (below == null) {
			finished.stop().destroy();
			stopService();
			out.println("app closed");
			return;
		}
		if (requestCode >= 0 && !below.get().isFinishing()) {
			shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(finished.get()).getResultCode(),
					shadowOf(finished.get()).getResultIntent());
		}
		if (!below.get().isFinishing()) {
			startService();
			below.restart().resume();
			out.println("screen: " + below.get().getClass().getSimpleName());
		}
		finished.stop().destroy();
	}

	/** Ends the app as the end of its process would: every screen and the service go. */
	public void shutDown() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i == stack.size() - 1) {
				stack.get(i).pause().stop();
			}
			stack.get(i).destroy();
		}
		stack.clear();
		requestCodes.clear();
		stopService();
	}

	void startService() {
		try {
			ServerInfo.getPort();
		} catch (RuntimeException e) {
			return; // no server info yet: the service can't be made
		}
		if (service == null) {
			service = Robolectric.buildService(VideoEditionService.class).create();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoEditionService.class),
					service.get().onBind(null));
		}
	}

	void stopService() {
		if (service != null) {
			service.destroy();
			service = null;
		}
	}

	/** Prints the top screen, the showing dialog, the visible views, the latest toast and what was sent out. */
	public void show() throws Exception {
		if (top() == null) {
			out.println("screen: none (app closed)");
			return;
		}
		waitFor(50);
		Activity activity = top().get();
		out.println("screen: " + activity.getClass().getSimpleName());
		if (dialog() != null) {
			out.println("dialog:");
			printViews(dialog().getWindow().getDecorView());
		}
		out.println("views:");
		View decor = activity.getWindow().getDecorView();
		printViews(decor);
		out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (Intent intent : sentOut) {
			out.println("sent out: " + intent);
		}
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			String file = "target/screen-" + (++shots) + ".png";
			try (FileOutputStream png = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			out.println("picture: " + file);
		}
	}

	void printViews(View view) {
		if (!view.isShown()) {
			return;
		}
		String name = "";
		try {
			if (view.getId() != View.NO_ID && app.getResources().getResourcePackageName(view.getId()).equals(app.getPackageName())) {
				name = app.getResources().getResourceEntryName(view.getId());
			}
		} catch (RuntimeException e) {
			// not an id of the app's resources
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (!name.isEmpty() || !text.isEmpty()) {
			out.println("  " + (name.isEmpty() ? "-" : name) + (text.isEmpty() ? "" : " \"" + text + "\""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
