// Stand-in for the photo selector's base dialog: the library is not available here; only its type is used.
package com.garbelix.photoselector.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
