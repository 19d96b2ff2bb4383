/*
 * Hosts the game on Android: it builds one full-screen FrameLayout around a GameView, starts the
 * MainMIDlet and feeds it lifecycle, key and pointer events. Static fields (activity, handler,
 * gameView, fl, midlet, sdk) let the rest of the game reach the live activity without holding a
 * reference, so onCreate must run before any static helper that uses them. Other threads ask for
 * UI work through handlerMessage, which routes message codes 0 to 5 to the handler built in
 * onCreate for toasts, blocking dialogs and the certification screen. Every lifecycle callback is
 * also forwarded to the pluggable SDK object.
 */
package ysj.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import engineModule.GameCanvas;
import engineModule.MainMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import main.GameManage;

import belroVel.Media;

import other.GameConfig;

import taobe.tec.jcc.JChineseConvertor;

import ysj.sdk.SDK;

public class GameActivity extends Activity {

    /**
     * Default SDK binding used until setSDK replaces it: channel and sub-channel are both 0, SDK
     * login is off, and the gateway host and port come from the first entry of
     * GameConfig.GATEWAY_ADDRESS.
     */
    private static class JSDK extends SDK {
        @Override
        public byte getChannelID () {
            return 0;
        }

        @Override
        public byte getSubChannelID () {
            return 0;
        }

        @Override
        public boolean isAdvancedUi () {
            return true;
        }

        @Override
        public boolean isPK () {
            return true;
        }

        @Override
        public boolean isSDKLogin () {
            return false;
        }

        @Override
        public boolean beShield () {
            return true;
        }

        @Override
        public String getAddress () {
            // Only index 0 is read, so an empty GATEWAY_ADDRESS array makes this throw
            // ArrayIndexOutOfBoundsException.
            return GameConfig.GATEWAY_ADDRESS[0].address;
        }

        @Override
        public String getPort () {
            return String.valueOf(GameConfig.GATEWAY_ADDRESS[0].port);
        }
    }

    private ProgressDialog            pd;
    /**
     * Static and created once by gameInitialize, so every later activity instance reuses this same
     * view and its canvas.
     */
    public static GameView            gameView;
    public static NoticeDialog        noticeDialog;
    public static FrameLayout         fl;
    public final static String        LOG_TAG             = "telderen";
    public final static byte          KEYCODE_MOUSE_SWITCH = 0;
    /**
     * These values equal Android's KeyEvent codes (21 to 20 are the D-pad, 23 is DPAD_CENTER, 7 to
     * 16 are digits 0 to 9, 24 and 25 are volume up and down, 67 is DEL), so they can be compared
     * directly with the keyCode Android passes in.
     */
    public final static byte          KEYCODE_LEFT        = 21;
    public final static byte          KEYCODE_RIGHT       = 22;
    public final static byte          KEYCODE_UP          = 19;
    public final static byte          KEYCODE_DOWN        = 20;
    public final static byte          KEYCODE_ENTER       = 23;
    public final static byte          KEYCODE_0           = 7;
    public final static byte          KEYCODE_1           = 8;
    public final static byte          KEYCODE_2           = 9;
    public final static byte          KEYCODE_3           = 10;
    public final static byte          KEYCODE_4           = 11;
    public final static byte          KEYCODE_5           = 12;
    public final static byte          KEYCODE_6           = 13;
    public final static byte          KEYCODE_7           = 14;
    public final static byte          KEYCODE_8           = 15;
    public final static byte          KEYCODE_9           = 16;
    public final static byte          KEYCODE_VOICE_ADD   = 24;
    public final static byte          KEYCODE_VOICE_LESS  = 25;
    public final static byte          KEYCODE_BACKSPACE   = 67;
    public static GameActivity        activity;
    public static Handler             handler;
    /**
     * True while the MIDlet is running in the foreground; onPause clears it so the next onStart,
     * onResume or onRestart restarts the app exactly once.
     */
    public static boolean             backWish;
    public static boolean             quickBattle;
    public final static boolean       CAN_QUICK_BATTLE    = true;
    /**
     * Guards gameInitialize so the view tree, screen size and MIDlet are set up only once per
     * process, even if the activity is recreated.
     */
    private static boolean            first;
    /**
     * Lines of on-screen text collected by addScreenMsg; cleared in bulk once it fills the screen.
     */
    public static Vector              msg                 = new Vector();
    public static MIDlet              midlet;
    public static String              info;
    public final static byte          MODE                = 2;
    /**
     * Landscape size in pixels; these defaults hold only until gameInitialize overwrites them with
     * the display size.
     */
    public static int                 REAL_WIDTH          = 1200;
    public static int                 REAL_HEIGHT         = 800;
    public static int                 POINT_COUNT;
    public static Rect                rect;
    public static int                 versionCode;
    public static String              versionName;
    /**
     * Static so SDK hooks can run from attachBaseContext, which Android calls before onCreate.
     */
    private static SDK                sdk                 = new JSDK();

