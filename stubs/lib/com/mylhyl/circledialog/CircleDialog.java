// Stand-in for CircleDialog's CircleDialog (Builder that collects title, text, items and buttons, then shows a BaseCircleDialog).
package com.mylhyl.circledialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;

import java.util.List;

public final class CircleDialog {
    private CircleDialog() {
    }

    /** Read again at every show(), so a builder can be shown repeatedly and changed in between. */
    public static class Builder {
        final DialogParams dialogParams = new DialogParams();
        final TitleParams titleParams = new TitleParams();
        final TextParams textParams = new TextParams();
        final ItemsParams itemsParams = new ItemsParams();
        final ButtonParams positiveParams = new ButtonParams();
        final ButtonParams negativeParams = new ButtonParams();
        List<String> items;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView lastRecyclerView;
        OnRvItemClickListener itemListener;
        View.OnClickListener positiveListener;
        View.OnClickListener negativeListener;
        DialogInterface.OnDismissListener dismissListener;

        public Builder setMaxHeight(float maxHeight) {
            dialogParams.maxHeight = maxHeight;
            return this;
        }

        public Builder setWidth(float width) {
            dialogParams.width = width;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        public Builder configTitle(ConfigTitle config) {
            config.onConfig(titleParams);
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(textParams);
            return this;
        }

        public Builder configItems(ConfigItems config) {
            config.onConfig(itemsParams);
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positiveParams);
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        public Builder setTitle(String title) {
            titleParams.text = title;
            return this;
        }

        public Builder setText(String text) {
            textParams.text = text;
            return this;
        }

        public Builder setItems(List<String> items, RecyclerView.LayoutManager layoutManager, OnRvItemClickListener listener) {
            this.items = items;
            this.layoutManager = layoutManager;
            this.itemListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveParams.text = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeParams.text = text;
            negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = new BaseCircleDialog();
            dialog.builder = this;
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }
}
