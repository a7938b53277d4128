/*
 * Screen for sending an issue or a suggestion, with a newest-first list of sent messages and
 * server replies. init wires the views, fills one FeedbackItem with device and app details, and
 * loads the saved chat history on a background thread. The history is handed to uiHandler as
 * message 300. Submitting posts the encoded item on a worker thread and reports back as 100 on
 * success, which adds the message to the list, or 200 on failure, which keeps the text cached.
 * While started, the activity binds GetFeedBackService so it polls for replies, and registers
 * updateReceiver to put those replies in front and save the newest time. onStop writes the list
 * back to the history file that the service also merges into.
 */
package com.example.feedback_client;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.support.NetworkUtils;
import app.support.DensityUtils;

import app.settings.FeedbackAdapter;
import app.settings.SettingsClickListener;

import com.lib.request.Backend;

import coroutines.ColorUtils2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.ChatItem;

import model.FeedbackItem;

import util.FeedbackJson;
import util.FeedbackCodec;
import util.SearchUtils;
import util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Static and read by the service, so it fixes both the history path and the product sent to
	 * the backend. onCreate replaces it with the package name when the open-activity action is
	 * used.
	 */
	public static String productName = "FeedBack";
	private SharedPreferences.Editor cacheEditor;
	private RadioButton issueButton;
	private RadioButton suggestionButton;
	private FeedbackItem feedbackItem;
	/**
	 * Holds the JSON form of itemList that onStop writes to the history file.
	 */
	private JSONArray savedItems;
	private ProgressDialog progressDialog;
	private Handler uiHandler;
	private String chatDataText;
	private FeedbackAdapter adapter;
	/**
	 * Backs the adapter; new items go to index 0, so it reads newest first.
	 */
	private ArrayList itemList;
	/**
	 * Holds the one item being sent, because toJson reads only index 0; the send thread clears it
	 * in finally.
	 */
	private ArrayList pendingList;

	private ImageView statusImage;
	private TextView statusText;
	private EditText inputField;
	private TextView counterView;
	private TextView submitButton;
	private ImageView clearButton;
	private RadioGroup typeGroup;
	private RelativeLayout footerLayout;
	private ListView listView;

	public String productVersion;
	public String productVersionCode;
	private String content;
	private ChatItem currentItem;
	private ServiceConnection serviceConnection = new FeedbackServiceConnection();
	private final TextWatcher counterWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			int length = s.length();
			StringBuilder sb = new StringBuilder();
			sb.append(length);
			sb.append(" / 1000");
			MainActivity.this.counterView.setText(String.format("%s", sb.toString()));
			// Only the colour changes past the limit: 1000 characters show gray, 1001 show red.
			if (length >= 1001) {
				MainActivity.this.counterView.setTextColor(Color.RED);
			} else {
				MainActivity.this.counterView.setTextColor(Color.GRAY);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, GetFeedBackService.UPDATE_ACTION)) {
				String data = intent.getStringExtra("data");
				if (!TextUtils.isEmpty(data)) {
					// onReceive runs on the main thread here, the same thread that changes
					// itemList elsewhere.
					itemList.addAll(0, FeedbackJson.parseJsonItems(data));
					long maxTime = 0;
					if (!itemList.isEmpty()) {
						// Remember the newest message time for the next poll
						for (ChatItem item : (ArrayList<ChatItem>) itemList) {
							// The maximum is taken over the whole list, so with times [50, 120]
							// and a new reply at 90 the saved time stays 120.
							if (maxTime < item.time) {
								maxTime = item.time;
							}
						}
						// commit writes at once, so the service's next poll reads the new time
						// from the same "cache" preferences.
						cacheEditor.putLong("time", maxTime).commit();
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	public final void init() {
		TextView feedbackLink = findViewById(R.id.link_feedback);
		// The link view may be missing from the layout, hence the null check.
		if (feedbackLink != null) {
			feedbackLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			feedbackLink.getPaint().setAntiAlias(true);
			feedbackLink.setOnClickListener(new SettingsClickListener(this, 0));
		}
		inputField = findViewById(R.id.edt_input);
		counterView = findViewById(R.id.tv_counter);
		counterView.setText(getResources().getString(R.string.string_input_tip));
		clearButton = findViewById(R.id.img_reset);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
		statusImage = findViewById(R.id.img_status);
		submitButton = findViewById(R.id.tv_submit);
		footerLayout = findViewById(R.id.footer);
		footerLayout.setClickable(true);
		statusText = findViewById(R.id.tv_status);
		listView = findViewById(R.id.lv_chat);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(getResources().getString(R.string.string_uploading));
		inputField.addTextChangedListener(counterWatcher);
		footerLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		typeGroup = findViewById(R.id.radio_group);
		issueButton = findViewById(R.id.radio_issue);
		suggestionButton = findViewById(R.id.radio_suggestion);
		// The lists exist before the adapter and the history loader use them.
		pendingList = new ArrayList();
		feedbackItem = new FeedbackItem();
		itemList = new ArrayList();
		SharedPreferences sp = getSharedPreferences("cache", MODE_PRIVATE);
		cacheEditor = sp.edit();
		// This restores text cached by a failed or offline send. The watcher is already attached,
		// so this setText also updates the counter.
		inputField.setText(sp.getString("content_cache", ""));
		if (savedItems == null) {
			savedItems = new JSONArray();
		}
		feedbackItem.uid = FeedbackJson.getUid(this);
		feedbackItem.phoneModel = Build.MODEL;
		feedbackItem.androidVersion = Build.VERSION.RELEASE;
		feedbackItem.country = ColorUtils2.getCountryCode();
		feedbackItem.operator = "";
		feedbackItem.productName = productName;
		// The intent's version values stay only if the package lookup below throws; otherwise the
		// installed version replaces them.
		feedbackItem.productVersion = productVersion;
		feedbackItem.productVersionCode = productVersionCode;
		try {
			feedbackItem.productVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			feedbackItem.productVersionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (uiHandler == null) {
			// Runs on the main thread. Message 300 means the history is loaded, 100 means the send
			// succeeded and 200 means it failed.
			uiHandler = new Handler() {
				@Override
				public final void handleMessage(Message msg) {
					switch (msg.what) {
						case 300: {
							if (chatDataText != null && !chatDataText.equals("")) {
								// History goes after anything already in the list, such as replies
								// the receiver put in front before loading finished.
								itemList.addAll(FeedbackJson.parseItems(chatDataText));
							}
							adapter.notifyDataSetChanged();
							break;
						}
						case 100: {
							progressDialog.cancel();
							typeGroup.clearCheck();
							ToastUtils.makeText(MainActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.string_upload_success))
									.show();

							DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							currentItem = new ChatItem();
							currentItem.date = dateFormat.format(new Date());
							currentItem.content = content;
							// Sent messages get type 0 and are marked read; their time field is
							// not set here.
							currentItem.type = 0;
							currentItem.read = true;
							itemList.add(0, currentItem);
							// A successful send discards the cached draft.
							cacheEditor.putString("content_cache", "");
							cacheEditor.commit();
							inputField.setText("");
							statusText.setText(getResources().getString(R.string.string_succeeded));
							clearButton.setVisibility(View.GONE);
							statusImage.setVisibility(View.VISIBLE);
							footerLayout.setClickable(true);
							adapter.notifyDataSetChanged();
							break;
						}
						case 200: {
							progressDialog.cancel();
							ToastUtils.makeText(MainActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.string_upload_failed))
									.show();
							// On failure the text is kept, and init restores it next time.
							cacheEditor.putString("content_cache", content);
							cacheEditor.commit();
							break;
						}
					}

					super.handleMessage(msg);
				}
			};
		}
		new Thread() {
			@Override
			public final synchronized void run() {
				// The file is read off the main thread, and the text reaches the handler through
				// chatDataText.
				chatDataText = SearchUtils.readFile(MainActivity.this, productName + "/CHATDATA.txt");
				Message msg = new Message();
				msg.what = 300;
				uiHandler.sendMessage(msg);
			}
		}.start();
		// The loader may post 300 before this line runs, but handleMessage runs only after
		// onCreate returns on the main thread, so adapter is set by then.
		adapter = new FeedbackAdapter(this, itemList);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list marks every item as read.
				int i = 0;
				while (true) {
					if (i >= itemList.size()) {
						break;
					}
					((ChatItem) itemList.get(i)).read = true;
					++i;
				}
				adapter.notifyDataSetChanged();
				// Returning false lets the ListView still scroll and handle the touch.
				return false;
			}
		});
	}
	
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a JSON object from the first item only; a null or empty list gives "".
	 */
	public static String toJson(ArrayList items) throws JSONException {
		JSONObject object = new JSONObject();
		if ((items != null) && (items.size() > 0)) {
			object.put("uid", ((FeedbackItem) items.get(0)).uid);
			object.put("feedback_type", ((FeedbackItem) items.get(0)).feedbackType);
			object.put("content", ((FeedbackItem) items.get(0)).content);
			object.put("phone_model", ((FeedbackItem) items.get(0)).phoneModel);
			object.put("android_version", ((FeedbackItem) items.get(0)).androidVersion);
			object.put("country", ((FeedbackItem) items.get(0)).country);
			object.put("operator", ((FeedbackItem) items.get(0)).operator);
			object.put("product_name", ((FeedbackItem) items.get(0)).productName);
			object.put("product_version", ((FeedbackItem) items.get(0)).productVersion);
			object.put("product_version_code", ((FeedbackItem) items.get(0)).productVersionCode);

			return object.toString();
		}
		return "";
	}


	/**
	 * Blocking POST of the encoded feedback, so it must run off the main thread; it returns true
	 * only on HTTP 200. If encode returns null, getBytes throws, and the caller's catch turns that
	 * into message 200.
	 */
	public static boolean sendFeedback(String data) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Backend.url("https://service.example/feedback.php")).openConnection();
		conn.setConnectTimeout(5000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Charset", "utf-8");
		conn.connect();
		OutputStream stream = conn.getOutputStream();
		stream.write(FeedbackCodec.encode(data).getBytes());
		stream.flush();
		stream.close();
		int responseCode = conn.getResponseCode();
		conn.disconnect();
		return responseCode == HttpURLConnection.HTTP_OK;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_submit) {
			// One of the two types must be chosen before anything is sent.
			if (issueButton.isChecked() || suggestionButton.isChecked()) {
				content = inputField.getText().toString();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.makeText(this, Toast.LENGTH_LONG, "Please input text").show();
					return;
				}
				if (issueButton.isChecked()) {
					feedbackItem.feedbackType = "issue";
				} else {
					feedbackItem.feedbackType = "suggestion";
				}
				progressDialog.show();
				feedbackItem.content = content;
				// Without a connection nothing is sent: the text is cached and the dialog closed.
				if (NetworkUtils.isConnected()) {
					// The same FeedbackItem object is reused for every submission.
					pendingList.add(feedbackItem);
					new Thread() {
						@Override
						public final void run() {
							Message msg = new Message();
							try {
								if (MainActivity.sendFeedback(MainActivity.toJson(pendingList))) {
									msg.what = 100;
								} else {
									msg.what = 200;
								}
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = 200;
							} finally {
								// The pending item is removed whether the send succeeded or not.
								pendingList.clear();
							}

							uiHandler.sendMessage(msg);
						}
					}.start();
					statusImage.setImageResource(R.drawable.ic_submit_packup_2);
				} else {
					ToastUtils.makeText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.string_no_internet)).show();
					cacheEditor.putString("content_cache", content);
					cacheEditor.commit();
					progressDialog.cancel();
				}
			} else {
				ToastUtils.makeText(this, Toast.LENGTH_LONG, "Choose from Issue and Suggestion").show();
			}
		} else if (v.getId() == R.id.img_reset) {
			// Resets the footer to its idle state without touching the list.
			statusText.setText(getResources().getString(R.string.string_succeeded));
			clearButton.setVisibility(View.GONE);
			statusImage.setImageResource(R.drawable.ic_submit_packup_2);
			footerLayout.setClickable(true);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetworkUtils.init(getApplicationContext());
		setContentView(R.layout.feedback_activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		
		if (actionBar != null) {
			actionBar.setTitle(R.string.string_more);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		Intent intent = getIntent();
		// This action switches productName to the package name, which changes the history path and
		// the product sent, and reads the version fields from the extras.
		if ("feedback.intent.openactivity".equals(intent.getAction())) {
			productName = getPackageName();
			productVersion = intent.getStringExtra("product_version");
			productVersionCode = intent.getStringExtra("product_version_code");
			getResources().getColor(R.color.feedback_status_bar_color);
		}
		
		// init runs after the product fields are set so feedbackItem picks them up.
		init();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setBackgroundDrawable(new ColorDrawable(0xFFF6F9FB));
			window.getDecorView().setFitsSystemWindows(true);
			if (actionBar != null) {
				actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF6F9FB));
			}
			DensityUtils.adjustForStatusBar(this);
		}
	}

	@Override
	protected final void onDestroy() {
		// Clearing the lists here runs after onStop has already saved itemList.
		if (itemList != null) {
			itemList.clear();
		}
		if (pendingList != null) {
			pendingList.clear();
		}
		chatDataText = null;
		super.onDestroy();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// BIND_AUTO_CREATE creates the service if needed, and the bind starts its reply poller.
		bindService(new Intent(this, GetFeedBackService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(GetFeedBackService.UPDATE_ACTION);
		// The receiver is registered only between onStart and onStop, so broadcasts sent outside
		// that window do not reach this list.
		registerReceiver(updateReceiver, filter);
	}
	
	@Override
	protected final void onStop() {
		super.onStop();
		// The snapshot is built on the UI thread before the background write, so the write does
		// not read itemList. Each write keeps its own snapshot, as another stop may replace the field.
		savedItems = FeedbackJson.toJsonArray(itemList);
		final JSONArray snapshot = savedItems;
		new Thread(new Runnable() {
			@Override
			public final synchronized void run() {
				SearchUtils.saveFile(MainActivity.this, snapshot.toString(), MainActivity.productName + "/CHATDATA.txt");
				// Dropping the field after the write lets the next onStop build a fresh snapshot.
				if (savedItems != null) {
					savedItems = null;
				}
			}
		}).start();
		// Unbinding makes the service stop its poller after the current sleep.
		unbindService(serviceConnection);
		unregisterReceiver(updateReceiver);
	}

	/** The service returns no binder: binding only keeps its reply poller running. */
	private final class FeedbackServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}
}
