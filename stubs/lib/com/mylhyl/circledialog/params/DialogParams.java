// Stand-in for CircleDialog's params.DialogParams (frame of the dialog; width and maxHeight are screen fractions).
package com.mylhyl.circledialog.params;

public class DialogParams {
    public float width = 0.9f;
    public float maxHeight = 0f;
    public int radius = 8;
    public int backgroundColor = 0xFFFFFFFF;
    public int backgroundColorPress = 0xFFEAEAEA;
    public int[] mPadding;
}
