// Stand-in for CircleDialog's callback.ConfigButton (adjusts the ButtonParams before showing).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {
    void onConfig(ButtonParams params);
}