    /**
     * Packs text under the given bundle key and posts it to the UI thread; handler must already
     * exist, so this only works after onCreate, and the handler cases read the key "message".
     */
    public static void handlerMessage (int what, String key, String text) {
        Message msg = new Message();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString(key, text);
        msg.setData(data);
        handler.sendMessage(msg);
    }


    /**
     * Null strings are dropped before reaching Log.i, so callers can pass lookups that may fail.
     */
    public static void print (String obj) {
        if (obj == null) {
            return;
        }
        Log.i(LOG_TAG, obj);
    }

    /**
     * The SDK is told whether this is the same activity as before by comparing against the static
     * activity, so that check has to happen before activity is reassigned below.
     */
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSDK() != null) {
            getSDK().onCreate(this);
            if(activity != null && !activity.equals(this)) {
                getSDK().onDifferentActivity(this);
            } else {
                getSDK().onSameActivity(this);
            }
        }
        this.activity = this;
        // Runs on the main thread; each message code maps to one UI action, so background game
        // code must post through handlerMessage instead of touching views.
        this.handler = new Handler() {
            public void handleMessage (Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                // Codes 0 and 1 both show a long toast and differ only in which context reference
                // they use.
                case 0:
                    String temp = msg.getData().getString("message");
                    Toast.makeText(GameActivity.this, temp, Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    temp = msg.getData().getString("message");
                    Toast.makeText(GameActivity.activity, temp, Toast.LENGTH_LONG).show();
                    break;

                // Non-cancelable notice whose only button ends the process through destroyGame.
                case 2:
                    temp = msg.getData().getString("message");
                    AlertDialog.Builder ad1 = new AlertDialog.Builder(GameActivity.activity);
                    ad1.setCancelable(false);
                    ad1.setTitle("提示").setMessage(temp).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog, int which) {
                            GameActivity.this.destroyGame();
                        }
                    }).show();
                    break;

                // Offers a retry: the positive button resets the certification flags and posts
                // code 4, which opens CertificationActivity; the negative button ends the process.
                case 3:
                    temp = msg.getData().getString("message");
                    ad1 = new AlertDialog.Builder(GameActivity.this.activity);
                    ad1.setCancelable(false);
                    ad1.setTitle("提示").setMessage(temp).setPositiveButton("认证", new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog, int which) {
                            CertificationActivity.isCertification = false;
                            CertificationActivity.isCertificationAgain = true;
                            GameActivity.handlerMessage(4, "message", "");
                        }
                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog, int which) {
                            GameActivity.this.destroyGame();
                        }
                    }).show();
                    break;

                case 4:
                    Intent intent = new Intent(GameActivity.this.activity, CertificationActivity.class);
                    GameActivity.this.activity.startActivity(intent);
                    break;
                // Under-age block: the dialog cannot be dismissed and its button ends the process.
                case 5:
                    AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this)
                    .setTitle("提示")
                    .setMessage("您未满十八岁，暂时无法登录游戏")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialogInterface, int i) {
                            GameActivity.destroyGame();
                        }
                    }) ;
                    builder.setCancelable(false);
                    builder.show();
                }
            }

        };
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gameInitialize();
    }

    public static void setSDK (SDK _sdk) {
        sdk = _sdk;
    }

    public static SDK getSDK() {
        return sdk;
    }

    private void gameInitialize() {
        if (!first) {
            first = true;
            // The width and height are swapped when needed so REAL_WIDTH is always the longer
            // side, e.g. a 720x1280 portrait display gives REAL_WIDTH 1280 and REAL_HEIGHT 720.
            int _width = getWindowManager().getDefaultDisplay().getWidth();
            int _height = getWindowManager().getDefaultDisplay().getHeight();
            PackageManager packageManager = getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package leaves versionCode at 0 and versionName null.
                e.printStackTrace();
            }
            if (_width > _height) {
                REAL_WIDTH = _width;
                REAL_HEIGHT = _height;
            } else {
                REAL_WIDTH = _height;
                REAL_HEIGHT = _width;
            }
            rect = new Rect(0, 0, REAL_WIDTH, REAL_HEIGHT);
            fl = new FrameLayout(GameActivity.this);
            gameView = new GameView(GameActivity.this);
            // The MIDlet is created here but started later in onStart, so startApp runs after the
            // view tree is in place.
            midlet = new MainMIDlet();

            fl.addView(gameView);
            setContentView(fl);
        }
    }

    /**
     * From API 17 getRealSize includes the area taken by system bars; older devices fall back to
     * getSize, which excludes it. The result is in pixels.
     */
    public static int getScreenHeight (Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }

    public static int getScreenWidth (Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.x;
    }

    /**
     * Keeps roughly one screen of 20-pixel text lines. With GameCanvas.height 800 the cap is 40:
     * on reaching 40 entries the list is emptied and the new line becomes entry 1. When the height
     * is under 20 the cap is 0, so the list is cleared on every call and holds only the newest
     * line.
     */
    public static void addScreenMsg (String obj) {
        if (msg == null) {
            msg = new Vector();
        }
        if (msg.size() >= GameCanvas.height / 20) {
            msg.removeAllElements();
        }
        msg.addElement(obj);
    }

    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * onStart, onResume and onRestart share the same restart block; because backWish becomes true
     * after the first of them, a normal resume starts the MIDlet, reattaches fl and resumes
     * looping music only once.
     */
    public void onStart () {
        super.onStart();
        if (backWish == false) {
            ((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
            gameView.getGraphics().showNotify();
            setContentView(fl);
            Media.playMusic(-1);
            backWish = true;
        }
        if(getSDK() != null) {
            getSDK().onStart(this);
        }
    }

    /**
     * Clearing backWish here is what triggers the restart block on the next start or resume.
     */
    public void onPause () {
        super.onPause();
        Media.stopMusic();
        backWish = false;
        if(getSDK() != null) {
            getSDK().onPause(this);
        }
    }

    public void onDestroy () {
        super.onDestroy();
        if(getSDK() != null) {
            getSDK().onDestroy(this);
        }
    }

    public void onResume () {
        super.onResume();
        if (backWish == false) {
            ((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
            gameView.getGraphics().showNotify();
            setContentView(fl);
            Media.playMusic(-1);
            backWish = true;
        }
        if(getSDK() != null) {
            getSDK().onResume(this);
        }
    }

    public void onRestart () {
        super.onRestart();
        if (backWish == false) {
            ((MainMIDlet) midlet).startApp((int) GameView.WIDTH, (int) GameView.HEIGHT, true);
            gameView.getGraphics().showNotify();
            setContentView(fl);
            Media.playMusic(-1);
            backWish = true;
        }
        if(getSDK() != null) {
            getSDK().onRestart(this);
        }
    }

    /**
     * Swapping in an empty view detaches fl while the activity is hidden; onRestart or onStart
     * puts fl back with setContentView.
     */
    public void onStop () {
        super.onStop();
        if(getSDK() != null) {
            getSDK().onStop(this);
        }
        setContentView(new NullView(this));
    }

    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        if(getSDK() != null) {
            getSDK().onNewIntent(this, intent);
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(getSDK() != null) {
            getSDK().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Called before onCreate, so it uses the static sdk directly and relies on it being set at
     * class load.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        sdk.attachBaseContext(getApplication(), newBase);
    }


    /**
     * Volume and back keys are consumed first and never reach the game canvas; other keys are
     * translated into canvas key bits or virtual-mouse actions, and the method returns false only
     * for MENU or when the view or mouse is not ready.
     */
    public boolean onKeyDown (int keyCode, KeyEvent event) {

        if (keyCode == KEYCODE_VOICE_ADD) {
            if(sdk != null) {
                sdk.onKeyDownTest1(this);
            }
            return true;
        } else if (keyCode == KEYCODE_VOICE_LESS) {
            if(sdk != null) {
                sdk.onKeyDownTest2(this);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(sdk.getCodeBackEvent() != null) {
                sdk.getCodeBackEvent().event(this);
            } else {
                exit();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        if (gameView == null) {
            return false;
        }
        if (gameView.getMouse() == null) {
            return false;
        }
        // Hardware keys are mapped to the canvas key bits; D-pad moves the virtual mouse
        switch (keyCode) {
        case KEYCODE_MOUSE_SWITCH:
            gameView.canvas.keyPressed(4096);
            break;
        case KEYCODE_0:
            gameView.canvas.keyPressed(512);
            break;
        case KEYCODE_2:
            gameView.canvas.keyPressed(65536);
            break;
        case KEYCODE_8:
            gameView.canvas.keyPressed(131072);
            break;
        case KEYCODE_BACKSPACE:
            gameView.canvas.keyPressed(8192);
            break;
        case KEYCODE_4:
            gameView.canvas.keyPressed(262144);
            break;
        case KEYCODE_5:
            gameView.canvas.keyPressed(32768);
            break;
        case KEYCODE_6:
            gameView.canvas.keyPressed(524288);
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            gameView.getMouse().move(Mouse.MOVE_LEFT);
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            gameView.getMouse().move(Mouse.MOVE_RIGHT);
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            gameView.getMouse().move(Mouse.MOVE_UP);
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            gameView.getMouse().move(Mouse.MOVE_DOWN);
            break;
        // Centre press marks the virtual mouse as pushed and sends a pointer press at its position
        // scaled by the view's coefficients into canvas coordinates.
        case KEYCODE_ENTER:
            gameView.getMouse().push(true);
            int sx = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
            int sy = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
            gameView.canvas.pointerPressed(sx, sy);
            break;
        case KEYCODE_VOICE_ADD:
            gameView.canvas.keyPressed(keyCode);
            break;
        case KEYCODE_VOICE_LESS:
            gameView.canvas.keyPressed(keyCode);
            break;
        }
        // Because ENTER has just set the push state, every centre press is followed at once by a
        // drag event at the same scaled coordinates.
        if (gameView.getMouse().ispush()) {
            if (keyCode == KEYCODE_ENTER) {
                int sx = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
                int sy = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
                gameView.canvas.pointerDragged(sx, sy);
            }
        }
        return true;
    }


    /**
     * Mirrors onKeyDown for release events; BACK and MENU return false so Android's default
     * handling runs for them.
     */
    public boolean onKeyUp (int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        if (gameView == null) {
            return false;
        }
        if (gameView.getMouse() == null) {
            return false;
        }
        StringBuffer stringbuffer = new StringBuffer();
        switch (keyCode) {
        case KEYCODE_MOUSE_SWITCH:
            gameView.canvas.keyReleased(4096);
            break;
        case KEYCODE_2:
            gameView.canvas.keyReleased(65536);
            break;
        case KEYCODE_8:
            gameView.canvas.keyReleased(131072);
            break;
        case KEYCODE_BACKSPACE:
            gameView.canvas.keyReleased(8192);
            break;
        case KEYCODE_4:
            gameView.canvas.keyReleased(262144);
            break;
        case KEYCODE_5:
            gameView.canvas.keyReleased(32768);
            break;
        case KEYCODE_6:
            gameView.canvas.keyReleased(524288);
            break;
        // Releasing any arrow key stops mouse movement with MOVE_NONE. The key-down path matches
        // the same key values through the KeyEvent DPAD constants.
        case KEYCODE_LEFT:
            gameView.getMouse().move(Mouse.MOVE_NONE);
            break;
        case KEYCODE_RIGHT:
            gameView.getMouse().move(Mouse.MOVE_NONE);
            break;
        case KEYCODE_UP:
            gameView.getMouse().move(Mouse.MOVE_NONE);
            break;
        case KEYCODE_DOWN:
            gameView.getMouse().move(Mouse.MOVE_NONE);
            break;
        case KEYCODE_ENTER:
            int sx = (int) (gameView.getMouse().getX() * GameView.coefficientCol);
            int sy = (int) (gameView.getMouse().getY() * GameView.coefficientRow);
            gameView.canvas.pointerReleased(sx, sy);
            break;
        case KEYCODE_VOICE_ADD:
            gameView.canvas.keyReleased(keyCode);
            break;
        case KEYCODE_VOICE_LESS:
            gameView.canvas.keyReleased(keyCode);
            break;
        }
        // The buffer is never filled, so each handled key-up adds an empty line that still counts
        // toward the addScreenMsg cap.
        addScreenMsg(stringbuffer.toString());
        // Clears the push state set by ENTER so later key-downs stop sending drag events.
        gameView.getMouse().push(false);
        return true;
    }


    /**
     * Strips one leading slash so resource paths work with AssetManager, e.g. "/img/a.png" becomes
     * "img/a.png"; an empty string makes charAt(0) throw.
     */
    public static String getBasePath (String path) {
        if (path == null) {
            return null;
        }
        return path.charAt(0) == '/' ? path.substring(1, path.length()) : path;
    }
    /**
     * Opens a file from the APK's assets folder through the static activity, so it needs onCreate
     * to have run.
     */
    public static InputStream getInputStream (String name) throws IOException {
        return activity.getAssets().open(getBasePath(name));
    }

    /**
     * Order matters: the SDK is notified first, then the activity finishes, and the process is
     * killed so no static game state survives into the next launch.
     */
    public static void destroyGame() {
        getSDK().onFinish(activity);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * SDK exit takes over when isExitFromSDK is true; otherwise the game's own confirmation dialog
     * is shown.
     */
    public static void exit() {
        if(getSDK() != null && getSDK().isExitFromSDK()) {
            getSDK().onExitGame(activity);
        } else {
            myExitScreen();
        }
    }

    public static void myExitScreen() {
        String exit1 = "提示";
        String exit2 = "是否退出游戏";
        String exit3 = "确定";
        String exit4 = "取消";
        // When GameManage has a converter, each label is passed through its s2t; when it is null
        // the labels are shown as written.
        JChineseConvertor jcc = GameManage.chineseConvertor;
        if (jcc != null) {
            exit1 = jcc.s2t(exit1);
            exit2 = jcc.s2t(exit2);
            exit3 = jcc.s2t(exit3);
            exit4 = jcc.s2t(exit4);
        }
        new AlertDialog.Builder(activity)
        .setTitle(exit1)
        .setMessage(exit2)
        .setPositiveButton(exit3, new DialogInterface.OnClickListener() {
            public void onClick (DialogInterface dialog, int which) {
                GameActivity.destroyGame();
            }
        })
        .setNegativeButton(exit4, new DialogInterface.OnClickListener() {
            public void onClick (DialogInterface dialog, int which) {
                return;
            }
        }).show();
    }

    /**
     * Adds the view only if it is not already a child, so repeated calls do not throw for a view
     * that already has a parent.
     */
    public static void addView (View v) {
        if (fl.indexOfChild(v) == -1) {
            fl.addView(v);
        }
    }

    /**
     * With fewer than two children nothing is removed, which keeps the game view at index 0 from
     * being taken out alone.
     */
    public static void removeView (int index) {
        if (fl.getChildCount() < 2) {
            return;
        }
        fl.removeViewAt(index);
    }

    public static void removeView (View view) {
        if (fl.getChildCount() < 2) {
            return;
        }
        fl.removeView(view);
    }

    /**
     * Leaves only child 0, the GameView added by gameInitialize, and drops every overlay added
     * through addView.
     */
    public static void viewClean () {
        int count = fl.getChildCount();
        // Remove from the end so indices stay valid; child 0 is kept
        for (int i = count - 1; i >= 1; i--) {
            fl.removeViewAt(i);
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; this throws
     * ActivityNotFoundException when no app does.
     */
    public static void gotoURL (String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Blank placeholder content shown while the activity is stopped.
     */
    private class NullView extends View {
        public NullView(Context context) {
            super(context);
        }
    }

    // Device fingerprint: upper-case MD5 hex of several hardware identifiers
    public String sign() {
        // Each identifier is read in its own try block, so a missing permission or service leaves
        // that part as an empty string; a null return from a getter turns into the text "null"
        // when concatenated.
        String IMEI = "";
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
        } catch (Exception e) {
        }

        String buildInfo = "";
        try {
            // Builds "35" followed by the last digit of each of 13 Build field lengths, so a BRAND
            // of "google" (length 6) adds the digit 6; the result is 15 characters.
            buildInfo = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                    + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;
        } catch (Exception e) {
        }

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        String macAddress = "";
        try {
            WifiManager wm = (WifiManager) this.getSystemService(WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            macAddress = wi.getMacAddress();
        } catch (Exception e) {
        }

        String bluetoothMac = "";
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothMac = mBluetoothAdapter.getAddress();
        } catch (Exception e) {
        }

        // The identifiers are simply joined in this fixed order, so changing the order changes
        // every device's hash.
        String state = IMEI + buildInfo + androidId + macAddress + bluetoothMac;

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The digest covers the first state.length() bytes of the encoded string.
        messageDigest.update(state.getBytes(), 0, state.length());

        byte md[] = messageDigest.digest();
        String string = new String();
        // Each byte is masked to 0 to 255 and padded to two hex digits, e.g. 10 becomes "0a", so
        // the 16-byte MD5 yields 32 characters before upper-casing.
        for (int i = 0; i < md.length; i++) {
            int v = md[i] & 0xff;
            if (v <= 15)
                string = string + "0";
            string = string + Integer.toHexString(v);
        }

        return string.toUpperCase();
    }

}
