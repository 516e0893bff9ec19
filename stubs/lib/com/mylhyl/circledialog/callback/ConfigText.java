// Stand-in for CircleDialog's callback.ConfigText (adjusts the TextParams before showing).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

public interface ConfigText {
    void onConfig(TextParams params);
}
