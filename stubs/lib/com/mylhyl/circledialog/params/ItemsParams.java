// Stand-in for CircleDialog's params.ItemsParams (list rows; sizes in sp/dp).
package com.mylhyl.circledialog.params;

public class ItemsParams {
    public int itemHeight = 45;
    public int dividerHeight = 0;
    public int textSize = 16;
    public int textColor = 0xFF333333;
    public int backgroundColor = 0;
}
