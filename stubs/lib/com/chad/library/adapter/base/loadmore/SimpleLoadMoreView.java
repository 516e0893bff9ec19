// Stand-in for the 2.x RecyclerView adapter-helper library's SimpleLoadMoreView: the default footer, built in code.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleLoadMoreView extends LoadMoreView {
    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(loadingId);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        loading.addView(progress, new LinearLayout.LayoutParams(height / 2, height / 2));
        loading.addView(text(context, "正在加载..."));
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView fail = text(context, "加载失败，请点我重试");
        fail.setId(failId);
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView end = text(context, "没有更多数据");
        end.setId(endId);
        root.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(s);
        return tv;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 where the library's SimpleLoadMoreView returns its footer layout, so the
        // inherited inflation would fail and createView above builds the views in code instead.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
