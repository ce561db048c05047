/*
 * Runs as the application object: on start it seeds config defaults, initializes app services,
 * registers itself on the event bus and loads alert sounds. It then starts the HTTP, map, speech,
 * push and location clients, watches connectivity and starts the background service. Through bus
 * subscriptions it reacts to logout, auto-login and forced-upgrade events, and it plays sounds by
 * name from a pool filled once at start.
 */
package com.galvavik.driver;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.squareup.otto.Subscribe;
import com.galvavik.android.common.SPDApplication;
import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.entity.NewVersion;
import com.galvavik.android.common.event.ApkUpdateEvent;
import com.galvavik.android.common.event.AutoLoginEvent;
import com.galvavik.android.common.event.BusProvider;
import com.galvavik.android.common.event.LogoutEvent;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.log.SPDLog;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.util.ConnectionMonitor;
import com.galvavik.driver.activity.LoginAcitivity;
import com.galvavik.driver.lib.GalvavikHandler;
import com.galvavik.driver.service.GalvavikService;
import com.galvavik.driver.ui.popview.popview.ForceUpgradleActivity;
import com.galvavik.driver.util.LocationUtil;

import java.util.HashMap;

public class Galvavik extends SPDApplication {

  private final static String TAG = "Galvavik";
  private static int mSoundAlert;
  private static SoundPool mSoundPool;
  /**
   * Maps a sound name to the sample id that SoundPool.load returned; filled in onCreate and read
   * by playSound.
   */
  private static HashMap<String, Integer> soundMap = new HashMap<>();
  private ConnectionMonitor mConnectionMonitor = null;
  private GalvavikHandler mGalvavikHandler;

  public static Galvavik getInstance() {
    return (Galvavik) SPDApplication.getInstance();
  }

  /** Shows the older screens' toasts on the main thread. */
  public GalvavikHandler getGalvavikHandler() {
    return mGalvavikHandler;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mGalvavikHandler = new GalvavikHandler(getApplicationContext());

    // Defaults are stored before any later step reads config values.
    AppDataConfig.init();

    AppInitializer appInit = AppInitializer.getInstance();
    appInit.init();

    // Registration makes the @Subscribe methods below receive bus events.
    BusProvider.getInstance().register(this);

    // The pool allows one stream at a time, so a new alert stops one still playing; a failure here
    // is only logged and leaves the map holding whatever loaded before it.
    try {
      /*
       * 打开一个声音池 SoundPool
       */
      mSoundPool = new SoundPool(1, AudioManager.STREAM_DTMF, 100);
      soundMap.put("grad", mSoundPool.load(this, R.raw.grad, 1));
      soundMap.put("taskline", mSoundPool.load(this, R.raw.taskline, 1));
      soundMap.put("designated", mSoundPool.load(this, R.raw.give_order, 1));
      soundMap.put("gradResult", mSoundPool.load(this, R.raw.grad_ok, 1));
      soundMap.put("cancelOrder", mSoundPool.load(this, R.raw.order_cancel, 1));

    } catch (Exception e) {
      SPDLog.e(TAG, "Exception" + e);
    }

    SPDRequest.init(this);
    // 注册服务
    SDKInitializer.initialize(getApplicationContext());
    SpeechUtility.createUtility(getApplicationContext(), "appid=" + getString(R.string.tts_app_id));
    // The push service hands its client id to the app, so positions are kept before the login.
    PushManager.getInstance().initialize(getApplicationContext());
    LocationUtil.getInstance().initLocation();
    LocationUtil.getInstance().onStart();
    registerConnectionMonitor();

    // The background service is started last, after location and push are set up.
    Intent newIntent = new Intent(getApplicationContext(), GalvavikService.class);
    getApplicationContext().startService(newIntent);

  }

  private void registerConnectionMonitor() {
    // The null check keeps the receiver from being registered twice for the connectivity
    // broadcast.
    if (mConnectionMonitor == null) {
      mConnectionMonitor = new ConnectionMonitor();
      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      registerReceiver(mConnectionMonitor, filter);
    }
  }

  @Subscribe
  public void logout(LogoutEvent logoutEvent) {
    // Clears the stored login, then opens the login screen from the application context.
    LoginUserPreference.getInstance().logout();
    LoginAcitivity.actionLoginAcitivity(Galvavik.getInstance().getApplicationContext());
  }

  // 重新登录
  @Subscribe
  public void autoLogin(AutoLoginEvent autoLoginEvent) {
    LoginUser u = LoginUserPreference.getInstance().getLoginUser();
    // Any missing piece sends the user back to login; for example, a stored user with uid 0 is
    // logged out rather than refreshed.
    if (autoLoginEvent == null || autoLoginEvent.getRequest() == null || u == null || u.getUid() < 1) {
      LoginUserPreference.getInstance().logout();
      LoginAcitivity.actionLoginAcitivity(Galvavik.getInstance().getApplicationContext());
    } else {
      // Otherwise the event performs the auto-login against environmentUrl plus refreshToken.
      autoLoginEvent.doAutoLogin(AppInitializer.environmentUrl + "refreshToken");
    }
  }

  /**
   * 强制更新
   */
  @Subscribe
  public void updateApk(ApkUpdateEvent updateEvent) {
    NewVersion versionInfo = updateEvent.getNewVersion();
    // The upgrade text is three formatted lines for version, release time and size, then one line
    // per description entry; with two entries the result has five lines, each ending in a newline.
    StringBuffer desc = new StringBuffer();
    String version = versionInfo.getV();
    String upgradeUrl = versionInfo.getUrl();
    // 版本号
    String versionCode =
        getApplicationContext().getResources().getString(R.string.upgrade_version_code, version);
    // 升级时间
    String upgradeTime =
        getApplicationContext().getResources().getString(R.string.upgrade_time, versionInfo.getTime());

    // 包大小
    String upgradeSize =
        getApplicationContext().getResources().getString(R.string.upgrade_size, versionInfo.getFileSize());

    desc.append(versionCode).append("\n");
    desc.append(upgradeTime).append("\n");
    desc.append(upgradeSize).append("\n");

    int len = versionInfo.getDesc().size();
    for (int i = 0; i < len; i++) {
      desc.append(versionInfo.getDesc().get(i)).append("\n");
    }
    // The size string is passed both inside the text and on its own.
    ForceUpgradleActivity.actionForceUpgradleActivity(version, desc.toString(), upgradeUrl,
        upgradeSize);
  }

  /** The alert for a new task. */
  public void playSound() {
    playSound("grad");
  }

  @Override
  public void playSound(String soundName) {
    // Plays at full volume on both channels, priority 1, no loop and normal rate; the name must be
    // a key loaded in onCreate.
    mSoundPool.play(soundMap.get(soundName), 1, 1, 1, 0, 1);

  }

}
