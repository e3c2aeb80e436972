// Stand-in for material-dialogs' MaterialDialog: the library is not available here; a small
// AlertDialog built by its Builder, reporting button clicks to onAny.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class MaterialDialog extends AlertDialog {

    private MaterialDialog(Context context) {
        super(context);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private int iconRes;
        private CharSequence title;
        private Integer titleColor;
        private CharSequence content;
        private Integer backgroundColor;
        private Integer contentColor;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private View customView;
        private SingleButtonCallback onAny;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean value) {
            this.canceledOnTouchOutside = value;
            return this;
        }

        public Builder cancelable(boolean value) {
            this.cancelable = value;
            return this;
        }

        /**
         * wrapInScrollView is ignored in this stub, while material-dialogs wraps the custom view
         * in a ScrollView when it is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAny = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }

        private MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(context);
            if (iconRes != 0) {
                dialog.setIcon(iconRes);
            }
            if (title != null) {
                dialog.setTitle(colored(title, titleColor));
            }
            if (content != null) {
                dialog.setMessage(colored(content, contentColor));
            }
            if (customView != null) {
                dialog.setView(customView);
            }
            if (backgroundColor != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, listener(dialog, DialogAction.POSITIVE));
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, listener(dialog, DialogAction.NEGATIVE));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return dialog;
        }

        private DialogInterface.OnClickListener listener(MaterialDialog dialog, DialogAction action) {
            return (d, which) -> {
                if (onAny != null) {
                    onAny.onClick(dialog, action);
                }
            };
        }

        private static CharSequence colored(CharSequence text, Integer color) {
            if (color == null) {
                return text;
            }
            SpannableString s = new SpannableString(text);
            s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
    }
}
