// Stand-in for CircleDialog's callback.ConfigTitle (adjusts the TitleParams before showing).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TitleParams;

public interface ConfigTitle {
    void onConfig(TitleParams params);
}
