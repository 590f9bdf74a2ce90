/*
 * Runs the app's settings screen: it shows the user's avatar, nickname and device id, switches for
 * voice wake-up and a notification-bar voice entry, the key chosen to trigger voice, and rows that
 * lead to feedback, sharing, upgrade checks, permissions, the two agreement pages and app exit.
 * onCreate binds views and fills static text, and onResume refreshes everything that can change
 * while another screen is open. Clicks arrive at onViewClicked, which either flips a setting and
 * posts an EventBus event or opens a dialog or activity. Avatar changes pass through
 * onActivityResult, go to a square crop, and land in a file under AutoToolIMG that showUserImg
 * reads on the next resume.
 */
package com.seldato.uservoice.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.seldato.uservoice.App.MyApp;
import com.seldato.uservoice.Bean.EvenWakeUpBean;
import com.seldato.uservoice.Bean.NoticChangeBean;
import com.seldato.uservoice.Bean.UserZxingBean;
import com.seldato.uservoice.R;
import com.seldato.uservoice.Util.ClickUtils;
import com.seldato.uservoice.Util.DataUtil;
import com.seldato.uservoice.Util.EditDialogUtil;
import com.seldato.uservoice.Util.ImgUtil;
import com.seldato.uservoice.Util.LayoutDialogUtil;
import com.seldato.uservoice.Util.PhoneUtil;
import com.seldato.uservoice.Util.StateBarUtil;
import com.seldato.uservoice.Util.ToastUtil;
import com.google.gson.Gson;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.bugly.beta.Beta;
import com.xiaoyi.zxinglibrary.SDK.ZxingSdk;
import com.yalantis.ucrop.UCrop;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.SQL.NoticBean;
import com.yhao.floatwindow.SQL.NoticBeanSqlUtil;
import com.yideng168.voicelibrary.DialogUtils;
import com.yideng168.voicelibrary.VoiceData;
import com.yideng168.voicelibrary.VoiceSDK;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Its behaviour depends on views bound by the generated SettingActivity$$ViewBinder, so the fields
 * below must exist with these exact names and types.
 */
