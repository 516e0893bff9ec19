// Stand-in for CircleDialog's params.TextParams (message body).
package com.mylhyl.circledialog.params;

public class TextParams {
    public String text;
    public int textSize = 14;
    public int textColor = 0xFF333333;
}
