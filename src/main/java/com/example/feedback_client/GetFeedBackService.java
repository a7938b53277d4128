/*
 * Fetches feedback replies from a backend over HTTP POST and hands them on in one of two ways.
 * When started, it posts the stored uid, product name and last message time once on a new thread.
 * The result goes to the handler as message 1, which puts the replies in front of the chat history
 * file and stops the service. While bound, a worker thread re-posts the same payload every
 * intervalMs milliseconds and sends message 2, which broadcasts non-empty replies under
 * UPDATE_ACTION. postReply is the shared network step: it leaves the decoded reply in
 * feedbackData, which the handler reads next.
 */
package com.example.feedback_client;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.lib.request.Backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import util.FeedbackJson;
import util.FeedbackCodec;
import util.SearchUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedBackService extends Service {
	/**
	 * Computed once, when this class is first loaded, so a later change to
	 * MainActivity.productName does not alter it; the activity's receiver filter uses this same
	 * constant.
	 */
	public static final String UPDATE_ACTION = "feedback.intent.action.UPDATE." + MainActivity.productName;
	/**
	 * 600000 ms is ten minutes between polls.
	 */
	public int intervalMs = 600000;
	/**
	 * Written by network threads in postReply and read on the main thread by the handler; it is
	 * null after a failed decode or after onDestroy.
	 */
	public String feedbackData;
	public Handler handler;
	private SharedPreferences prefs;
	public JSONObject payload;
	public String chatData;
	private Thread worker;
	private volatile boolean running = false;

	@Override
	public final void onCreate() {
		super.onCreate();

		this.payload = new JSONObject();
		this.prefs = getSharedPreferences("cache", MODE_PRIVATE);
		try {
			this.payload.put("uid", FeedbackJson.getUid(this));
			this.payload.put("product_name", MainActivity.productName);
			// The time defaults to 0 when the activity has not yet saved a message time.
			this.payload.put("time", this.prefs.getLong("time", 0L));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (this.handler == null) {
			// The no-argument Handler uses the looper of the creating thread, and onCreate runs on
			// the main thread, so handleMessage runs there.
			this.handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 1:
							if (TextUtils.isEmpty(GetFeedBackService.this.feedbackData)) {
								GetFeedBackService.this.stopSelf();
								return;
							}
							// Merge the received replies into the stored chat history
							final String replies = GetFeedBackService.this.feedbackData;
							new Thread(new Runnable() {
								@Override
								public final void run() {
									// Merges run one at a time, each on its own list: the stopSelf of one
									// lets onDestroy clear the service's fields while another still runs.
									synchronized (GetFeedBackService.class) {
										ArrayList history = new ArrayList();
										GetFeedBackService.this.chatData = SearchUtils.readFile(GetFeedBackService.this, MainActivity.productName + "/CHATDATA.txt");
										if ((GetFeedBackService.this.chatData != null) && (!GetFeedBackService.this.chatData.equals(""))) {
											history.addAll(FeedbackJson.parseItems(GetFeedBackService.this.chatData));
										}
										// Replies go in at index 0, so the list stays newest
										// first: a file of [A, B] and a reply [C] become [C, A,
										// B].
										history.addAll(0, FeedbackJson.parseJsonItems(replies));
										JSONArray jsonItems = FeedbackJson.toJsonArray(history);
										SearchUtils.saveFile(GetFeedBackService.this, jsonItems.toString(),
												MainActivity.productName + "/CHATDATA.txt");
										// The merged list has already been written, so it is emptied
										// before the service stops.
										history.clear();
										GetFeedBackService.this.stopSelf();
									}
								}
							}).start();
							return;
						case 2:
							Intent intent = new Intent(UPDATE_ACTION);
							if ((GetFeedBackService.this.feedbackData != null) && (!GetFeedBackService.this.feedbackData.equals(""))) {
								intent.putExtra("data", GetFeedBackService.this.feedbackData);
								// setPackage limits delivery to receivers in this app.
								intent.setPackage(getPackageName());
								GetFeedBackService.this.sendBroadcast(intent);
							}
							return;
					}
				}
			};
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public final void run() {
				// The request runs off the main thread because Android refuses network access on
				// it.
				GetFeedBackService.this.postReply(1, GetFeedBackService.this.payload.toString());
			}
		}.start();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * type becomes msg.what for the handler: 1 merges the reply and stops, 2 broadcasts it. A null
	 * encoding, a non-200 status or any exception ends the call without a message.
	 */
	public final void postReply(int type, String data) {
		try {
			HttpURLConnection httpURLConnection = (
					HttpURLConnection) new URL(Backend.url("https://service.example/feedback_reply.php")).openConnection();
			// The same 5000 ms limit applies to connecting and to each read.
			int timeout = 5000;
			httpURLConnection.setConnectTimeout(timeout);
			httpURLConnection.setReadTimeout(timeout);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpURLConnection.setRequestProperty("Charset", "utf-8");
			httpURLConnection.connect();
			OutputStream outputStream = httpURLConnection.getOutputStream();
			try {
				data = FeedbackCodec.encode(data);
				if (data == null) {
					return;
				}

			} catch (Exception encodeException) {
				// On an encoding failure the unencoded payload is sent
			}
			outputStream.write(data.getBytes());
			if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}

			InputStream inputStream = httpURLConnection.getInputStream();
			byte[] buffer = new byte[8192];
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			while (true) {
				// read returns -1 at end of stream, which ends the loop.
				int count = inputStream.read(buffer, 0, 8192);
				if (count <= 0) {
					break;
				}
				byteStream.write(buffer, 0, count);
			}

			// The body is Base64 text, and the decoded bytes are passed on to decode.
			byte[] response = android.util.Base64.decode(byteStream.toByteArray(), Base64.DEFAULT);
			try {
				// If decoding fails, feedbackData is emptied and the message is still sent, so
				// no earlier reply is merged or broadcast again.
				this.feedbackData = FeedbackCodec.decode(response);
			} catch (Exception decodeException) {
				decodeException.printStackTrace();
				this.feedbackData = null;
			}
			inputStream.close();
			outputStream.close();
			httpURLConnection.disconnect();
			Message msg = new Message();
			msg.what = type;
			// The message carries no data; the handler reads the feedbackData set just above.
			this.handler.sendMessage(msg);
		} catch (MalformedURLException malformedURLException) {
			malformedURLException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final IBinder onBind(Intent intent) {
		// While a poller thread exists, a further bind does not start another.
		if (this.worker != null) {
			return null;
		}

		// Poll for replies while a client stays bound
		this.running = true;
		this.worker = new Thread() {
			@Override
			public final void run() {
				// running is volatile so onUnbind's write is seen here. It is checked only before
				// each round, so the thread may sleep up to intervalMs before it ends.
				while (GetFeedBackService.this.running) {
					try {
						// The payload is rebuilt each round so a newer time saved by the activity
						// is sent.
						GetFeedBackService.this.prefs = GetFeedBackService.this.getSharedPreferences("cache", MODE_PRIVATE);
						try {
							GetFeedBackService.this.payload.put("uid", FeedbackJson.getUid(GetFeedBackService.this.getApplicationContext()));
							GetFeedBackService.this.payload.put("product_name", MainActivity.productName);
							GetFeedBackService.this.payload.put("time", GetFeedBackService.this.prefs.getLong("time", 0L));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						GetFeedBackService.this.postReply(2, GetFeedBackService.this.payload.toString());
						Thread.sleep(GetFeedBackService.this.intervalMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		this.worker.start();

		// A null binder means the client's onServiceConnected is not called.
		return null;
	}

	@Override
	public final boolean onUnbind(Intent intent) {
		this.running = false;
		// Clearing worker lets a later bind start a fresh poller while the old thread finishes its
		// sleep.
		this.worker = null;

		return super.onUnbind(intent);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// A merge thread already running keeps its own copy of the reply.
		this.feedbackData = null;
	}
}
