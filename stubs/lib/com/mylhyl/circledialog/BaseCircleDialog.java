// Stand-in for CircleDialog's BaseCircleDialog (the DialogFragment that shows a Builder: title, text, item rows and buttons).
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;

public class BaseCircleDialog extends DialogFragment {
    CircleDialog.Builder builder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireContext();
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder == null) return dialog;
        final CircleDialog.Builder b = builder;
        DialogParams dp = b.dialogParams;
        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dp.backgroundColor);
        bg.setCornerRadius(px(dp.radius));
        card.setBackground(bg);
        if (b.titleParams.text != null) {
            card.addView(label(ctx, b.titleParams.text, b.titleParams.textSize, b.titleParams.textColor, false, 0));
        }
        if (b.textParams.text != null) {
            card.addView(label(ctx, b.textParams.text, b.textParams.textSize, b.textParams.textColor, false, 0));
        }
        if (b.items != null) {
            RecyclerView rv = new RecyclerView(ctx);
            if (b.lastRecyclerView != null) b.lastRecyclerView.setLayoutManager(null);
            rv.setLayoutManager(b.layoutManager);
            b.lastRecyclerView = rv;
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) > 0) outRect.top = b.itemsParams.dividerHeight;
                }
            });
            rv.setAdapter(new RowAdapter());
            card.addView(rv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (b.negativeParams.text != null || b.positiveParams.text != null) {
            LinearLayout row = new LinearLayout(ctx);
            if (b.negativeParams.text != null) row.addView(button(ctx, b.negativeParams, b.negativeListener));
            if (b.positiveParams.text != null) row.addView(button(ctx, b.positiveParams, b.positiveListener));
            card.addView(row);
        }
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        if (dp.mPadding != null && dp.mPadding.length == 4) {
            root.setPadding(dp.mPadding[0], dp.mPadding[1], dp.mPadding[2], dp.mPadding[3]);
        }
        root.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.setGravity(b.items != null ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog() == null ? null : getDialog().getWindow();
        if (w == null || builder == null) {
            if (builder == null) dismissAllowingStateLoss();
            return;
        }
        DisplayMetrics m = getResources().getDisplayMetrics();
        int width = (int) (m.widthPixels * builder.dialogParams.width);
        View decor = w.getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int max = (int) (m.heightPixels * builder.dialogParams.maxHeight);
        boolean tooHigh = builder.dialogParams.maxHeight > 0 && decor.getMeasuredHeight() > max;
        w.setLayout(width, tooHigh ? max : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (builder != null && builder.dismissListener != null) builder.dismissListener.onDismiss(dialog);
    }

    private int px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private TextView label(Context ctx, String text, int sp, int color, boolean bold, int heightDp) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        int pad = px(12);
        if (heightDp <= 0) tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? px(heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private Drawable pressable(int normal) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(builder.dialogParams.backgroundColorPress));
        d.addState(new int[0], new ColorDrawable(normal));
        return d;
    }

    private TextView button(Context ctx, ButtonParams p, final View.OnClickListener listener) {
        TextView tv = label(ctx, p.text, p.textSize, p.textColor, p.styleText == 1, p.height);
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, px(p.height), 1f));
        tv.setBackground(pressable(p.backgroundColor));
        tv.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClick(v);
        });
        return tv;
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = label(parent.getContext(), "", builder.itemsParams.textSize, builder.itemsParams.textColor, false, builder.itemsParams.itemHeight);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(builder.itemsParams.itemHeight)));
            tv.setBackground(pressable(builder.itemsParams.backgroundColor));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(builder.items.get(position));
            holder.itemView.setOnClickListener(v -> {
                OnRvItemClickListener l = builder.itemListener;
                if (l == null || l.onItemClick(v, holder.getBindingAdapterPosition())) dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return builder.items.size();
        }
    }
}
