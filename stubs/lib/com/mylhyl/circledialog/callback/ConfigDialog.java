// Stand-in for CircleDialog's callback.ConfigDialog (adjusts the DialogParams before showing).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
