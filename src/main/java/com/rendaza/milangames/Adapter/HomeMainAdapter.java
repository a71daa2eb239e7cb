/*
 * Adapter that shows the list of games on the home screen, one HomeModel per row. Binding first
 * branches on the current locale: English uses plain times, the English name and a status message,
 * while other languages add label prefixes and use the Hindi name. Within that, rvstatus "0" hides
 * the status text and play button and turns every click into a no-op. msg_status "1" marks a game
 * as open, and this drives the colours, the button's enabled state and whether a click opens
 * Dashboard or vibrates and shakes the row. The result text is assembled from the open and close
 * results, with stars filling in whichever half is missing.
 */
package com.rendaza.milangames.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Dashboard;
import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.R;
import com.rendaza.milangames.Utility.LocaleManager;
import com.rendaza.milangames.WebViewActivity;

import java.util.ArrayList;
import java.util.Locale;

public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.MyViewHolder> {
    Locale locale;
    /**
     * Compared only against "0", which hides the market status and play button and makes the row,
     * button and chart clicks do nothing.
     */
    String rvstatus;
    private final ArrayList<HomeModel> categorylist;
    private final Context context;
    ProgressDialog pDialog;

    public HomeMainAdapter(Context activity, ArrayList<HomeModel> categorylist, String rvstatus, ProgressDialog pDialog) {
        this.categorylist = categorylist;
        this.rvstatus = rvstatus;
        context = activity;
        this.pDialog = pDialog;
        // The locale decides which binding branch runs; it is read here and read again in
        // onCreateViewHolder.
        locale = LocaleManager.getLocale(activity.getResources());
    }

    @Override
    public HomeMainAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homelist, parent, false);

        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        // Re-reading the shared locale on each holder creation means every bind after this point
        // uses the language current at the latest inflation, including binds of older holders.
        locale = LocaleManager.getLocale(context.getResources());
        return vh;
    }

    // binds the data with our views in string format
    @Override
    public void onBindViewHolder(final HomeMainAdapter.MyViewHolder holder, int position) {
        // Only the language code is compared, so any non-English locale takes the Hindi-name
        // branch.
        if (locale.getLanguage().equals("en")) {
            holder.opentime.setText(categorylist.get(position).getOpen_time());
            holder.closetime.setText(categorylist.get(position).getClose_time());
            if (rvstatus.equals("0")) {
                holder.txtmktstts.setVisibility(View.INVISIBLE);
                holder.btnplimg.setVisibility(View.INVISIBLE);
            } else {
                holder.btnplimg.setVisibility(View.VISIBLE);
                // In the English branch only the running case makes the status view visible. The
                // closed case changes its text but leaves its visibility as the holder last had
                // it.
                if (categorylist.get(position).getMsg_status().equals("1")) {
                    holder.txtmktstts.setVisibility(View.VISIBLE);
                    holder.txtmktstts.setText("Running for Today");
                } else {
                    holder.txtmktstts.setText("Closed for Today");
                }
            }
            holder.txttitle.setText(categorylist.get(position).getGame_name());
        } else {
            // The times are prefixed with label strings from resources. The status view is made
            // visible here, but its text is not set in this branch.
            holder.opentime.setText(holder.opentime.getResources().getText(R.string.orpntime) + " " + categorylist.get(position).getOpen_time());
            holder.closetime.setText(holder.opentime.getResources().getText(R.string.colosetime) + " " + categorylist.get(position).getClose_time());
            if (rvstatus.equals("0")) {
                holder.txtmktstts.setVisibility(View.INVISIBLE);
                holder.btnplimg.setVisibility(View.INVISIBLE);
            } else {
                holder.txtmktstts.setVisibility(View.VISIBLE);
                holder.btnplimg.setVisibility(View.VISIBLE);
            }
            holder.txttitle.setText(categorylist.get(position).getGame_name_hindi());
        }

        // This block runs for every locale. An open game gets an enabled button, green status text
        // and a red_dark tint; any other status gets a disabled button, red text and a grey tint.
        // The tint is skipped when the inflated layout has no btnplimg_layout, because
        // findViewById then returned null.
        if (categorylist.get(position).getMsg_status().equals("1")) {
            holder.btnplimg.setEnabled(true);
            holder.txtmktstts.setTextColor(holder.btnplimg.getResources().getColor(R.color.greenhome));
            if (holder.btnplimg_layout != null) {
                holder.btnplimg_layout.setBackgroundTintList(ColorStateList.valueOf(holder.btnplimg.getResources().getColor(R.color.red_dark)));
            }
        } else {
            holder.btnplimg.setEnabled(false);
            holder.txtmktstts.setTextColor(holder.btnplimg.getResources().getColor(R.color.red));
            if (holder.btnplimg_layout != null) {
                holder.btnplimg_layout.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            }
        }

        // Both results empty gives "***-**-***" and both present are joined directly. Only an open
        // result "A" gives "A*-***", and only a close result "B" gives "***-*B". equals("") on
        // either value would throw if a getter returned null.
        if (categorylist.get(position).getOpen_result().equals("") && categorylist.get(position).getClose_result().equals("")) {
            holder.tvstar.setText("***-**-***");

        } else {
            if (!categorylist.get(position).getOpen_result().equals("") && !categorylist.get(position).getClose_result().equals("")) {
                holder.tvstar.setText(categorylist.get(position).getOpen_result() + categorylist.get(position).getClose_result());
            } else {
                if (!categorylist.get(position).getOpen_result().equals("")) {
                    holder.tvstar.setText(categorylist.get(position).getOpen_result() + "*-***");
                } else {
                    holder.tvstar.setText("***-*" + categorylist.get(position).getClose_result());
                }
            }

        }

        // A new listener replaces the old one on every bind, using the position this bind
        // received. The extras carry the English game name whatever the locale.
        holder.linerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rvstatus.equals("0")) {
                    if (categorylist.get(position).getMsg_status().equals("1")) {

                        Intent intent = new Intent(context, Dashboard.class);
                        intent.putExtra("id", categorylist.get(position).getGame_id());
                        intent.putExtra("title", categorylist.get(position).getGame_name());
                        context.startActivity(intent);
                    } else {
                        // A closed game gives feedback instead of navigation: a 500 ms vibration
                        // plus the shake animation on the whole row.
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 500 milliseconds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(500);
                        }
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                        holder.linerback.startAnimation(shake);
                    }
                }
            }
        });

        // Same navigation and feedback as the row click. The button itself is disabled for closed
        // games at the msg_status check above.
        holder.btnplimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rvstatus.equals("0")) {
                    if (categorylist.get(position).getMsg_status().equals("1")) {
                        Intent intent = new Intent(context, Dashboard.class);
                        intent.putExtra("id", categorylist.get(position).getGame_id());
                        intent.putExtra("title", categorylist.get(position).getGame_name());
                        context.startActivity(intent);
                    } else {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 500 milliseconds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(500);
                        }
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                        // The shake is applied to the row container, not to the button that was
                        // tapped.
                        holder.linerback.startAnimation(shake);
                    }
                }
            }
        });
        // The chart opens regardless of msg_status; only rvstatus "0" blocks it. The chart URL is
        // passed under the extra key "id".
        holder.imgchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rvstatus.equals("0")) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("id", categorylist.get(position).getWeb_chart_url());
                    context.startActivity(intent);
                }
            }
        });

    }

    // Return the size arraylist
    @Override
    public int getItemCount() {
        return categorylist.size();
    }

    // class to hold a reference to each item of RecyclerView
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView opentime, closetime;
        ImageView btnplimg;
        RelativeLayout btnplimg_layout;
        TextView txttitle, txtmktstts;
        RelativeLayout linerback;
        ImageView imgchart;
        TextView tvstar3, tvstar4, tvstar6, tvstar7, tvstar8, tvstar;
        TextView tvstar1, tvstar2, tvstar9, tvstar5;

        /**
         * Views are found once per inflated row. Of the star text views, only tvstar is written by
         * this adapter's binding.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            opentime = itemView.findViewById(R.id.opentime);
            closetime = itemView.findViewById(R.id.closetime);
            btnplimg = itemView.findViewById(R.id.btnplimg);
            btnplimg_layout = itemView.findViewById(R.id.btnplimg_layout);
            txttitle = itemView.findViewById(R.id.txttitle);
            txtmktstts = itemView.findViewById(R.id.txtmktstts);
            linerback = itemView.findViewById(R.id.linerback);
            imgchart = itemView.findViewById(R.id.imgchart);
            tvstar3 = itemView.findViewById(R.id.tvstar3);
            tvstar4 = itemView.findViewById(R.id.tvstar4);
            tvstar6 = itemView.findViewById(R.id.tvstar6);
            tvstar7 = itemView.findViewById(R.id.tvstar7);
            tvstar8 = itemView.findViewById(R.id.tvstar8);
            tvstar = itemView.findViewById(R.id.tvstar);
            tvstar1 = itemView.findViewById(R.id.tvstar1);
            tvstar2 = itemView.findViewById(R.id.tvstar2);
            tvstar9 = itemView.findViewById(R.id.tvstar9);
            tvstar5 = itemView.findViewById(R.id.tvstar5);
        }
    }
}
