/*
 * When Set is tapped, sends the dialog's reading and current input to each listener. An empty
 * input shows an "Invalid input" toast instead, and no listener is called.
 */
package com.cyvalix.mobile.activities.assetreadings2;

import android.view.View;
import android.widget.Toast;

class SetClickListener implements View.OnClickListener {
    final SetCommandDialog dialog;

    SetClickListener(SetCommandDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        String input = dialog.getInputValue();
        // In boolean mode the input is the text "true" or "false", so it always passes this check.
        // Only an empty text field, or no mode set, gives "".
        if (dialog.isNonEmpty(input)) {
            for (AssetCommandDialogView.Listener listener : dialog.getListeners()) {
                listener.onSet(dialog.reading, input);
            }
        } else {
            Toast.makeText(dialog.getContext(), "Invalid input", Toast.LENGTH_SHORT).show();
        }
    }
}
