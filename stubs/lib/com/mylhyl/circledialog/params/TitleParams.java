// Stand-in for CircleDialog's params.TitleParams (dialog title).
package com.mylhyl.circledialog.params;

public class TitleParams {
    public String text;
    public int textSize = 18;
    public int textColor = 0xFF000000;
}
