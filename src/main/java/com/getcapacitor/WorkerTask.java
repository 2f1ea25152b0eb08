/*
 * Runs one of three background jobs whose arguments arrive as untyped positional fields. The
 * update path empties the cache "updates" folder, downloads the APK with progress, checks its hash
 * and signature, and always hands the outcome to UpdateInstallRunnable on the main handler, so all
 * view work is posted rather than done here. The call path forwards four strings to
 * MessageHandler. The reply path posts the text to the messages API, refreshes the sender's
 * notification with either the text or a failure line, and finishes the pending broadcast.
 */
package com.getcapacitor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import app.push.ApiClient;
import app.push.ApiResult;
import app.push.UpdateHelper;
import app.push.UpdateInfo;
import app.push.UpdateInstallRunnable;
import app.push.UpdateStatusRunnable;
import app.ui.ProgressListener;
import support.ProgressView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import notifications.NotificationHelper;
import us.alranex.app.MainActivity;
import us.alranex.app.R;
import us.alranex.app.ReplyReceiver;

/**
 * One task per instance, chosen by a: 0 forwards a call to MessageHandler, 1 sends a notification reply, and
 * any other value downloads and verifies an update. The five Object fields are positional
 * arguments whose types depend on a.
 */
public final class WorkerTask implements Runnable {

	/**
	 * Selects the branch: 0 and 1 are explicit cases, and every other value runs the update
	 * download.
	 */
	public final int a;
	/**
	 * Holds a MainActivity for the update, a MessageHandler for calls, or a Context for replies.
	 */
	public final Object d_2;
	public final Object b;
	public final Object c;
	public final Object e;
	public final Object f;

	/**
	 * Arguments are stored as receiver into d_2 and first through fourth into b, c, e and f. run
	 * casts them according to the chosen branch, so a mismatch fails with ClassCastException only
	 * when the task runs.
	 */
	public WorkerTask(Object receiver, Object first, Object second, Object third, Object fourth, int kind) {
		a = kind;
		d_2 = receiver;
		b = first;
		c = second;
		e = third;
		f = fourth;
	}

	/**
	 * The reply task always runs with a set to 1.
	 */
	public WorkerTask(String replyToId, String replyText, Context context, Map readIds, BroadcastReceiver.PendingResult result) {
		// The reply arguments go into the same slots the general constructor uses, so case 1 reads
		// replyToId from b and the Context from d_2.
		a = 1;
		b = replyToId;
		c = replyText;
		d_2 = context;
		e = readIds;
		f = result;
	}

	@Override
	public final void run() {
		try {
			int kind = this.a;
			Object fourth = this.f;
			Object third = this.e;
			Object second = this.c;
			Object first = this.b;
			Object context = this.d_2;

			switch (kind) {
				default:
					MainActivity activity = (MainActivity) context;
					UpdateInfo info = (UpdateInfo) first;
					ProgressView dialog = (ProgressView) second;
					Button confirm = (Button) third;
					AlertDialog status = (AlertDialog) fourth;
					Handler handler = UpdateHelper.mainHandler;
					File updatesDir = new File(activity.getCacheDir(), "updates");
					//noinspection ResultOfMethodCallIgnored
					updatesDir.mkdirs();
					// listFiles returns null when the directory could not be created or read.
					// Clearing the directory keeps only the APK about to be downloaded.
					File[] existing = updatesDir.listFiles();
					if (existing != null) {
						for (File f : existing) {
							//noinspection ResultOfMethodCallIgnored
							f.delete();
						}
					}
					// The name embeds versionName; for example, versionName 2.1 gives
					// exampleapp-2.1.apk.
					File apk = new File(updatesDir, "exampleapp-" + info.versionName + ".apk");
					// Views are updated through the main handler. Stage 0 is posted before the
					// download and stage 1 before verification.
					handler.post(new UpdateStatusRunnable(dialog, activity, 0));
					String error = null;
					try {
						ExecutorService updateEx = UpdateHelper.executor;
						// The checks below read apk only after this call has returned, and
						// progress reaches the dialog through ProgressListener with kind 3.
						UpdateHelper.downloadFile(info.url, apk, new ProgressListener(dialog, activity, 3));
						handler.post(new UpdateStatusRunnable(dialog, activity, 1));
						// The hash is checked before the signature, and the first failure sets the
						// error. A failing download or check is caught below.
						if (!Intrinsics.areEqual(UpdateHelper.computeSha256(apk), info.sha256)) {
							error = activity.getString(R.string.update_bad_hash);
						} else if (!UpdateHelper.hasMatchingSignature(activity, apk)) {
							error = activity.getString(R.string.update_bad_signature);
						}
					} catch (Throwable e) {
						String message = e.getMessage();
						// A throwable with no message is reported as "network error".
						error = message != null ? message : "network error";
					}
					// This is always posted, and a null error means the APK passed both checks.
					handler.post(new UpdateInstallRunnable(confirm, error, apk, dialog, activity, info, status));
					break;
				case 0:
					MessageHandler receiver = (MessageHandler) context;
					String serviceName = (String) first;
					String methodName = (String) second;
					String callbackId = (String) third;
					String opts = (String) fourth;
					// The four strings pass through in the order service, method, callback id and
					// options.
					receiver.c.a(serviceName, methodName, callbackId, opts);
					break;
				case 1:
					String replyToId = (String) first;
					String replyText = (String) second;
					Context ctx = (Context) context;
					Map readIds = (Map) third;
					BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) fourth;
					int requestCode = ReplyReceiver.REQUEST_CODE;

					// This put declares JSONException, which sneakyThrow lets escape run().
					JSONObject body = new JSONObject().put("receiver_id", replyToId).put("text", replyText).put("via", "notification");

					ApiResult api = ApiClient.post("/api/messages/send", body);
					if (!api.isSuccess()) {
						// A failed call may carry no body, so getValue can be null and is checked
						// before "msg" is read.
						JSONObject errorBody = (JSONObject) api.json.getValue();
						String reason = "";
						if (errorBody != null) {
							String msg = errorBody.optString("msg");
							if (msg != null) reason = msg;
						}
						// A missing body, missing "msg" or blank text is reported as "offline".
						if (StringsKt.isBlank(reason)) reason = "offline";
						// The reason fills the reply_failed string. An error body
						// {"msg":"blocked"} passes "blocked", and no body passes "offline".
						String feedback = ctx.getString(R.string.reply_failed, reason);
						// A non-null line makes showMessage show it in place of the body and alert
						// only once, updating the sender's existing notification instead of adding
						// one.
						NotificationHelper.showMessage(ctx, feedback, readIds);
					} else {
						// On success, the sent text itself becomes the notification's line.
						NotificationHelper.showMessage(ctx, replyText, readIds);
					}
					// The broadcast stays pending until finish is called.
					result.finish();
					break;
			}
		} catch (Throwable t) {
			// Rethrows the original throwable without wrapping it. The throw keyword satisfies the
			// compiler, because sneakyThrow never returns.
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions (such as JSONException) without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so no check runs, and checked exceptions pass as unchecked.
		throw (T) thrown;
	}
}
