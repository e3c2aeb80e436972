// Stand-in for material-dialogs' DialogAction: the library is not available here; names the
// button that was clicked.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
