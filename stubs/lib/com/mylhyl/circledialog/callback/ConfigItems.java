// Stand-in for CircleDialog's callback.ConfigItems (adjusts the ItemsParams before showing).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

public interface ConfigItems {
    void onConfig(ItemsParams params);
}
