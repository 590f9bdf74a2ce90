// Bottom grid menu and single-field text input dialogs, built in code.
package com.seldato.uservoice.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds two dialogs entirely from views made in code, with no layout files. bottomMenuDialog
 * shows the MenuBean list as an icon-over-name grid at the screen bottom and reports the tapped
 * position. edit shows one EditText under a title with cancel and confirm buttons, and passes
 * trimmed, non-empty text to an EditMethod. The single instance holds no state, so calls are
 * independent.
 */
public class EditDialogUtil {
    private static final EditDialogUtil INSTANCE = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * One grid cell: an image resource ID and the label shown under it.
     */
    public static class MenuBean {
        private final int icon;
        private final String name;

        // The third value is an optional tag; no caller sets one.
        public MenuBean(int icon, String name, String tag) {
            this.icon = icon;
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnMenuClickListener {
        void click(int position);
    }

    public interface EditMethod {
        void edit(String text);
    }

    /**
     * columns sets how many cells a row holds. The adapter reads the list on each call rather than
     * copying it.
     */
    public void bottomMenuDialog(final Activity activity, int columns, final List<MenuBean> list, final OnMenuClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and converted by the screen density, e.g. 12 dp is 36 pixels at
        // density 3.
        final float dp = activity.getResources().getDisplayMetrics().density;
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setBackgroundColor(Color.WHITE);
        grid.setVerticalSpacing((int) (12 * dp));
        grid.setPadding(0, (int) (16 * dp), 0, (int) (16 * dp));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each cell is built fresh on every call without reusing convertView. It holds a
                // 40 dp icon above its centred name.
                LinearLayout item = new LinearLayout(activity);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(activity);
                icon.setImageResource(list.get(position).getIcon());
                item.addView(icon, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
                TextView name = new TextView(activity);
                name.setText(list.get(position).getName());
                name.setGravity(Gravity.CENTER);
                name.setPadding(0, (int) (4 * dp), 0, 0);
                item.addView(name);
                return item;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, and position is the index into the
                // list.
                dialog.dismiss();
                if (listener != null) {
                    listener.click(position);
                }
            }
        });
        dialog.setContentView(grid);
        Window window = dialog.getWindow();
        // The transparent window background leaves only the white grid visible, spanning the full
        // width at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // overlay: show above other apps (for calls from a service).
    public void edit(final Activity activity, int inputType, String title, String hint, String text, final EditMethod method, boolean overlay) {
        final EditText editText = new EditText(activity);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        // Moves the cursor to the end of the prefilled text.
        editText.setSelection(editText.getText().length());
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Whitespace is trimmed, so blank input counts as empty. The dialog still
                        // closes after the toast, and the EditMethod is not called.
                        String value = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(value)) {
                            ToastUtil.ToastMessage(activity, "内容不能为空！");
                        } else if (method != null) {
                            method.edit(value);
                        }
                    }
                })
                .create();
        // The overlay window type has to be set before show, so setOverlay runs first.
        LayoutDialogUtil.setOverlay(dialog, overlay);
        dialog.show();
    }
}
