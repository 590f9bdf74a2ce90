/*
 * Attaches the settings screen's layout views to SettingActivity's package-visible fields and
 * sends their clicks to one handler, onViewClicked, which tells them apart by view id.
 * SettingActivity.onCreate calls ButterKnife.bind(this) after setContentView, which runs bind
 * against the inflated layout, so every id looked up here must be present there. Of the twenty-two
 * views bound, fifteen also get a click listener, matching the fifteen ids in the activity's
 * @OnClick list. unbind is reached from onDestroy and clears the same twenty-two fields.
 */
package com.seldato.uservoice.Activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uservoice.R;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets the binder also serve subclasses of SettingActivity, since it only
 * touches fields and the click method they inherit.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs each view in a fixed pattern: look it up by id, cast it to the field's declared type,
     * store it on the target and, for clickable views, attach a forwarding listener. A later step
     * still runs when an earlier view has no listener, because each step stands on its own.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be set right after its own
        // lookup and before the next assignment replaces the reference.
        View view;
        // findRequiredView fails with an error naming the quoted description when the id is absent
        // from the layout, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.id_title_bar, "field 'mIdTitleBar'");
        // castView checks the view against the requested type, so changing a widget's class in the
        // XML without changing the field's type fails here at bind time.
        target.mIdTitleBar = finder.<LmiotTitleBar>castView(view, R.id.id_title_bar, "field 'mIdTitleBar'");
        // The description mentions both the field and the method because this view feeds both
        // bindings, which makes any failure message point at both.
        view = finder.findRequiredView(source, R.id.img_user_logo, "field 'mImgUserLogo' and method 'onViewClicked'");
        target.mImgUserLogo = finder.<RoundedImageView>castView(view, R.id.img_user_logo, "field 'mImgUserLogo'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap does not open two dialogs or start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same onViewClicked, so adding a view here
                // also needs a matching case in that method's switch on view id.
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_nickname, "field 'mIdNickname' and method 'onViewClicked'");
        target.mIdNickname = finder.<TextView>castView(view, R.id.id_nickname, "field 'mIdNickname'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_userid, "field 'mIdUserid'");
        target.mIdUserid = finder.<TextView>castView(view, R.id.id_userid, "field 'mIdUserid'");
        view = finder.findRequiredView(source, R.id.id_user_layout, "field 'mIdUserLayout'");
        target.mIdUserLayout = finder.<LinearLayout>castView(view, R.id.id_user_layout, "field 'mIdUserLayout'");
        view = finder.findRequiredView(source, R.id.id_wake_up_text, "field 'mIdWakeUpText'");
        target.mIdWakeUpText = finder.<TextView>castView(view, R.id.id_wake_up_text, "field 'mIdWakeUpText'");
        // The wake-up switch gets its own listener as well as its row, so tapping the switch
        // itself and tapping the row reach different cases of onViewClicked.
        view = finder.findRequiredView(source, R.id.id_wake_up_switch, "field 'mIdWakeUpSwitch' and method 'onViewClicked'");
        target.mIdWakeUpSwitch = finder.<SwitchCompat>castView(view, R.id.id_wake_up_switch, "field 'mIdWakeUpSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_wake_up_layout, "field 'mIdWakeUpLayout' and method 'onViewClicked'");
        target.mIdWakeUpLayout = finder.<LinearLayout>castView(view, R.id.id_wake_up_layout, "field 'mIdWakeUpLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The notification switch and its row are likewise bound separately, giving two click
        // paths that the activity handles in different ways.
        view = finder.findRequiredView(source, R.id.id_notic, "field 'mIdNotic' and method 'onViewClicked'");
        target.mIdNotic = finder.<SwitchCompat>castView(view, R.id.id_notic, "field 'mIdNotic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_notic_layout, "field 'mIdNoticLayout' and method 'onViewClicked'");
        target.mIdNoticLayout = finder.<LinearLayout>castView(view, R.id.id_notic_layout, "field 'mIdNoticLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_voice, "field 'mIdBtVoice' and method 'onViewClicked'");
        target.mIdBtVoice = finder.<LinearLayout>castView(view, R.id.id_bt_voice, "field 'mIdBtVoice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_key_value, "field 'mIdKeyValue'");
        target.mIdKeyValue = finder.<TextView>castView(view, R.id.id_key_value, "field 'mIdKeyValue'");
        view = finder.findRequiredView(source, R.id.id_key_layout, "field 'mIdKeyLayout' and method 'onViewClicked'");
        target.mIdKeyLayout = finder.<LinearLayout>castView(view, R.id.id_key_layout, "field 'mIdKeyLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_quetion, "field 'mIdBtQuetion' and method 'onViewClicked'");
        target.mIdBtQuetion = finder.<LinearLayout>castView(view, R.id.id_bt_quetion, "field 'mIdBtQuetion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_share, "field 'mIdBtShare' and method 'onViewClicked'");
        target.mIdBtShare = finder.<LinearLayout>castView(view, R.id.id_bt_share, "field 'mIdBtShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version label is only bound, not clickable; onResume writes its text.
        view = finder.findRequiredView(source, R.id.id_version, "field 'mIdVersion'");
        target.mIdVersion = finder.<TextView>castView(view, R.id.id_version, "field 'mIdVersion'");
        view = finder.findRequiredView(source, R.id.id_bt_update, "field 'mIdBtUpdate' and method 'onViewClicked'");
        target.mIdBtUpdate = finder.<LinearLayout>castView(view, R.id.id_bt_update, "field 'mIdBtUpdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_permission, "field 'mIdPermission' and method 'onViewClicked'");
        target.mIdPermission = finder.<LinearLayout>castView(view, R.id.id_permission, "field 'mIdPermission'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_server_text, "field 'mIdServerText'");
        target.mIdServerText = finder.<TextView>castView(view, R.id.id_server_text, "field 'mIdServerText'");
        view = finder.findRequiredView(source, R.id.id_server, "field 'mIdServer' and method 'onViewClicked'");
        target.mIdServer = finder.<LinearLayout>castView(view, R.id.id_server, "field 'mIdServer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.id_private, "field 'mIdPrivate' and method 'onViewClicked'");
        target.mIdPrivate = finder.<LinearLayout>castView(view, R.id.id_private, "field 'mIdPrivate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The exit button is the last binding; the unbind method below must clear every field set
        // in this method, including this one.
        view = finder.findRequiredView(source, R.id.id_bt_exit, "field 'mIdBtExit' and method 'onViewClicked'");
        target.mIdBtExit = finder.<TextView>castView(view, R.id.id_bt_exit, "field 'mIdBtExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Sets each field back to null so the activity holds no view references after onDestroy.
     * Listeners attached in bind are left on the views themselves.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind assigned them, which makes a missed field easy
        // to spot when comparing the two methods.
        target.mIdTitleBar = null;
        target.mImgUserLogo = null;
        target.mIdNickname = null;
        target.mIdUserid = null;
        target.mIdUserLayout = null;
        target.mIdWakeUpText = null;
        target.mIdWakeUpSwitch = null;
        target.mIdWakeUpLayout = null;
        target.mIdNotic = null;
        target.mIdNoticLayout = null;
        target.mIdBtVoice = null;
        target.mIdKeyValue = null;
        target.mIdKeyLayout = null;
        target.mIdBtQuetion = null;
        target.mIdBtShare = null;
        target.mIdVersion = null;
        target.mIdBtUpdate = null;
        target.mIdPermission = null;
        target.mIdServerText = null;
        target.mIdServer = null;
        target.mIdPrivate = null;
        target.mIdBtExit = null;
    }
}
