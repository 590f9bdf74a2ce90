/*
 * Runs the main screen of a voice assistant: a chat list read from the voice database, a voice
 * mode with a microphone view, a keyboard mode with text entry, and menus that open the app's
 * other screens. onCreate binds the views, starts first-run seeding on a background thread and
 * registers for EventBus events. A VoiceSDKMsg of type 7, which the seeding posts, rebuilds the
 * chat list from the database, and so does every onResume. Typed text and resent messages go out
 * as VoiceSDKMsg type 1. The microphone view toggles a listening flag, and pause, stop and destroy
 * all reset it; a delayed check in onResume shows a banner that leads to PermissionActivity.
 */
package com.seldato.uservoice.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.seldato.uservoice.AD.SDK.ADSDK;
import com.seldato.uservoice.Activity.Music.MusicListActivity;
import com.seldato.uservoice.Activity.Remind.NoteListActivity;
import com.seldato.uservoice.Activity.Remind.RemindListActivity;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.R;
import com.seldato.uservoice.Util.ActivityUtil;
import com.seldato.uservoice.Util.CheckUtil;
import com.seldato.uservoice.Util.ClickUtils;
import com.seldato.uservoice.Util.DataUtil;
import com.seldato.uservoice.Util.DebugUtil;
import com.seldato.uservoice.Util.EditDialogUtil;
import com.seldato.uservoice.Util.FileUtils;
import com.seldato.uservoice.Util.HttpUtilNew;
import com.seldato.uservoice.Util.JumpActivityUtils;
import com.seldato.uservoice.Util.LayoutDialogUtil;
import com.seldato.uservoice.Util.LocationUtil;
import com.seldato.uservoice.Util.PhoneUtil;
import com.seldato.uservoice.Util.RawUtils;
import com.seldato.uservoice.Util.ResetDataUtils;
import com.seldato.uservoice.Util.ToastUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;
import com.xiaoyi.intentsdklibrary.Bean.ToastBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.CirCleViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.RectViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.TopViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.Intent.IntentSDK;
import com.xiaoyi.intentsdklibrary.SDK.Intent.MusicSDK;
import com.xiaoyi.gsonlibrary.ArrayGson;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.SQL.ActionBean;
import com.yhao.floatwindow.SQL.ActionBeanSqlUtil;
import com.yhao.floatwindow.SQL.AutoBean;
import com.yhao.floatwindow.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.SQL.SaveVoiceBean;
import com.yhao.floatwindow.SQL.VoiceSqlUtil;
import com.yideng168.voicelibrary.VoiceSDK;
import com.yideng168.voicelibrary.VoiceSDKMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views bound by ButterKnife stay null until bind runs in onCreate and become null again after
 * unbind in onDestroy. Code that may run late, such as delayed Runnables, therefore checks the
 * view fields before using them.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.id_permission_dialog_layout)
    LinearLayout mIdPermissionDialogLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.nestedscrollview)
    NestedScrollView mNestedscrollview;
    @Bind(R.id.id_main_top_layout)
    CoordinatorLayout mIdMainTopLayout;
    @Bind(R.id.id_keybord)
    ImageView mIdKeybord;
    @Bind(R.id.id_help)
    ImageView mIdHelp;
    @Bind(R.id.id_edit_voice)
    ImageView mIdEditVoice;
    @Bind(R.id.id_edit)
    EditText mIdEdit;
    @Bind(R.id.id_edit_send)
    TextView mIdEditSend;
    @Bind(R.id.id_edit_layout0)
    LinearLayout mIdEditLayout0;
    @Bind(R.id.id_float_button)
    ImageView mIdFloatButton;
    @Bind(R.id.id_voice_layout)
    RelativeLayout mIdVoiceLayout;
    @Bind(R.id.id_float_view)
    View mIdFloatView;
    @Bind(R.id.id_menu)
    ImageView mIdMenu;
    @Bind(R.id.id_talk)
    ImageView mIdTalk;

    /**
     * True from a microphone tap until stopListener runs; startListener reads it to choose between
     * starting and stopping, so a second tap stops listening.
     */
    private boolean mIsListener = false;
    /**
     * After setData this is the same list object the adapter holds, so deletions made from the
     * long-press menus also change this list.
     */
    private List<SaveVoiceBean> mVoiceBeanList;
    /**
     * Created on the first showListView call while the RecyclerView is bound and reused after
     * that; later refreshes only swap its data.
     */
    private TalkAdapter mTalkAdapter;
    /**
     * Reused for each activity launch from the menus and from recordMethod; only the most recent
     * intent is kept.
     */
    private Intent mIntent;
    private Dialog mDialog;

    /**
     * ButterKnife.bind runs before anything else touches the views. Registration happens after
     * startMethod has already started the seeding thread, but onResume refreshes the list on its
     * own, so the seeded rows show whether or not the type 7 event is received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        startMethod();

        EventBus.getDefault().register(this);

        //统计
        MobclickAgent.onProfileSignIn(PhoneUtil.getIMEI(MyApp.getContext()));

    }

    /**
     * EventBus delivers this on the main thread even when the event is posted from the seeding
     * thread, so touching the RecyclerView here is allowed. Only type 7 is handled, and every
     * other type is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onVoiceSDK(VoiceSDKMsg sdkMsg) {
        switch (sdkMsg.getType()) {

            case 7:
                showListView();
                break;
        }
    }

    /**
     * Runs each time the screen returns and also when recordMethod calls it directly. Each run
     * repeats all of these steps: the three floating views are initialized again only while
     * CheckUtil.checkOp passes, the permission banner is rechecked, and the chat list reloads from
     * the database.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (CheckUtil.checkOp(this)) {
            CirCleViewSDK.getInstance().initView(MyApp.getContext());
            TopViewSDK.getInstance().initView(MyApp.getContext());
            RectViewSDK.getInstance().initView(MyApp.getContext());
        }

        checkMethod();

        //刷新TalkList
        showListView();

        // The location result is only logged; nothing on this screen uses it.
        LocationUtil.getLocation(this, new LocationUtil.OnLocationListener() {
            @Override
            public void result(LatLng latLng) {
                Log.d(TAG, "位置信息：" + new Gson().toJson(latLng));
            }
        });
    }

    /**
     * Waits 500 ms on the main thread, then shows the permission banner if any check fails and
     * hides it when all checks pass. The null checks cover a run after onDestroy, when unbind has
     * set the banner field to null. The try only guards posting the Runnable; an exception thrown
     * inside run is not caught here.
     */
    public void checkMethod() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //权限检查
                    if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
                        // When the phone-maker string matches, a fifth CheckUtil check must also
                        // pass; other phones need only the four checks in the else branch.
                        boolean checkAs = ActionAsSDK.getInstance().checkAs();
                        boolean checkOp = CheckUtil.checkOp(MainActivity.this);
                        boolean checkXiaoMiOP = CheckUtil.checkXiaoMiOP(MainActivity.this);
                        boolean checkNotic = CheckUtil.checkNotic(MainActivity.this);
                        boolean checkSystemSetting = CheckUtil.checkSystemSetting(MainActivity.this);
                        // All five checks must be true to hide the banner, and any false one keeps
                        // it visible. For example, checkAs true with checkOp false gives VISIBLE.
                        if (checkAs && checkOp && checkNotic && checkSystemSetting && checkXiaoMiOP) {
                            if (mIdPermissionDialogLayout != null) {
                                mIdPermissionDialogLayout.setVisibility(View.GONE);
                            }

                        } else {
                            if (mIdPermissionDialogLayout != null) {
                                mIdPermissionDialogLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        // Same rule as above, without the fifth check.
                        boolean checkAs = ActionAsSDK.getInstance().checkAs();
                        boolean checkOp = CheckUtil.checkOp(MainActivity.this);
                        boolean checkNotic = CheckUtil.checkNotic(MainActivity.this);
                        boolean checkSystemSetting = CheckUtil.checkSystemSetting(MainActivity.this);
                        if (checkAs && checkOp && checkNotic && checkSystemSetting) {
                            if (mIdPermissionDialogLayout != null) {
                                mIdPermissionDialogLayout.setVisibility(View.GONE);
                            }

                        } else {
                            if (mIdPermissionDialogLayout != null) {
                                mIdPermissionDialogLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_KEEP_SCREEN_ON holds only while this window is showing. Seeding runs on a background
     * thread because it reads files and writes the database. JudgeSaveData and the non-debug check
     * run on the main thread right after the thread starts, without waiting for it.
     */
    private void startMethod() {
        //设置常量屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //后台初始化首次数据
        new Thread() {
            @Override
            public void run() {
                initFirstData();
            }
        }.start();

        //用户信息
        JudgeSaveData();

        if (!DebugUtil.isDebugVersion(this)) {
            checkOtherAPP();
        }


    }

    /**
     * Calls regist on each launch until DataUtil.getUserRegist reports true.
     */
    private void JudgeSaveData() {
        //初始化用户注册数据
        if (!DataUtil.getUserRegist(this)) {
            HttpUtilNew.getInstance().regist();
        }
    }

    /**
     * Runs on the background thread started by startMethod. On a fresh install it creates the
     * folders, clears the first-run flag, restores data from text files, seeds the defaults and
     * copies the raw files. On the first run of a new app version it only restores the text files.
     * Whichever branch is taken, the music scan and app data init run afterwards.
     */
    private void initFirstData() {
        if (DataUtil.getFirstData(this)) {
            //创建文件夹
            FileUtils.checkFolder();
            // Cleared right after the folders exist, so later launches skip this branch and go to
            // the version check instead.
            DataUtil.setFirstData(this, false);

            //第一次安装，恢复本地数据
            resetLocalData();

            //初始化默认数据
            initNormalData();

            //初始化所有RAW文件
            IntentSDK.getInstance().initRawFile(MyApp.getContext());
        } else if (DataUtil.getFirstVersionData(this, PhoneUtil.getAPPVersion())) {
            // The flag is stored per version string, so each new version triggers one more restore
            // and then stops.
            DataUtil.setFirstVersionData(this, PhoneUtil.getAPPVersion(), false);
            //新版本首次运行，恢复本地数据
            resetLocalData();

        }
        //IntentSDK
        MusicSDK.scanLoveMusic();
        // Runs on every launch, not only the first, after the install or version branch has
        // finished.
        IntentSDK.getInstance().initAPPData(MyApp.getContext());

    }

    /**
     * Seeds the default chat, actions and automations. Each action's autoID matches an autoID in
     * autoJson, which links it to that automation. sortNum orders the steps within one autoID; for
     * example, autoID 20200623150255 has six flash on/off steps with sortNum 0 to 5.
     */
    private void initNormalData() {
        //初始化所有的rawFile
        RawUtils.getAllRawFile();
        //初始化聊天列表
        String voiceJson = "[{\"id\":1,\"json\":\"\",\"voice_detail\":\"小布你好\",\"voice_id\":\"202006231535561\",\"voice_time\":\"2020-06-23 " +
                "15:35:56\",\"voice_type\":\"1\"},{\"id\":2,\"json\":\"\",\"voice_detail\":\"主人，您好，我是您的语音助理，小布。\\n虽然我" +
                "现在有点笨，但我的功能可远不止于此哦。\\n我是一款学习型语音助理，您教给我的越多，我就变得越智能！主人您可以通过“自定义指令”，来教我" +
                "完成一些工作，以后叫我干活，只是一句话的事情哦，赶紧体验下吧~\",\"voice_id\":\"202006231535560\",\"voice_time\":\"2020-06-23 " +
                "15:35:56\",\"voice_type\":\"0\"}]";
        // voiceJson holds one user line with voice_type 1 and one reply with voice_type 0.
        // onBindViewHolder uses these values to put the first on the right side and the second on
        // the left side.
        ArrayList<SaveVoiceBean> saveVoiceBeans =
                new ArrayGson().fromJsonList(voiceJson, SaveVoiceBean.class);
        VoiceSqlUtil.getInstance().addList(saveVoiceBeans);
        // Posted from the seeding thread; onVoiceSDK receives it on the main thread and reloads
        // the list so the two seeded rows appear.
        EventBus.getDefault().post(new VoiceSDKMsg(7, ""));
        //自定义指令
        String actionJson =
                "[{\"actionID\":\"Action20200623161258\",\"actionName\":\"微信\",\"actionType\":\"key_app\",\"autoID\":\"20200623150415\",\"createTime\":\"2020-06-23 16:12:58\",\"delay\":1,\"detail\":\"{\\\"MaxNum\\\":0,\\\"MinNum\\\":0,\\\"druation\\\":0,\\\"offsetX\\\":0,\\\"offsetY\\\":0,\\\"packName\\\":\\\"com.tencent.mm\\\",\\\"repeat\\\":0,\\\"sortNum\\\":0,\\\"type\\\":\\\"key_app\\\",\\\"value\\\":0}\",\"enable\":true,\"id\":1,\"sortNum\":0,\"useTime\":0},{\"actionID\":\"Action20200623161306\",\"actionName\":\"点击某个文字\",\"actionType\":\"key_click_text\",\"autoID\":\"20200623150415\",\"createTime\":\"2020-06-23 16:13:06\",\"delay\":1,\"detail\":\"{\\\"MaxNum\\\":0,\\\"MinNum\\\":0,\\\"druation\\\":0,\\\"offsetX\\\":0,\\\"offsetY\\\":0,\\\"repeat\\\":0,\\\"sortNum\\\":0,\\\"text\\\":\\\"发现\\\",\\\"type\\\":\\\"key_click_text\\\",\\\"value\\\":0}\",\"enable\":true,\"id\":2,\"sortNum\":1,\"useTime\":0},{\"actionID\":\"Action20200623161312\",\"actionName\":\"点击某个文字\",\"actionType\":\"key_click_text\",\"autoID\":\"20200623150415\",\"createTime\":\"2020-06-23 16:13:12\",\"delay\":1,\"detail\":\"{\\\"MaxNum\\\":0,\\\"MinNum\\\":0,\\\"druation\\\":0,\\\"offsetX\\\":0,\\\"offsetY\\\":0,\\\"repeat\\\":0,\\\"sortNum\\\":0,\\\"text\\\":\\\"朋友圈\\\",\\\"type\\\":\\\"key_click_text\\\",\\\"value\\\":0}\",\"enable\":true,\"id\":3,\"sortNum\":2,\"useTime\":0},{\"actionID\":\"Action20200623161336\",\"actionName\":\"打开闪光灯\",\"actionType\":\"setting_led_on\",\"autoID\":\"20200623150255\",\"createTime\":\"2020-06-23 16:13:36\",\"delay\":1,\"enable\":true,\"id\":4,\"sortNum\":0,\"useTime\":0},{\"actionID\":\"Action20200623161338\",\"actionName\":\"关闭闪光灯\",\"actionType\":\"setting_led_off\",\"autoID\":\"20200623150255\",\"createTime\":\"2020-06-23 16:13:38\",\"delay\":1,\"enable\":true,\"id\":5,\"sortNum\":1,\"useTime\":0},{\"actionID\":\"Action20200623161340\",\"actionName\":\"打开闪光灯\",\"actionType\":\"setting_led_on\",\"autoID\":\"20200623150255\",\"createTime\":\"2020-06-23 16:13:40\",\"delay\":1,\"enable\":true,\"id\":6,\"sortNum\":2,\"useTime\":0},{\"actionID\":\"Action20200623161342\",\"actionName\":\"关闭闪光灯\",\"actionType\":\"setting_led_off\",\"autoID\":\"20200623150255\",\"createTime\":\"2020-06-23 16:13:42\",\"delay\":1,\"enable\":true,\"id\":7,\"sortNum\":3,\"useTime\":0},{\"actionID\":\"Action20200623161344\",\"actionName\":\"打开闪光灯\",\"actionType\":\"setting_led_on\",\"autoID\":\"20200623150255\",\"createTime\":\"2020-06-23 16:13:44\",\"delay\":1,\"enable\":true,\"id\":8,\"sortNum\":4,\"useTime\":0},{\"actionID\":\"Action20200623161346\",\"actionName\":\"关闭闪光灯\",\"actionType\":\"setting_led_off\",\"autoID\":\"20200623150255\",\"createTime\":\"2020-06-23 16:13:46\",\"delay\":1,\"enable\":true,\"id\":9,\"sortNum\":5,\"useTime\":0}]";
        ArrayList<ActionBean> actionBeans =
                new ArrayGson().fromJsonList(actionJson, ActionBean.class);
        // Each detail field is itself a JSON string nested inside this string, which is why it
        // carries a second level of escaping.
        ActionBeanSqlUtil.getInstance().addList01(actionBeans);

        // The three automations are a talk entry and two click sequences. The click sequences
        // carry the autoIDs that the actions above point to. The talk entry has no actions; its
        // reply text sits in autoTypeDetail.
        String autoJson =
                "[{\"autoID\":\"20200623144112\",\"autoName\":\"小布你好\",\"autoType\":\"talk\",\"autoTypeDetail\":\"主人，您好，我是您的语音助理，小布。\\n虽然我现在有点笨，但我的功能可远不止于此哦。\\n我是一款学习型语音助理，您教给我的越多，我就变得越智能！主人您可以通过“自定义指令”，来教我完成一些工作，以后叫我干活，只是一句话的事情哦，赶紧体验下吧~\",\"color\":\"\",\"createTime\":\"2020年06月23日 14:41:12\",\"groupID\":\"\",\"icon\":\"\",\"id\":7,\"isEnable\":false,\"other\":\"\",\"phoneHeight\":1080,\"phoneWidth\":2068,\"repeatNum\":1,\"uuid\":\"\"},{\"autoID\":\"20200623150255\",\"autoName\":\"手电筒闪烁\",\"autoType\":\"click\",\"autoTypeDetail\":\"\",\"color\":\"\",\"createTime\":\"2020年06月23日 15:02:55\",\"groupID\":\"\",\"icon\":\"\",\"id\":8,\"isEnable\":false,\"other\":\"\",\"phoneHeight\":1080,\"phoneWidth\":2068,\"repeatNum\":1,\"uuid\":\"\"},{\"autoID\":\"20200623150415\",\"autoName\":\"打开微信朋友圈\",\"autoType\":\"click\",\"autoTypeDetail\":\"\",\"color\":\"\",\"createTime\":\"2020年06月23日 15:04:15\",\"groupID\":\"\",\"icon\":\"\",\"id\":9,\"isEnable\":false,\"other\":\"\",\"phoneHeight\":1080,\"phoneWidth\":2068,\"repeatNum\":1,\"uuid\":\"\"}]";
        ArrayList<AutoBean> autoBeans = new ArrayGson().fromJsonList(autoJson, AutoBean.class);
        AutoBeanSqlUtil.getInstance().addList(autoBeans);
    }

    /**
     * Restores data from each plain file ending in .txt directly under the folder on external
     * storage, without entering subfolders. listFiles returns null when the folder can't be read,
     * and then the loop is skipped. Any exception is printed and ends the restore, so files after
     * a failing one are not read.
     */
    public void resetLocalData() {
        try {
            //首先检查文件夹
            FileUtils.checkFolder();
            // The folder is created when missing so listFiles has a directory to read; an empty
            // folder gives a zero-length array and nothing is restored.
            File file = new File(Environment.getExternalStorageDirectory() + "/XiaoBu");
            if (!file.exists()) {
                file.mkdirs();
            }

            File[] files = file.listFiles();
            if (files != null) {
                int sum = files.length;
                //读取目录下的txt文件
                for (int i = 0; i < sum; i++) {
                    if (!files[i].isDirectory() && files[i].getName().endsWith(".txt")) {
                        ResetDataUtils.ReadFile(files[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setCancelable(false) keeps back presses and outside taps from closing the dialog, and the
     * dialog has no buttons.
     */
    private void showPayDialog(String tip) {
        AlertDialog alertDialog =
                new AlertDialog.Builder(this).setMessage(tip).setCancelable(false).create();
        alertDialog.show();
    }

    @OnClick({R.id.id_menu, R.id.id_talk, R.id.id_permission_dialog_layout, R.id.id_keybord,
            R.id.id_edit_send, R.id.id_help, R.id.id_edit_voice, R.id.id_float_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_menu:
                //设置
                ActivityUtil.skipActivity(this, SettingActivity.class);
                break;
            case R.id.id_talk:
                showMenu();
                break;
            case R.id.id_permission_dialog_layout:
                JumpActivityUtils.JumpToActivity(this, PermissionActivity.class, false, true);
                break;
            // Keyboard mode hides the three voice views and shows the text row. The keyboard is
            // raised after the EditText becomes visible so the field can take focus.
            case R.id.id_keybord:
                //键盘
                mIdFloatButton.setVisibility(View.GONE);
                mIdFloatView.setVisibility(View.GONE);
                mIdVoiceLayout.setVisibility(View.GONE);
                mIdEditLayout0.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(mIdEdit);
                break;
            case R.id.id_help:
                //小贴士
                LayoutDialogUtil.voiceTip(MainActivity.this);
                break;
            // Voice mode reverses the keyboard case exactly, then hides the keyboard using the
            // EditText's window token.
            case R.id.id_edit_voice:
                //语音模式
                mIdFloatButton.setVisibility(View.VISIBLE);
                mIdFloatView.setVisibility(View.VISIBLE);
                mIdVoiceLayout.setVisibility(View.VISIBLE);
                mIdEditLayout0.setVisibility(View.GONE);
                ((InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mIdEdit.getWindowToken(), 0);
                break;
            // Empty input only shows a toast. Otherwise the box is cleared and the text is posted
            // as VoiceSDKMsg type 1, the same type the resend entry in longPressRight posts. The
            // keyboard closes, but the text row stays shown.
            case R.id.id_edit_send:
                String str = mIdEdit.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.ToastMessage(MainActivity.this, "内容不能为空！");
                } else {
                    mIdEdit.setText("");
                    EventBus.getDefault().post(new VoiceSDKMsg(1, str));
                    closeEdit();
                }
                break;
            // Toggles listening: one tap starts it and the next tap stops it.
            case R.id.id_float_view:
                //麦克风
                startListener();
                break;
        }
    }

    /**
     * Menu positions follow the add order, 0 to 5, and the switch in click uses the same
     * numbering. Adding or reordering an entry therefore means changing both places.
     */
    private void showMenu() {
        List<EditDialogUtil.MenuBean> menuBeanList = new ArrayList<>();
        menuBeanList.add(new EditDialogUtil.MenuBean(R.drawable.play_auto, "定义指令", null));
        menuBeanList.add(new EditDialogUtil.MenuBean(R.drawable.recording, "录制动作", null));
        menuBeanList.add(new EditDialogUtil.MenuBean(R.drawable.music01, "音乐列表", null));
        menuBeanList.add(new EditDialogUtil.MenuBean(R.drawable.tool_note, "备忘列表", null));
        menuBeanList.add(new EditDialogUtil.MenuBean(R.drawable.remind01, "提醒列表", null));
        menuBeanList.add(new EditDialogUtil.MenuBean(R.drawable.exit, "退出系统", null));
        EditDialogUtil.getInstance().bottomMenuDialog(this, 4, menuBeanList,
                new EditDialogUtil.OnMenuClickListener() {
                    @Override
                    public void click(int position) {
                        switch (position) {
                            case 0:

                                // The automation list opens from the ad callback whether or not
                                // the ad succeeded, because isSuccess is not read.
                                ADSDK.getInstance().chosADShow(MainActivity.this,
                                        new ADSDK.OnADFinishListener() {
                                            @Override
                                            public void result(boolean isSuccess) {
                                                ActivityUtil.skipActivity(MainActivity.this,
                                                        AutoListActivity.class);
                                            }
                                        });
                                break;
                            case 1:
                                // Starting a recording takes two dialogs: a confirm dialog, then a
                                // name dialog. The entered name is stored in DataUtil.mRecordName
                                // before recordMethod runs, so the name is set even when
                                // recordMethod then declines to start.
                                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示",
                                        "不会自定义动作？没关系！\n录制功能可以帮您自动录制动作;\n您要做的仅仅是点击录制，然后开始即可;\n还在犹豫什么，现在马上开始体验录制功能吧！",
                                        true, false, "返回", "开始录制",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isConfirm) {
                                                if (isConfirm) {
                                                    EditDialogUtil.getInstance()
                                                            .edit(MainActivity.this, 1, "指令名称",
                                                                    "请输入指令名称", "",
                                                                    new EditDialogUtil.EditMethod() {
                                                                        @Override
                                                                        public void edit(String text) {
                                                                            DataUtil.mRecordName =
                                                                                    text;
                                                                            recordMethod();
                                                                        }
                                                                    }, false);
                                                }
                                            }
                                        }, false);
                                break;
                            case 2:
                                ActivityUtil.skipActivity(MainActivity.this,
                                        MusicListActivity.class);
                                break;
                            case 3:
                                //备忘列表
                                ActivityUtil.skipActivity(MainActivity.this,
                                        NoteListActivity.class);
                                break;
                            case 4:
                                //提醒列表
                                ActivityUtil.skipActivity(MainActivity.this,
                                        RemindListActivity.class);
                                break;
                            case 5:
                                // MyApp.getInstance().exit() runs only after the user confirms the
                                // exit prompt.
                                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示",
                                        "您是否要退出APP?", true, true, "取消", "确定",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isConfirm) {
                                                if (isConfirm) {
                                                    MyApp.getInstance().exit();
                                                }
                                            }
                                        }, false);
                                break;
                        }
                    }
                });
    }

    /**
     * Both focusable flags are set so that requestFocus can succeed. Focus is requested before
     * showSoftInput because the input method attaches to the focused view.
     */
    public void showSoftInputFromWindow(EditText editText) {
        Log.d(TAG, "showSoftInputFromWindow");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Hides the keyboard through the EditText's window token; the text row and the typed text are
     * left as they are.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void closeEdit() {
        ((InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                mIdEdit.getWindowToken(), 0);
    }

    /**
     * Listening stops whenever the screen is no longer in front. onStop and onDestroy repeat the
     * call, which sets the flag false again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopListener();
    }

    /**
     * Cleanup runs after super.onDestroy inside one try, so an exception in one step skips the
     * steps after it. Unregistering comes before unbind, and unbind nulls the view fields that
     * checkMethod and showListView test.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            stopListener();
            EventBus.getDefault().unregister(this);
            ButterKnife.unbind(this);
            RecordSDK.getInstance().stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The flag is set before the permission result arrives, so a tap while the request is pending
     * goes to stopListener. Speech playback stops before listening begins. If the permission is
     * granted, listening starts; if it is denied, the flag stays true, so the next tap calls
     * stopListener.
     */
    public void startListener() {
        if (!mIsListener) {
            mIsListener = true;

            //显示点击动画效果
            ClickUtils.showClick(MainActivity.this);
            //停止播放语音
            VoiceSDK.getInstance().stopSpeak();
            //权限申请
            Acp.getInstance(MyApp.getContext()).request(
                    new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO)
                            .build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            VoiceSDK.getInstance().startListen(MainActivity.this);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            ToastUtil.ToastMessage(MyApp.getContext(), "缺少必要权限");
                            // Two messages are shown, a ToastUtil message and a long system toast
                            // with R.string.dfa, before the settings screen opens.
                            Toast.makeText(MyApp.getContext(), R.string.dfa, Toast.LENGTH_LONG)
                                    .show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI selects this app's own details page in system
                            // settings, where RECORD_AUDIO can be granted.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });

        } else {
            stopListener();
        }
    }

    /**
     * The flag is cleared before the SDK call, so it ends false even when VoiceSDK.stopListener
     * throws.
     */
    public void stopListener() {

        mIsListener = false;

        try {
            //语音识别
            VoiceSDK.getInstance().stopListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads all rows from VoiceSqlUtil on each call. The layout manager and adapter are made
     * once, and later calls swap the list with setData. Nothing happens before binding or after
     * unbind, when mRecyclerView is null.
     */
    private void showListView() {
        try {
            if (mRecyclerView != null) {
                //获取数据库所有数据
                mVoiceBeanList = VoiceSqlUtil.getInstance().searchAll();
                if (mTalkAdapter == null) {
                    LinearLayoutManager layoutManager =
                            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    // setStackFromEnd anchors the items at the bottom, so a short chat sits next
                    // to the input area.
                    layoutManager.setStackFromEnd(true);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mTalkAdapter = new TalkAdapter(mVoiceBeanList);
                    mRecyclerView.setAdapter(mTalkAdapter);
                }
                mTalkAdapter.setData(mVoiceBeanList);
                // Nested scrolling is off so the NestedScrollView does the scrolling. The scroll
                // to the bottom is posted so it runs after the new rows are laid out; run right
                // away, fullScroll would use the old height.
                mRecyclerView.setNestedScrollingEnabled(false);
                mNestedscrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        mNestedscrollview.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示聊天界面用户的头像
     */
    private void showUserImg(RoundedImageView roundedImageView) {
        try {
            // The avatar file name is the device IMEI followed by userImg.jpg in the AutoToolIMG
            // folder, so each device reads its own file. When the file is absent, Glide loads the
            // bundled default image instead.
            File imgFile = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG",
                    PhoneUtil.getIMEI(MainActivity.this) + "userImg.jpg");
            if (imgFile.exists()) {
                // The file is decoded at a sample size aimed at about 200 by 200 pixels instead of
                // at full size.
                Bitmap img =
                        decodeSampledBitmapFromFile(imgFile.getAbsolutePath(), 200, 200); //解析文件
                roundedImageView.setImageBitmap(img);
            } else {
                //使用Glide显示默认头像
                Glide.with(this).load(R.drawable.userbg).into(roundedImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据指定宽高获取缩放比例， 压缩图片时会用到
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        // A sample size of 1 keeps the full size, which is used whenever the image already fits
        // within the requested box.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        options.inSampleSize = inSampleSize;
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The second decode reuses the same options with inJustDecodeBounds turned off, so it
        // returns the sampled bitmap.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows one item_voice row per SaveVoiceBean, in list order. It reads and changes the list it
     * was given rather than a copy, so its deletions also change the activity's mVoiceBeanList.
     */
    public class TalkAdapter extends RecyclerView.Adapter<TalkAdapter.MyViewHolder> {

        private List<SaveVoiceBean> mDataList;

        public TalkAdapter(List<SaveVoiceBean> mDataList) {
            this.mDataList = mDataList;
        }

        /**
         * Each row layout holds both a left side and a right side; the bind step shows one and
         * hides the other.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout mRightLayout;
            private final LinearLayout mTextLayout;
            private final TextView mRightTime;
            private final TextView mUserText;
            private final RoundedImageView mRightImg;
            private final RoundedImageView mLeftImg;
            private final LinearLayout mLeftLayout;
            private final TextView mLeftTime;
            private final LinearLayout mTalkLayout;
            private final TextView mTalkText;

            public MyViewHolder(View inflate) {
                super(inflate);

                mRightLayout = inflate.findViewById(R.id.id_right_layout);
                mTextLayout = inflate.findViewById(R.id.id_user_text_layout);
                mRightTime = inflate.findViewById(R.id.id_right_time);
                mUserText = inflate.findViewById(R.id.id_user_text);
                mRightImg = inflate.findViewById(R.id.id_right_img);

                mLeftImg = inflate.findViewById(R.id.id_left_img);
                mLeftLayout = inflate.findViewById(R.id.id_left_layout);
                mLeftTime = inflate.findViewById(R.id.id_left_time);
                mTalkLayout = inflate.findViewById(R.id.id_talk_text_layout);
                mTalkText = inflate.findViewById(R.id.id_talk_text);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row the RecyclerView's layout
            // params without adding it to the parent; the RecyclerView adds it itself.
            View view = LayoutInflater.from(MainActivity.this)
                    .inflate(R.layout.item_voice, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * voice_type "1" fills the right side and "0" fills the left side. With the seeded rows,
         * the greeting appears on the right and the reply on the left. The avatar is loaded on
         * every bind, and the long-press listeners capture this position and bean for the menus.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            SaveVoiceBean bean = mDataList.get(position);
            String type = bean.getVoice_type();
            String time = bean.getVoice_time();
            String detail = bean.getVoice_detail();

            showUserImg(holder.mRightImg);

            switch (type) {
                case "1":
                    holder.mLeftLayout.setVisibility(View.GONE);
                    holder.mRightLayout.setVisibility(View.VISIBLE);
                    holder.mRightTime.setText(time);
                    holder.mUserText.setText(detail);
                    break;
                case "0":
                    holder.mLeftLayout.setVisibility(View.VISIBLE);
                    holder.mRightLayout.setVisibility(View.GONE);
                    holder.mLeftTime.setText(time);
                    holder.mTalkText.setText(detail);
                    break;
            }

            // Both listeners vibrate, open their menu and return true, which consumes the long
            // press so no normal click follows.
            holder.mLeftLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(MainActivity.this);
                    longPressLeft(position, bean);
                    return true;
                }
            });

            holder.mRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(MainActivity.this);
                    longPressRight(position, bean);
                    return true;
                }
            });
        }

        /**
         * The item index follows the order of the add calls. Delete removes the database row by
         * voice_id, then the list item at the captured position. Clear wipes both the table and
         * the list.
         */
        private void longPressLeft(final int position, final SaveVoiceBean bean) {
            List<EditDialogUtil.MenuBean> list = new ArrayList<>();
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_copy, "复制消息", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_delete, "删除该条", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_clear, "清空所有", null));
            EditDialogUtil.getInstance()
                    .bottomMenuDialog(MainActivity.this, 4, list, new EditDialogUtil.OnMenuClickListener() {
                        @Override
                        public void click(int item) {
                            switch (item) {
                                case 0:
                                    ToastUtil.ToastMessage(MainActivity.this, "已复制到剪切板！");
                                    ActionNormalSDK.getInstance()
                                            .setCopyText(MainActivity.this, bean.getVoice_detail());
                                    break;
                                case 1:
                                    VoiceSqlUtil.getInstance().del(bean.getVoice_id());
                                    mDataList.remove(position);
                                    notifyDataSetChanged();
                                    break;
                                case 2:
                                    // delAll clears the whole table, not just the rows shown. The
                                    // list is cleared in place, so the shared list empties too.
                                    VoiceSqlUtil.getInstance().delAll();
                                    mDataList.clear();
                                    notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
        }

        /**
         * Seven entries, indexed 0 to 6 in add order. Entries 0 and 1 open TalkActionActivity and
         * ActionActivity respectively, both with flag "new" and the message text as autoName.
         * Entry 2 posts the text again as type 1. Entries 3 to 5 copy, delete and clear the same
         * way as the left-side menu, and entry 6 opens the automation list.
         */
        private void longPressRight(final int position, final SaveVoiceBean bean) {
            List<EditDialogUtil.MenuBean> list = new ArrayList<>();
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_edit, "自定义回答", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_edit, "自定义指令", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_refresh, "重发该消息", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_copy, "复制消息", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_delete, "删除该条", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.talk_clear, "清空所有", null));
            list.add(new EditDialogUtil.MenuBean(R.drawable.play_auto, "自定义列表", null));
            EditDialogUtil.getInstance()
                    .bottomMenuDialog(MainActivity.this, 6, list, new EditDialogUtil.OnMenuClickListener() {
                        @Override
                        public void click(int item) {
                            switch (item) {
                                case 0:
                                    mIntent =
                                            new Intent(MainActivity.this, TalkActionActivity.class);
                                    mIntent.putExtra("flag", "new");
                                    mIntent.putExtra("autoName", bean.getVoice_detail());
                                    startActivity(mIntent);
                                    break;
                                case 1:
                                    mIntent =
                                            new Intent(MainActivity.this, ActionActivity.class);
                                    mIntent.putExtra("flag", "new");
                                    mIntent.putExtra("autoName", bean.getVoice_detail());
                                    startActivity(mIntent);
                                    break;
                                case 2:
                                    EventBus.getDefault().post(new VoiceSDKMsg(1, bean.getVoice_detail()));
                                    break;
                                case 3:
                                    ToastUtil.ToastMessage(MainActivity.this, "已复制到剪切板！");
                                    ActionNormalSDK.getInstance()
                                            .setCopyText(MainActivity.this, bean.getVoice_detail());
                                    break;
                                case 4:
                                    VoiceSqlUtil.getInstance().del(bean.getVoice_id());
                                    mDataList.remove(position);
                                    notifyDataSetChanged();
                                    break;
                                case 5:
                                    VoiceSqlUtil.getInstance().delAll();
                                    mDataList.clear();
                                    notifyDataSetChanged();
                                    break;
                                case 6:
                                    mIntent =
                                            new Intent(MainActivity.this, AutoListActivity.class);
                                    startActivity(mIntent);
                                    break;
                            }
                        }
                    });
        }

        @Override
        public int getItemCount() {
            // Reads the current list, so after a clear it returns zero and the RecyclerView shows
            // no rows.
            return mDataList.size();
        }

        /**
         * Replaces the reference rather than copying the list, so from here on the adapter and the
         * caller share one list.
         */
        public void setData(List<SaveVoiceBean> voiceBeanList) {
            this.mDataList = voiceBeanList;
            notifyDataSetChanged();
        }
    }

    /**
     * Recording requires ActionAsSDK.checkAs to pass. If a recording is already running, only a
     * toast is posted. Otherwise the record flag is set before the floating window named
     * floatViewRecord is shown, and onResume is called directly to rerun the floating-view setup,
     * the permission check and the list refresh. When the check fails, the accessibility settings
     * screen opens with FLAG_ACTIVITY_NEW_TASK added.
     */
    private void recordMethod() {
        if (ActionAsSDK.getInstance().checkAs()) {
            if (RecordSDK.mIsRecord) {
                EventBus.getDefault().post(new ToastBean("已经中录制中"));
            } else {
                FloatUtil.setRecord(true);
                FloatWindow.get("floatViewRecord").show();
                //刷新界面状态
                onResume();
            }
        } else {
            EventBus.getDefault().post(new ToastBean("请先开启无障碍权限！"));
            mIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
    }

    private void checkOtherAPP() {
    }
}
