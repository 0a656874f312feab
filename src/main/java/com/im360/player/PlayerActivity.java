/*
 * Plays one piece of media full screen in landscape, chosen from intent extras, with a playback
 * control overlay whose seek bar and pause icon follow the scene. onCreate reads the extras, may
 * open a loading dialog, and builds the view, player and controls. The player later calls
 * onPlayerInitialized, which loads by package id, source id, video entity or media file, in that
 * priority. It then applies metadata to the scene, hooks MediaPlayer listeners and starts a 500 ms
 * timer whose ticks update the UI. Lifecycle methods pause and resume the player, stop and restart
 * the timer, and take and release the wake lock, and every message dialog's OK button finishes the
 * activity.
 */
package com.im360.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;

import com.im360.R;
import com.im360.catalog.Catalog;
import com.im360.scene.BasicScene;
import com.im360.scene.Scene;
import com.im360.ws.entities.PackageEntity;
import com.im360.ws.entities.VideoEntity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the player's delegate, receiving onPlayerInitialized once the player is ready, and as
 * the touch listener of _im360View so it can tell short taps from drags.
 */
public class PlayerActivity extends Activity implements IPlayerDelegate, OnTouchListener {
	private static final String TAG = "IM360PlayerActivity";

	private IM360View _im360View;
	private Player _player;
	private ProgressDialog _progressDialog;
	/**
	 * Starts true because onCreate adds _controlView to the layout; showHideControls flips it
	 * together with removing or re-adding that view.
	 */
	private boolean _showingControls = true;
	/**
	 * Null means no polling timer; startUpdateTimer only creates one when null, so onPause and
	 * onStop null it after cancel to let onResume start a new one.
	 */
	private Timer _updateTimer;
	/**
	 * Zero means unset for both ids; getLong returns 0 for a missing extra, and _sourceId can
	 * later be replaced from an SRC[...] tag in _extraArgs.
	 */
	private long _packageId = 0;
	private long _sourceId = 0;
	private String _mediaFile = "";
	private VideoEntity _videoEntity = null;
	private boolean _isStill = false;

	PowerManager.WakeLock _wakeLock;

	private View _controlView;
	private FrameLayout _mainLayout;
	private TableLayout _bottomPlayControls;
	private ImageButton _buttonPause;

	private BasicScene _basicscene;
	private SeekBar _seekBarPlayerProgress;
	/**
	 * Pause state the pause button icon currently shows; Timer_Tick swaps the icon only when the
	 * scene's state differs from this.
	 */
	private boolean _isPaused;
	/**
	 * True while the loading dialog opened in onCreate waits for the scene to report a positive
	 * duration.
	 */
	private boolean _startedProgressOnLoad = false;
	private boolean _firstPlayerLoop = true;
	private String _extraMeta = null;
	private String _extraArgs = null;

	/**
	 * Time and position of the last ACTION_DOWN, compared in onTouch on release to detect a tap.
	 */
	private long _screenTouchStartedAtTime = 0;
	private int _screenStartedTouchX = 0;
	private int _screenStartedTouchY = 0;

	/**
	 * Read from the "showDebug" extra; gates most logging, though a few Log.d calls run
	 * regardless.
	 */
	private boolean showDebug = false;

	/**
	 * Kept so setupShareButton can read the "showShareButton" flag after onCreate has returned.
	 */
	private Bundle _extras = null;