public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";
    /**
     * Fields carry no access modifier because the generated binder, which sits in the same
     * package, writes them directly; making one private would break that binder.
     */
    @Bind(R.id.id_title_bar)
    LmiotTitleBar mIdTitleBar;
    @Bind(R.id.img_user_logo)
    RoundedImageView mImgUserLogo;
    @Bind(R.id.id_nickname)
    TextView mIdNickname;
    @Bind(R.id.id_userid)
    TextView mIdUserid;
    @Bind(R.id.id_user_layout)
    LinearLayout mIdUserLayout;
    @Bind(R.id.id_wake_up_text)
    TextView mIdWakeUpText;
    @Bind(R.id.id_wake_up_switch)
    SwitchCompat mIdWakeUpSwitch;
    @Bind(R.id.id_wake_up_layout)
    LinearLayout mIdWakeUpLayout;
    @Bind(R.id.id_notic)
    SwitchCompat mIdNotic;
    @Bind(R.id.id_notic_layout)
    LinearLayout mIdNoticLayout;
    @Bind(R.id.id_bt_voice)
    LinearLayout mIdBtVoice;
    @Bind(R.id.id_key_value)
    TextView mIdKeyValue;
    @Bind(R.id.id_key_layout)
    LinearLayout mIdKeyLayout;
    @Bind(R.id.id_bt_quetion)
    LinearLayout mIdBtQuetion;
    @Bind(R.id.id_bt_share)
    LinearLayout mIdBtShare;
    @Bind(R.id.id_version)
    TextView mIdVersion;
    @Bind(R.id.id_bt_update)
    LinearLayout mIdBtUpdate;
    @Bind(R.id.id_permission)
    LinearLayout mIdPermission;
    @Bind(R.id.id_server_text)
    TextView mIdServerText;
    @Bind(R.id.id_server)
    LinearLayout mIdServer;
    @Bind(R.id.id_private)
    LinearLayout mIdPrivate;
    @Bind(R.id.id_bt_exit)
    TextView mIdBtExit;
    /**
     * Reused by several click paths and by the camera callback, so it only holds whichever intent
     * was built last.
     */
    private Intent mIntent;
    /**
     * Shared by the QR code, custom info and red packet dialogs, each of which dismisses the
     * previous one before creating its own, so only one is ever open.
     */
    private Dialog mDialog;
    /**
     * Path where the camera is told to save the photo; the 1008 branch of onActivityResult reads
     * the photo back from here.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getPath() + "/photo.png";
    /**
     * Held as a field so the finally block in onActivityResult can close it after decoding.
     */
    private FileInputStream mInputStream;
    /**
     * Path returned by saving the QR code snapshot; empty means the save failed and the share is
     * skipped.
     */
    private String mAutoToolIMG;
    /**
     * Kept apart from mDialog so the wake-key chooser can be dismissed without touching the other
     * dialogs.
     */
    private Dialog mDialogChose;
    /**
     * Read from FloatUtil each time the chooser opens; the key it names cannot be picked as the
     * voice key.
     */
    private String mStopAutoValue;

    /**
     * Sets up everything that does not change while the screen is open; the wake-up, notification,
     * key and avatar state is filled in onResume instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView, because binding looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // The back button only closes the screen; the menu and title callbacks are
                // deliberately empty.
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // Makes the status bar transparent, then pads the title bar so its content is not hidden
        // under the status bar.
        StateBarUtil.immersive(SettingActivity.this);
        StateBarUtil.setPadding(SettingActivity.this, mIdTitleBar);
        String nickname = DataUtil.getNickName(this);
        mIdNickname.setText(nickname);
        // The HTML is parsed so that each wake phrase is drawn in the highlight colour inside the
        // label.
        mIdWakeUpText.setText(Html.fromHtml("唤醒词：“<font color='#2997CC'>你好小布</font>”、“<font color='#2997CC'>小布你好</font>”、“<font color='#2997CC'>小布小布</font>”"));
        // The displayed id has the substring "uservoice" removed, but the long press below copies
        // the full, unmodified value from PhoneUtil.getIMEI.
        mIdUserid.setText(PhoneUtil.getIMEI(this).replace("uservoice", ""));
        mIdUserid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClickUtils.onlyVibrate(SettingActivity.this);
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(PhoneUtil.getIMEI(SettingActivity.this));
                ToastUtil.ToastLongMessage(SettingActivity.this, getString(R.string.cp));
                // Returning true consumes the long press so no normal click follows it.
                return true;
            }
        });
    }

    /**
     * Runs on first show and again after any child screen closes, such as the cropper, the
     * permission page or the voice engine settings, so changes made there appear here.
     */
    @Override
    public void onResume() {
        super.onResume();
        //显示版本号
        mIdVersion.setText(getString(R.string.now_version) + getVersion());
        //用户头像显示
        showUserImg();
        //显示开关及唤醒按键设置
        showSetData();

    }

    /**
     * Fills the two switches from VoiceData and maps the chosen voice key to its label. It is also
     * called from the key chooser after each change, so the label updates without waiting for a
     * resume.
     */
    private void showSetData() {
        mIdWakeUpSwitch.setChecked(VoiceData.getAutoWakeUp(this));
        mIdNotic.setChecked(VoiceData.getTopNoticVoice(this));
        String voice = FloatUtil.getVoice(this);
        // Example: "homeKeyLongPress" shows R.string.v03; any value outside the five listed keys,
        // including the empty string stored by the chooser's no-key option, falls to the default
        // label v06.
        switch (voice) {
            case "addVolumeLongPress":
                mIdKeyValue.setText(R.string.v01);
                break;
            case "cutDownVolumeLongPress":
                mIdKeyValue.setText(R.string.v02);
                break;
            case "homeKeyLongPress":
                mIdKeyValue.setText(R.string.v03);
                break;
            case "backKeyLongPress":
                mIdKeyValue.setText(R.string.v04);
                break;
            case "recentKeyLongPress":
                mIdKeyValue.setText(R.string.v05);
                break;
            default:
                mIdKeyValue.setText(R.string.v06);
                break;
        }
    }

    //显示用户头像
    private void showUserImg() {
        // The folder and file name must match the crop destination used in onActivityResult, or a
        // newly cropped avatar would never be found.
        File file = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", PhoneUtil.getIMEI(SettingActivity.this) + "userImg" + ".jpg");
        if (file.exists()) {
            // The image is decoded at reduced size for a 200x200 target rather than at full
            // resolution, keeping the avatar bitmap small.
            Bitmap bitmap = decodeSampledBitmapFromFile(file.getAbsolutePath(), 200, 200);
            mImgUserLogo.setImageBitmap(bitmap);
        } else {
            // With no saved avatar file, the bundled default picture is loaded through Glide.
            Glide.with(this).load(R.drawable.userbg).into(mImgUserLogo);
        }
    }

    /**
     * 图片压缩
     */
    public static Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight) {
        // Decodes in two passes: the first with inJustDecodeBounds reads only the width and height
        // without allocating pixels, and the second decodes the real bitmap at the chosen sample
        // size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        // When the image fits inside the requested box, sampleSize stays 1 and the bitmap is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller of the two ratios is used so neither side ends up below the request.
            // Example: a 1000 wide by 800 high photo with a 200x200 request gives heightRatio
            // round(4.0)=4 and widthRatio round(5.0)=5, so sampleSize is 4 and the result is about
            // 250 by 200.
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        options.inSampleSize = sampleSize;
        // The flag must be reset, or the second decode would return only bounds again instead of a
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * One handler for every clickable view; the ids listed here must match the ones the generated
     * binder attaches listeners to.
     */
    @OnClick({R.id.id_key_layout, R.id.img_user_logo, R.id.id_nickname, R.id.id_notic, R.id.id_wake_up_layout, R.id.id_wake_up_switch, R.id.id_notic_layout, R.id.id_bt_voice, R.id.id_bt_quetion, R.id.id_bt_share, R.id.id_bt_update, R.id.id_permission, R.id.id_server, R.id.id_private, R.id.id_bt_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_key_layout:
                choseDialog();
                break;
            case R.id.img_user_logo:
                //点击设置头像
                setUserImg();
                break;
            // When the switch itself is tapped, it has already flipped before this handler runs,
            // so isChecked is the new state and is saved as it is.
            case R.id.id_notic:
                if (mIdNotic.isChecked()) {
                    VoiceData.setTopNoticVoice(SettingActivity.this, true);
                    wakeNotic(true);
                } else {
                    VoiceData.setTopNoticVoice(SettingActivity.this, false);
                    wakeNotic(false);
                }
                break;
            // A tap on the row does not change the switch, so this branch flips it by hand and
            // then saves and broadcasts the opposite of the old state.
            case R.id.id_wake_up_layout:
                //自动唤醒
                if (mIdWakeUpSwitch.isChecked()) {
                    mIdWakeUpSwitch.setChecked(false);
                    VoiceData.setAutoWakeUp(this, false);
                    EventBus.getDefault().post(new EvenWakeUpBean("stop"));
                } else {
                    mIdWakeUpSwitch.setChecked(true);
                    VoiceData.setAutoWakeUp(this, true);
                    EventBus.getDefault().post(new EvenWakeUpBean("start"));
                }
                break;
            // Same outcome as the row case, but the switch has already toggled, so its current
            // state is the new one.
            case R.id.id_wake_up_switch:
                //自动唤醒
                if (mIdWakeUpSwitch.isChecked()) {
                    VoiceData.setAutoWakeUp(this, true);
                    EventBus.getDefault().post(new EvenWakeUpBean("start"));
                } else {
                    VoiceData.setAutoWakeUp(this, false);
                    EventBus.getDefault().post(new EvenWakeUpBean("stop"));
                }
                break;
            // Mirrors the wake-up row: the state is flipped by hand because the tap landed on the
            // row, not on the switch.
            case R.id.id_notic_layout:
                //切换通知栏置顶语音
                if (mIdNotic.isChecked()) {
                    mIdNotic.setChecked(false);
                    VoiceData.setTopNoticVoice(this, false);
                    wakeNotic(false);
                } else {
                    mIdNotic.setChecked(true);
                    VoiceData.setTopNoticVoice(this, true);
                    wakeNotic(true);
                }
                break;
            case R.id.id_bt_voice:
                //语音引擎设置与体验
                VoiceSDK.getInstance().setting(SettingActivity.this);
                break;
            case R.id.id_bt_quetion:
                //问题反馈
                questionMethod();
                break;
            case R.id.id_bt_share:
                //分享
                ShareApk();
                break;
            case R.id.id_bt_update:
                //升级
                Beta.checkUpgrade();
                break;
            case R.id.id_permission:
                // Shares the mIntent field with the other paths; the intent is used at once, so
                // the overwrite does no harm here.
                mIntent = new Intent(SettingActivity.this, PermissionActivity.class);
                startActivity(mIntent);
                break;
            case R.id.id_server:
                // WebViewActivity receives its title and a bundled asset page through the "title"
                // and "url" extras.
                mIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");//标题
                mIntent.putExtra("url", "file:///android_asset/server.html");//网址
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");//标题
                mIntent.putExtra("url", "file:///android_asset/private.html");//网址
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit:
                // MyApp.exit runs only when the user confirms; cancelling just closes the dialog.
                LayoutDialogUtil.showSureDialog(SettingActivity.this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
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

    /**
     * The menu index sent to click follows the order items were added: 0 is the QQ entry and 1 is
     * the mail entry.
     */
    private void questionMethod() {
        List<EditDialogUtil.MenuBean> toolList = new ArrayList<>();
        toolList.add(new EditDialogUtil.MenuBean(R.drawable.qq, "QQ联系", null));
        toolList.add(new EditDialogUtil.MenuBean(R.drawable.email, "发送邮件", null));
        EditDialogUtil.getInstance().bottomMenuDialog(SettingActivity.this, 4, toolList, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int item) {
                switch (item) {
                    case 0:
                        jumpQQ();
                        break;
                    case 1:
                        sendMail();
                        break;
                }
            }
        });
    }

    /**
     * The chat deep link opens only after the QQ client is found; otherwise a toast asks the user
     * to install it, which avoids starting an intent that nothing can handle.
     */
    private void jumpQQ() {
        if (isQQClientAvailable(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
        } else {
            Toast.makeText(this, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测用户手机QQ客户端是否存在
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        // Checks the list of installed packages for the QQ client's package name and returns true
        // at the first match; a null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 用户二维码
     */
    private void showZxingDialog() {
        // The previous dialog in the shared slot is dismissed first, so reopening never leaves a
        // stale dialog on screen.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogUtils.createCenterDialog(this, R.layout.dialog_user_zxing);
        final ImageView imageView = mDialog.findViewById(R.id.id_img);
        final RelativeLayout codeLayout = mDialog.findViewById(R.id.id_code_layout);
        TextView tv_sure = mDialog.findViewById(R.id.tv_sure);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        UserZxingBean myZxingBean = new UserZxingBean(PhoneUtil.getBrand(), PhoneUtil.getModel(), PhoneUtil.getIMEI(SettingActivity.this));
        // The QR payload is "#Friend#" followed by JSON of the phone's brand, model and id; the
        // image is only set when the callback delivers a non-null bitmap.
        ZxingSdk.CreateQRCode("#Friend#" + new Gson().toJson(myZxingBean), new ZxingSdk.onQRCodeLitener() {
            @Override
            public void result(Bitmap bitmap) {
                if (bitmap != null) {
                    Log.d(TAG, "二维码不为空");
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole code layout is captured, not just the QR image, so whatever that
                // layout draws around the code goes into the shared picture.
                Bitmap bitmap = ImgUtil.viewToBitmap(codeLayout);
                //保存图片
                mAutoToolIMG = ImgUtil.saveBitmapToFile(bitmap, "AutoToolIMG", PhoneUtil.getIMEI(SettingActivity.this) + "ZxingCode");
                Log.d(TAG, mAutoToolIMG);
                //图片分享
                if (TextUtils.isEmpty(mAutoToolIMG)) {
                    ToastUtil.ToastMessage(SettingActivity.this, "分享失败！");
                } else {
                    //分享图片
                    Uri uri = Uri.fromFile(new File(mAutoToolIMG));
                    Intent it = new Intent();
                    // 分享指向
                    it.setAction(Intent.ACTION_SEND);
                    // 携带分享数据
                    it.putExtra(Intent.EXTRA_STREAM, uri);
                    // 设置发送图片类型
                    it.setType("image/*");
                    startActivity(Intent.createChooser(it, "分享图片"));
                }
                // The dialog closes after either outcome, whether the share went ahead or not.
                mDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 自定义弹窗
     */
    private void showDefinedDialog() {
        // Shows a fixed informational text with two buttons that both just close the dialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogUtils.createCenterDialog(this, R.layout.dialog_defined_layout);
        TextView tv_title = mDialog.findViewById(R.id.id_defined01);
        TextView tv_des = mDialog.findViewById(R.id.id_defined02);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = mDialog.findViewById(R.id.tv_sure);
        tv_title.setText("1.需要批量开通VIP功能（>50）；\n" +
                "2.对现有软件进行简单OEM；\n" +
                "3.现有自动化动作不能满足需求；\n" +
                "4.针对某个应用场景无法完全适用；");
        tv_des.setText("1.批量开通VIP价格，8元/个；\n" +
                "2.增加动作，200元/个起（看复杂程度）；\n" +
                "3.简单OEM及其他商务上的合作，详谈；");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 领取红包
     */
    private void RedDialog() {
        // Built through LayoutDialogUtil rather than DialogUtils, but still kept in the shared
        // mDialog slot.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createDialog(this, R.layout.dialog_red);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = mDialog.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The fixed text is copied first so it is already on the clipboard when the other
                // app opens.
                clip.setText("100000000");
                ToastUtil.ToastLongMessage(SettingActivity.this, getString(R.string.cptp));
                openZfbZxing();
                mDialog.dismiss();
            }
        });
    }


    /**
     * 发送邮件
     */
    private void sendMail() {
        // Builds a feedback mail whose body holds the brand and model, and whose subject ends with
        // the app version from getVersion.
        String content = null;
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String tip = PhoneUtil.getBrand() + "\n" + getString(R.string.pdn) + PhoneUtil.getModel() + "\n" + getString(R.string.qsn);
            content = getString(R.string.pbb) + tip;
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.ToastLongMessage(SettingActivity.this, "暂不支持，请直接QQ联系");
            e.printStackTrace();
        }
    }

    /**
     * 扫码支付宝
     */
    private void openZfbZxing() {
        // Opens the Alipay app. When it is not installed the launch intent is null, the addFlags
        // call throws, and the catch shows the R.string.not_zfb toast.
        try {
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.ToastMessage(SettingActivity.this, getString(R.string.not_zfb));
        }
    }

    /**
     * 喜歡就分享
     */
    private void ShareApk() {
        // Shares a plain-text download link through the system chooser, so the user picks the
        // target app.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://files.example/download/app.apk");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }


    /**
     * 获取应用版本号
     *
     * @return
     */
    private String getVersion() {
        // Returns the versionName of this package, or an empty string if the lookup throws, so
        // callers that join it into text keep working.
        try {
            PackageManager manager = getPackageManager();
            String packageName = getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields so the destroyed activity keeps no view references.
        ButterKnife.unbind(this);

    }


    /****************
     *
     * 发起添加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup01(String key) {
        // The key is added as the last query parameter of the QQ group link. A failure to start
        // the activity returns false instead of throwing.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * **************
     *
     * 发起添加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************
     */
    public boolean joinQQGroup02(String key) {
        // Builds the same link and has the same return rule as joinQQGroup01.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }


    /**
     * 设置用户头像
     */
    private void setUserImg() {
        // Offers gallery or camera; both paths end in onActivityResult, which sends the picked
        // image to the cropper.
        List<EditDialogUtil.MenuBean> toolList = new ArrayList<>();
        toolList.add(new EditDialogUtil.MenuBean(R.drawable.chose_pic, "选择相册", null));
        toolList.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera, "前往拍照", null));
        EditDialogUtil.getInstance().bottomMenuDialog(this, 4, toolList, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int item) {
                switch (item) {
                    case 0:
                        mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        mIntent.setType("image/*"); // 选择图片
                        // Request code 1001 is what onActivityResult checks to treat the result as
                        // a gallery pick.
                        startActivityForResult(mIntent, 1001);
                        break;
                    case 1:
                        // The camera is opened only after the CAMERA permission is granted; a
                        // denial shows a toast and nothing is launched.
                        Acp.getInstance(SettingActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA)
                                .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                try {
                                    //拍照
                                    mFilePath = Environment.getExternalStorageDirectory().getPath();
                                    mFilePath = mFilePath + "/photo.png";
                                    mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri photoUri = Uri.fromFile(new File(mFilePath));
                                    // With EXTRA_OUTPUT set, the camera writes the full photo to
                                    // this file, so the result intent is not used for the image.
                                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//指定照片保存路径
                                    startActivityForResult(mIntent, 1008);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.ToastMessage(SettingActivity.this, "缺少必要权限");
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Handles the gallery (1001) and camera (1008) results by starting a crop into the avatar
     * file. The crop's own result matches neither code and is ignored, and the new avatar appears
     * when onResume calls showUserImg.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture stops here, so the branches below can assume the user chose
        // or took an image.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1001) {
            try {
                // For a gallery pick the chosen image's Uri comes from the result intent.
                final Uri uri = data.getData();
                //创建文件夹
                File imgFile = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG");
                if (!imgFile.exists()) {
                    // mkdir creates only the last folder level, which is enough because the
                    // external storage root already exists.
                    imgFile.mkdir();
                }
                // The crop writes straight to the file showUserImg reads, forcing a square aspect
                // and at most 500 pixels per side.
                UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", PhoneUtil.getIMEI(SettingActivity.this) + "userImg" + ".jpg")))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start(SettingActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 1008) {
            Uri uri = null;
            try {
                // The captured file is decoded and inserted into the media store to get a content
                // Uri for the cropper.
                mInputStream = new FileInputStream(mFilePath);
                Bitmap bitmap = BitmapFactory.decodeStream(mInputStream);
                String uriStr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                uri = Uri.parse(uriStr);//转为Uri格式
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether decoding succeeded or not; a failure while closing
                // is only logged.
                try {
                    mInputStream.close();
                } catch (Exception d) {
                    d.printStackTrace();
                }
            }
            // Same folder creation and crop setup as the gallery path, fed with the media-store
            // Uri obtained above.
            try {
                //创建文件夹
                File imgFile = new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG");
                if (!imgFile.exists()) {
                    imgFile.mkdir();
                }
                UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/AutoToolIMG", PhoneUtil.getIMEI(SettingActivity.this) + "userImg" + ".jpg")))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(500, 500)
                        .start(SettingActivity.this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    //选择唤醒按键
    private void choseDialog() {
        // The key already used for stop-auto is read fresh each time the chooser opens, because it
        // can change on other screens.
        mStopAutoValue = FloatUtil.getStopAuto(SettingActivity.this);
        if (mDialogChose != null) {
            mDialogChose.dismiss();
        }
        // The earlier chooser is dismissed first so repeated taps on the key row never stack two
        // bottom dialogs.
        mDialogChose = LayoutDialogUtil.createBottomDialog(SettingActivity.this, R.layout.dialog_chose_stop_auto, false);
        LinearLayout homeButton = mDialogChose.findViewById(R.id.id_bt01);
        LinearLayout backButton = mDialogChose.findViewById(R.id.id_bt02);
        LinearLayout recentButton = mDialogChose.findViewById(R.id.id_bt03);
        LinearLayout volumeUpButton = mDialogChose.findViewById(R.id.id_bt04);
        LinearLayout volumeDownButton = mDialogChose.findViewById(R.id.id_bt05);
        LinearLayout noKeyButton = mDialogChose.findViewById(R.id.id_bt06);
        TextView cancelButton = mDialogChose.findViewById(R.id.id_cancel);
        TextView homeStopLabel = mDialogChose.findViewById(R.id.id_text01);
        TextView backStopLabel = mDialogChose.findViewById(R.id.id_text02);
        TextView recentStopLabel = mDialogChose.findViewById(R.id.id_text03);
        TextView volumeUpStopLabel = mDialogChose.findViewById(R.id.id_text04);
        TextView volumeDownStopLabel = mDialogChose.findViewById(R.id.id_text05);
        // Only the key that matches the stop-auto value gets the R.string.u_stop label shown,
        // marking it as taken; the other labels keep their layout defaults.
        switch (mStopAutoValue) {
            case "homeKeyLongPress":
                homeStopLabel.setText(R.string.u_stop);
                homeStopLabel.setVisibility(View.VISIBLE);
                break;
            case "backKeyLongPress":
                backStopLabel.setText(R.string.u_stop);
                backStopLabel.setVisibility(View.VISIBLE);
                break;
            case "recentKeyLongPress":
                recentStopLabel.setText(R.string.u_stop);
                recentStopLabel.setVisibility(View.VISIBLE);
                break;
            case "addVolumeLongPress":
                volumeUpStopLabel.setText(R.string.u_stop);
                volumeUpStopLabel.setVisibility(View.VISIBLE);
                break;
            case "cutDownVolumeLongPress":
                volumeDownStopLabel.setText(R.string.u_stop);
                volumeDownStopLabel.setVisibility(View.VISIBLE);
                break;
        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the key already bound to stop-auto only closes the dialog and shows a
                // toast; otherwise the key is saved, showSetData updates the label at once, and
                // the dialog closes.
                if (mStopAutoValue.equals("homeKeyLongPress")) {
                    mDialogChose.dismiss();
                    ToastUtil.ToastLongMessage(SettingActivity.this, getString(R.string.ki3));
                } else {
                    FloatUtil.setVoice(SettingActivity.this, "homeKeyLongPress");
                    showSetData();
                    mDialogChose.dismiss();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStopAutoValue.equals("backKeyLongPress")) {
                    mDialogChose.dismiss();
                    ToastUtil.ToastLongMessage(SettingActivity.this, getString(R.string.us07));
                } else {
                    FloatUtil.setVoice(SettingActivity.this, "backKeyLongPress");
                    showSetData();
                    mDialogChose.dismiss();
                }
            }
        });
        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStopAutoValue.equals("recentKeyLongPress")) {
                    mDialogChose.dismiss();
                    ToastUtil.ToastLongMessage(SettingActivity.this, getString(R.string.us07));
                } else {
                    FloatUtil.setVoice(SettingActivity.this, "recentKeyLongPress");
                    showSetData();
                    mDialogChose.dismiss();
                }
            }
        });
        volumeUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStopAutoValue.equals("addVolumeLongPress")) {
                    mDialogChose.dismiss();
                    ToastUtil.ToastLongMessage(SettingActivity.this, getString(R.string.us07));
                } else {
                    FloatUtil.setVoice(SettingActivity.this, "addVolumeLongPress");
                    showSetData();
                    mDialogChose.dismiss();
                }
            }
        });
        volumeDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStopAutoValue.equals("cutDownVolumeLongPress")) {
                    mDialogChose.dismiss();
                    ToastUtil.ToastLongMessage(SettingActivity.this, getString(R.string.us07));
                } else {
                    FloatUtil.setVoice(SettingActivity.this, "cutDownVolumeLongPress");
                    showSetData();
                    mDialogChose.dismiss();
                }
            }
        });
        noKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves an empty string as the voice key, which showSetData shows through its
                // default case.
                FloatUtil.setVoice(SettingActivity.this, "");
                showSetData();
                mDialogChose.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogChose.dismiss();
            }
        });
    }

    /**
     * Adds or removes the notification entry with id "6001", the same id in both branches so
     * disabling removes exactly what enabling added. It then posts a NoticChangeBean so listeners
     * reload the list whichever way it changed.
     */
    private void wakeNotic(boolean enable) {
        if (enable) {
            NoticBeanSqlUtil.getInstance().add(new NoticBean(null, "6001", 6001, "语音唤醒", "wake", "", true));
        } else {
            NoticBeanSqlUtil.getInstance().delByID("6001");
        }
        EventBus.getDefault().post(new NoticChangeBean(""));
    }
}
