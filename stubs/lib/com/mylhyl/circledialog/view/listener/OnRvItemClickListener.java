// Stand-in for CircleDialog's view.listener.OnRvItemClickListener (row tap; true closes the dialog).
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnRvItemClickListener {
    boolean onItemClick(View view, int position);
}