	/**
	 * Loads only the first source that is set, so with packageId 5 and sourceId 9 both passed,
	 * only package 5 is loaded and the title is "Package 5".
	 */
	@Override
	public void onPlayerInitialized() {
		boolean loadedOk = false;
		String videoTitle = "";

		if (_packageId != 0) {
			if (showDebug)
				Log.d(TAG, "onPlayerInitialized(): Playing video Id:" + _packageId);

			// The package is looked up in the shared Catalog instance by id before being handed to
			// the player.
			PackageEntity thePackage = Catalog.instance().getPackage(_packageId);
			loadedOk = _player.loadPackage(thePackage);
			videoTitle = "Package " + _packageId;
		} else if (_sourceId != 0) {
			if (showDebug)
				Log.d(TAG, "onPlayerInitialized(): Playing source Id:" + _sourceId);
			loadedOk = _player.loadSourceById(_sourceId);
			videoTitle = String.valueOf(_sourceId);
		} else if (_videoEntity != null) {
			if (showDebug)
				Log.d(TAG, "onPlayerInitialized(): Playing _videoEntity");
			loadedOk = _player.loadVideo(_videoEntity);
			videoTitle = _videoEntity.getVideoDescription();
		} else if (_mediaFile != null && _mediaFile.length() > 0) {
			if (showDebug)
				Log.d(TAG, "onPlayerInitialized(): Playing media file:" + _mediaFile);
			loadedOk = _player.loadMedia(_mediaFile);
			videoTitle = "Media: " + _mediaFile;
		}

		// The error dialog is posted with runOnUiThread instead of being shown directly, so this
		// callback does not have to run on the UI thread.
		if (!loadedOk) {
			if (showDebug)
				Log.d(TAG, "Erroring loading video/media");
			runOnUiThread(ShowLoadError);
		} else {
			Scene scene = _player.getScene();

			// Metadata, listeners and pause tracking need a BasicScene; with any other scene the
			// timer still starts, but each tick only logs that _basicscene is null.
			if (scene instanceof BasicScene) {
				_basicscene = (BasicScene) scene;

				// apply the video's meta comment to the scene
				if (_videoEntity != null && _videoEntity.getVideoMetaComment().length() > 0) {
					// Metadata is applied in a fixed order: the entity's meta comment, then
					// _extraMeta, then the planar projection requested by ST_PLANAR.
					_basicscene.buildScreenFromMeta(_videoEntity.getVideoMetaComment());
				}

				// pass in extra video meta data if there is some!
				if (_extraMeta != null && _extraMeta.length() > 0) {
					if (showDebug)
						Log.d(TAG, "_extraMeta: " + _extraMeta);
					_basicscene.buildScreenFromMeta(_extraMeta);
				}

				// extra parsing
				if (_extraArgs != null && _extraArgs.length() > 0) {

					// if you want to show planar video
					if (_extraArgs.contains("ST_PLANAR")) {
						if (showDebug)
							Log.d(TAG, "Setting scene as PLANAR");
						_basicscene.buildScreenFromMeta("{\"proj\":\"pl\"}");
					}

					// parse out ID for share button
					Pattern p = Pattern.compile("SRC\\[(.*?)\\]");
					// Example: extraArgs "ST_PLANAR SRC[1234]" yields group "1234", so _sourceId
					// becomes 1234 and the share button is rebuilt; a value such as SRC[abc]
					// throws NumberFormatException, which is ignored and leaves _sourceId as it
					// was. Only the first SRC tag is read.
					Matcher m = p.matcher(_extraArgs);
					if (m.find()) {
						try {
							String strSourceNum = m.group(1);
							_sourceId = Long.parseLong(strSourceNum);
							// setup the share button
							runOnUiThread(runShareButtonUpdate);
						} catch (NumberFormatException e) {
						}
					}
				}

				// set pause state from what the scene is after loading
				_isPaused = _basicscene.getPaused();

				if(showDebug) {
					Log.d(TAG, "videoTitle: " + videoTitle);
					Log.d(TAG, "getPaused: " + _basicscene.getPaused());
					Log.d(TAG, "getTime: " + _basicscene.getTime());
					Log.d(TAG, "getDuration: " + _basicscene.getDuration());
				}

				// set event listeners
				_basicscene.setOnBufferingUpdateListener(OnBufferingUpdate);
				_basicscene.setOnInfoListener(OnInfo);
				_basicscene.setOnErrorListener(OnError);
				_basicscene.setOnCompletionListener(OnCompletion);
			} else {
				if (showDebug)
					Log.d(TAG, "ERROR with getting scene");
			}

			// Has no effect if onResume has already started the timer.
			startUpdateTimer();

		}
	}

	/**
	 * Wraps setupShareButton so that onPlayerInitialized can post it to the UI thread.
	 */
	private Runnable runShareButtonUpdate = new Runnable() {
		public void run() {
			setupShareButton();
		}
	};

