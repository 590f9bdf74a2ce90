/*
 * Connects MainActivity's seventeen view fields to the views in its layout and routes eight of
 * those views to the activity's single click handler. bind looks up each id in source with
 * findRequiredView, casts the view to the field's type and stores it. Views with click handling
 * also get a DebouncingOnClickListener that forwards to onViewClicked. unbind sets the same
 * seventeen fields back to null, so it belongs after bind and leaves the activity holding no view
 * references.
 */
package com.seldato.uservoice.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.uservoice.R;

public class MainActivity$$ViewBinder<T extends com.seldato.uservoice.Activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with the given description when the id is absent. A layout missing
   * any of these ids therefore stops binding at that view, and the fields after it stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.id_permission_dialog_layout, "field 'mIdPermissionDialogLayout' and method 'onViewClicked'");
    target.mIdPermissionDialogLayout = finder.castView(view, R.id.id_permission_dialog_layout, "field 'mIdPermissionDialogLayout'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // All eight listeners call the same onViewClicked with the clicked view, and that method
          // tells them apart by view id.
          target.onViewClicked(clickedView);
        }
      });
    // Views without click handling are only looked up, cast and stored.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.nestedscrollview, "field 'mNestedscrollview'");
    target.mNestedscrollview = finder.castView(view, R.id.nestedscrollview, "field 'mNestedscrollview'");
    view = finder.findRequiredView(source, R.id.id_main_top_layout, "field 'mIdMainTopLayout'");
    target.mIdMainTopLayout = finder.castView(view, R.id.id_main_top_layout, "field 'mIdMainTopLayout'");
    view = finder.findRequiredView(source, R.id.id_keybord, "field 'mIdKeybord' and method 'onViewClicked'");
    target.mIdKeybord = finder.castView(view, R.id.id_keybord, "field 'mIdKeybord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.id_help, "field 'mIdHelp' and method 'onViewClicked'");
    target.mIdHelp = finder.castView(view, R.id.id_help, "field 'mIdHelp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.id_edit_voice, "field 'mIdEditVoice' and method 'onViewClicked'");
    target.mIdEditVoice = finder.castView(view, R.id.id_edit_voice, "field 'mIdEditVoice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.id_edit, "field 'mIdEdit'");
    target.mIdEdit = finder.castView(view, R.id.id_edit, "field 'mIdEdit'");
    view = finder.findRequiredView(source, R.id.id_edit_send, "field 'mIdEditSend' and method 'onViewClicked'");
    target.mIdEditSend = finder.castView(view, R.id.id_edit_send, "field 'mIdEditSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.id_edit_layout0, "field 'mIdEditLayout0'");
    target.mIdEditLayout0 = finder.castView(view, R.id.id_edit_layout0, "field 'mIdEditLayout0'");
    view = finder.findRequiredView(source, R.id.id_float_button, "field 'mIdFloatButton'");
    target.mIdFloatButton = finder.castView(view, R.id.id_float_button, "field 'mIdFloatButton'");
    view = finder.findRequiredView(source, R.id.id_voice_layout, "field 'mIdVoiceLayout'");
    target.mIdVoiceLayout = finder.castView(view, R.id.id_voice_layout, "field 'mIdVoiceLayout'");
    view = finder.findRequiredView(source, R.id.id_float_view, "field 'mIdFloatView' and method 'onViewClicked'");
    // The field is declared as a plain View, so the found view is stored without castView.
    target.mIdFloatView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.id_menu, "field 'mIdMenu' and method 'onViewClicked'");
    target.mIdMenu = finder.castView(view, R.id.id_menu, "field 'mIdMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.id_talk, "field 'mIdTalk' and method 'onViewClicked'");
    target.mIdTalk = finder.castView(view, R.id.id_talk, "field 'mIdTalk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Runs from ButterKnife.unbind in MainActivity.onDestroy. Only the fields are cleared and the
   * click listeners stay on the views, so delayed work in the activity that runs afterwards sees
   * null fields.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAppbar = null;
    target.mIdPermissionDialogLayout = null;
    target.mRecyclerView = null;
    target.mNestedscrollview = null;
    target.mIdMainTopLayout = null;
    target.mIdKeybord = null;
    target.mIdHelp = null;
    target.mIdEditVoice = null;
    target.mIdEdit = null;
    target.mIdEditSend = null;
    target.mIdEditLayout0 = null;
    target.mIdFloatButton = null;
    target.mIdVoiceLayout = null;
    target.mIdFloatView = null;
    target.mIdMenu = null;
    target.mIdTalk = null;
  }
}
