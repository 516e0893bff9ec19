// Stand-in for CircleDialog's params.ButtonParams (sizes in sp/dp; styleText 1 = bold).
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public String text;
    public int textSize = 16;
    public int textColor = 0xFF2D6BE4;
    public int height = 45;
    public int backgroundColor = 0;
    public int styleText = 0;
}