	/**
	 * Runs from onCreate and again after an SRC id is parsed. It first clears the old click
	 * listener, then shows the button only when _sourceId is positive and the "showShareButton"
	 * extra is true. A click on it only pauses the scene.
	 */
	private void setupShareButton() {
		Button buttonShare = (Button) findViewById(R.id.videoShareButton);
		if (buttonShare != null) {
			buttonShare.setOnClickListener(null);

			boolean showShareButton = _extras != null && _extras.getBoolean("showShareButton", false);

			if (_sourceId > 0 && showShareButton) {
				buttonShare.setVisibility(android.view.View.VISIBLE);
				buttonShare.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						_basicscene.setPaused(true);
					}
				});
			} else {
				buttonShare.setVisibility(android.view.View.GONE);
			}
		}
	}

	/**
	 * Clearing _startedProgressOnLoad keeps Timer_Tick from dismissing the loading dialog a second
	 * time; the message's OK button finishes the activity.
	 */
	private Runnable ShowLoadError = new Runnable() {
		public void run() {
			if (_progressDialog != null)
				_progressDialog.dismiss();
			_startedProgressOnLoad = false;
			showMessage("Unable to load media.");
		}
	};

	@Override
	public void onPlayerRender() {
	}

	@Override
	public void onPlayerDestroy() {
	}

	/**
	 * requestWindowFeature must come before setContentView, which is why the window setup precedes
	 * building the layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(showDebug) Log.d(TAG, "onCreate Called");

		super.onCreate(savedInstanceState);

		// force player to be landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Set when a URL or source id needs a network and none is connected; the view, player and
		// controls are then never built, and only the message, whose OK finishes the activity, is
		// left.
		boolean errorOnStartup = false;

		// hide title and status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// get intent data
		_extras = getIntent().getExtras();

		if (_extras != null) {
			showDebug = _extras.getBoolean("showDebug");

			_packageId = _extras.getLong("packageId");

			if (_packageId != 0 && showDebug)
				Log.d(TAG, "onCreate set package id " + _packageId);

			_mediaFile = _extras.getString("mediaFile");
			// Only names longer than one character get the network check and loading dialog here.
			if (_mediaFile != null && _mediaFile.length() > 1) {
				Log.d(TAG, "onCreate set _mediaFile : " + _mediaFile);
				// Determine if this is a "Still" display

				_isStill = _extras.getBoolean("isStill", false);

				// if network is required, check and start progress
				// a still is always done loading, so it needs no progress

				// if a URL
				if (_mediaFile.toLowerCase().startsWith("http")) {
					if (!isNetworkAvailable()) {
						showMessage("No network connection is found.");
						errorOnStartup = true;
					} else {
						// if you want to load a still then do not show the
						// 'Loading...' dialog on load
						if (!_isStill) {
							startProgress();
							_startedProgressOnLoad = true;
						}
					}
				} else {
					// if you want to load a still then do not show the
					// 'Loading...' dialog on load
					if (!_isStill) {
						startProgress();
						_startedProgressOnLoad = true;
					}
				}
			}

			// get the video entity passed in as JSON
			String videoEntityAsJSON = _extras.getString("videoEntityAsJSON");

			if (videoEntityAsJSON != null) {
				if (showDebug)
					Log.d(TAG, "videoEntityAsJSON is : " + videoEntityAsJSON);
				_videoEntity = new VideoEntity();
				_videoEntity.parseJson(videoEntityAsJSON);
			}

			// get the source id from the activity (or NULL)
			try {
				// The source id arrives as a String; a missing extra gives Long.parseLong(null),
				// which throws NumberFormatException just as non-numeric text does, so either case
				// leaves _sourceId at 0.
				_sourceId = Long.parseLong(_extras.getString("sourceId"));

				if (_sourceId != 0) {
					if (showDebug)
						Log.d(TAG, "onCreate set source id " + _sourceId);

					if (!isNetworkAvailable()) {
						showMessage("No network connection is found. Required to play a Video Source.");
						errorOnStartup = true;
					} else {
						startProgress();
						_startedProgressOnLoad = true;
					}
				}
			} catch (NumberFormatException e) {
				// if we cant then no sourceId - more then likely no value
			}

			_extraMeta = _extras.getString("extraMeta");
			_extraArgs = _extras.getString("extraArgs");
		}

		// The layout is created even on a startup error, but setContentView is called only on the
		// success path.
		_mainLayout = new FrameLayout(this);

		if (!errorOnStartup) {

			// create new IM360View
			_im360View = new IM360View(getApplicationContext());

			_player = _im360View.getPlayer();
			_player.setPlayerDelegate(this);

			// add the im360 view to the layout
			_mainLayout.addView(_im360View);

			// keep the screen on while playing
			_wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Full Wake Lock");

			// Inflated without a parent and added after _im360View, so the FrameLayout draws the
			// controls on top of the video.
			_controlView = LayoutInflater.from(getBaseContext()).inflate(R.layout.playvideo, null);
			_mainLayout.addView(_controlView);

			setContentView(_mainLayout);

			// touch of main view
			_im360View.setOnTouchListener(this);

			_bottomPlayControls = (TableLayout) findViewById(R.id.TableLayout_Bottom_Play_Controls);

			// Hide the controls if it is a still
			if (_isStill) {
				_bottomPlayControls.setVisibility(View.INVISIBLE);
			}

			// seek bar to move through the movie
			_seekBarPlayerProgress = (SeekBar) findViewById(R.id.seekBar1);
			// Max 100 makes progress a percentage, which Timer_Tick, the buffering listener and
			// the seek listener all rely on.
			_seekBarPlayerProgress.setMax(100);
			_seekBarPlayerProgress.setOnSeekBarChangeListener(OnSeekBarProgress);

			// pause
			_buttonPause = (ImageButton) findViewById(R.id.buttonPause);
			if (_buttonPause != null) {
				_buttonPause.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0));
				_buttonPause.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_basicscene != null) {
							// Only toggles the scene; the icon changes on the next timer tick,
							// when the scene's state no longer matches _isPaused.
							_basicscene.setPaused(!_basicscene.getPaused());
						}
					}
				});
			}

			// rewind
			ImageButton buttonRewind = (ImageButton) findViewById(R.id.buttonRewind);
			if (buttonRewind != null) {
				buttonRewind.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_basicscene != null) {
							_basicscene.setTime(0f);
						}
					}
				});
			}

			// back button
			Button buttonBack = (Button) findViewById(R.id.videoBackButton);
			if (buttonBack != null) {
				buttonBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						stopPlayingAndClose();
					}
				});
			}

			// share button
			setupShareButton();
		}
	}

	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The dialog is indeterminate and not cancelable, so the key listener below is what lets Back
	 * close the player while it shows.
	 */
	private void startProgress() {
		// show the progress bar
		_progressDialog = ProgressDialog.show(this, "", "Loading...", true, false, new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d(TAG, "onCancel loading dialog called.");
			}
		});

		// set the on key listener for the dialog box
		_progressDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				/* Intercept Back Button */
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back dismisses the dialog and closes the player; every other key is swallowed
					// while it shows.
					_progressDialog.dismiss();
					stopPlayingAndClose();
				}

				return true; // consume every key
			}
		});
	}

	/**
	 * Finishes through the same 500 ms delayed path as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		stopPlayingAndClose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (showDebug)
			Log.d(TAG, "onActivityResult result:" + requestCode + " resultCode:" + resultCode);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The timer must be restarted here because onPause cancels it and sets it to null.
	 */
	@Override
	protected void onResume() {
		if (showDebug)
			Log.d(TAG, "lifecycle onResume Called");

		super.onResume();

		if (_player != null)
			_player.resume();

		// the wake lock is reference counted, so only take it once
		if (_wakeLock != null && !_wakeLock.isHeld())
			_wakeLock.acquire();

		startUpdateTimer();

		if (showDebug)
			Log.d(TAG, "onResume Done");
	}

	/**
	 * Stopping the timer keeps ticks from touching the views and scene while the activity is not
	 * in the foreground.
	 */
	@Override
	protected void onPause() {
		if (showDebug)
			Log.d(TAG, "lifecycle onPause Called");

		super.onPause();

		if (_updateTimer != null) {
			_updateTimer.cancel();
			_updateTimer = null;
		}

		if (_player != null) {
			_player.pause();
		} else {
			if (showDebug)
				Log.d(TAG, "onPause _player is null so can not pause the player.");
		}

		if (showDebug)
			Log.d(TAG, "onPause Done");
	}

	/**
	 * Releases the wake lock taken in onResume; any exception is logged and swallowed so the stop
	 * always completes.
	 */
	@Override
	protected void onStop() {
		try {
			if (showDebug)
				Log.d(TAG, "lifecycle onStop Called");

			super.onStop();

			if (_updateTimer != null) {
				_updateTimer.cancel();
				_updateTimer = null;
			}

			if (_player != null)
				_player.pause();

			if (_wakeLock != null)
				_wakeLock.release();

			if (showDebug)
				Log.d(TAG, "onStop Done");
		} catch (Exception ex) {
			if (showDebug)
				Log.d(TAG, "onStop exception: " + ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * _im360View is stopped only when a player was created, which happens only when onCreate had
	 * no startup error.
	 */
	@Override
	protected void onDestroy() {
		if (showDebug)
			Log.d(TAG, "lifecycle onDestroy Called");

		super.onDestroy();

		_basicscene = null;

		if (_player != null)
			_im360View.stop();
	}

	/**
	 * Ticks start at once and repeat every 500 ms on the Timer's own thread, so TimerMethod has to
	 * post the UI work to the main thread.
	 */
	private void startUpdateTimer() {
		if (_updateTimer == null) {
			_updateTimer = new Timer();
			_updateTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					TimerMethod();
				}
			}, 0, 500);
		}
	}

	/**
	 * Example: time 30 and duration 120 give 0.25, so the seek bar shows 25.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			if (_basicscene != null) {
				if (_firstPlayerLoop) {
					_firstPlayerLoop = false;
				}

				if (!_basicscene.getPaused()) {
					float percentage = _basicscene.getTime() / _basicscene.getDuration();
					_seekBarPlayerProgress.setProgress((int) (percentage * 100f));

					// Cancel the progress dialog if we are no longer loading
					if (_basicscene.getDuration() > 0) {
						if (_startedProgressOnLoad == true) {
							_progressDialog.dismiss();
							_startedProgressOnLoad = false;

							// if the contols are showing then hide them by
							// default now that the layer has loaded
							if (_showingControls)
								showHideControls();

							_im360View.setEnabled(true);

						}
					}
				}

				// set play/pause
				if (_isPaused != _basicscene.getPaused()) {
					_isPaused = _basicscene.getPaused();
					_buttonPause.setBackgroundDrawable(getBaseContext().getResources().getDrawable(_isPaused ? R.drawable.icon_play : R.drawable.icon_pause));
				}
			} else {
				if (showDebug)
					Log.d(TAG, "_basicscene is null");
			}
		}
	};

	/**
	 * The buffered percentage is shown as secondary progress on the same 0 to 100 scale as
	 * playback.
	 */
	OnBufferingUpdateListener OnBufferingUpdate = new OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (showDebug)
				Log.d(TAG, "BUFFERING: " + String.valueOf(percent));
			_seekBarPlayerProgress.setSecondaryProgress(percent);
		}
	};

	/**
	 * Reuses the loading dialog for buffering, so nothing is shown if startProgress never ran.
	 * Returning false leaves the info unhandled.
	 */
	MediaPlayer.OnInfoListener OnInfo = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (showDebug)
				Log.d(TAG, "---Got some info!--- what:" + what + " extra:" + extra);

			if (_progressDialog != null) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					_progressDialog.setMessage("Buffering...");
					_progressDialog.show();
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					if (_progressDialog.isShowing())
						_progressDialog.dismiss();
				} else if (what == 3) { // video rendering started

					// hide the controls from the viewer
					if (_showingControls)
						showHideControls();

					// if not empty
					if (_progressDialog.isShowing())
						_progressDialog.dismiss();
				}
			}

			return false; // if true then it is handled.
		}
	};

	/**
	 * The finish is posted 500 ms later through a Handler tied to the calling thread's looper, so
	 * callers must be on a looper thread such as the UI thread.
	 */
	public void stopPlayingAndClose() {

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				PlayerActivity.this.finish();
			}
		}, 500 );
	}

	/**
	 * Runs on the Timer thread and does no UI work itself.
	 */
	private void TimerMethod() {
		runOnUiThread(Timer_Tick);
	}

	OnErrorListener OnError = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			boolean handled = false;

			if (showDebug)
				Log.d(TAG, "On Error:  " + String.valueOf(what) + "  " + String.valueOf(extra));

			// Every error shows a message whose OK button closes the player, and returns true,
			// so the completion listener is not called for it.
			if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
				showMessage("Error: Media server died.");
				handled = true;
			} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				showMessage("Error: MEDIA_ERROR_UNKNOWN");
				handled = true;
			} else {
				showMessage("Error: " + what);
				handled = true;
			}

			return handled;
		}
	};

	/**
	 * The activity closes as soon as playback reaches the end.
	 */
	OnCompletionListener OnCompletion = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {

			PlayerActivity.this.finish();
		}
	};

	/**
	 * setToTime stays -1 until the user drags, and the seek is applied only when the finger lifts.
	 * Example: dragging to 40 with a duration of 200 gives 0.4 × 200 = 80, then setTime(80) on
	 * release. The last value persists across later touches.
	 */
	OnSeekBarChangeListener OnSeekBarProgress = new OnSeekBarChangeListener() {
		float setToTime = -1;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (showDebug)
				Log.d(TAG, "OnSeekBar  .. finger released");

			if (setToTime != -1)
				_basicscene.setTime(setToTime);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				try {
					float currentProgress = (float) (seekBar.getProgress() * 0.01);

					setToTime = (_basicscene.getDuration() * currentProgress);

					if (showDebug)
						Log.d(TAG, "OnSeekBar set prgress:" + currentProgress + " setting to time:" + setToTime);
				} catch (Exception ex) {
					if (showDebug)
						Log.d(TAG, "OnSeekBar error: " + ex.toString());
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * For stills, only the bottom controls are hidden and never shown again. Otherwise the whole
	 * control view is removed or re-added, and _showingControls keeps the add from running while
	 * the view is still attached.
	 */
	public void showHideControls() {
		if (_isStill) {
			if (showDebug)
				Log.d(TAG, "hiding controls (still)");
			_bottomPlayControls.setVisibility(View.INVISIBLE);
		} else {
			if (_showingControls) {
				if (showDebug)
					Log.d(TAG, "hiding controls");
				_mainLayout.removeView(_controlView);
				_showingControls = false;
			} else {
				if (showDebug)
					Log.d(TAG, "showing controls");
				_mainLayout.addView(_controlView);
				_showingControls = true;
			}
		}
	}

	/**
	 * Because the dialog cannot be cancelled, OK is the only way out, and it always finishes the
	 * activity.
	 */
	public void showMessage(String message) {
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setCancelable(false); // This blocks the 'BACK' button
		ad.setMessage(message);
		ad.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PlayerActivity.this.finish();
			}
		});
		ad.show();
	}

	/**
	 * Set on the first press held 160 ms or longer; here it only drives a one-time log line.
	 */
	boolean isFirstTimeUserInteraction = false;

	/**
	 * A tap is a release, or cancel, within 160 ms of the press that moved under 20 px on each
	 * axis. Example: down at (100,100) and up 120 ms later at (110,95) gives diffs 10 and 5, so
	 * the controls toggle; an up at (130,100) gives a diffX of 30 and does nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG, "touch");

		boolean isReleased = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		boolean isPressed = event.getAction() == MotionEvent.ACTION_DOWN;

		if (isReleased) {
			long diff = SystemClock.elapsedRealtime() - _screenTouchStartedAtTime;
			Log.d(TAG, "touch down for: " + diff);

			// a short tap with little movement toggles the controls
			if (diff < 160) {
				int diffX = Math.abs(_screenStartedTouchX - (int) event.getX());
				int diffY = Math.abs(_screenStartedTouchY - (int) event.getY());

				if (diffX < 20 && diffY < 20) {
					showHideControls();
				}
			} else {
				if(!isFirstTimeUserInteraction) {
					Log.d(TAG, "First time user interacted with the video!");
					isFirstTimeUserInteraction = true;
				}
			}

		} else if (isPressed) {
			_screenTouchStartedAtTime = SystemClock.elapsedRealtime();
			Log.d(TAG, "touch is now down. ");
			_screenStartedTouchX = (int) event.getX();
			_screenStartedTouchY = (int) event.getY();
		}

		// do not consume the event, so the view still handles movement
		return false;
	}
}
