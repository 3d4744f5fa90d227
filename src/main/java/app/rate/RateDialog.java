/*
 * Shows a rate-this-app dialog from the constructor when RatePrefs says it was not dismissed and
 * the stored next-prompt time, in epoch seconds, has passed. "Rate" opens the store page and marks
 * it dismissed, "No thanks" only marks it dismissed, and "Another time" moves the next prompt one
 * day ahead.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorbeno.sv.R;

public class RateDialog {

    private Context context;

    public RateDialog(Context context) {
        this.context = context;

        if (!RatePrefs.getInstance(context).isDismissed() && isRatePromptDue()) {
            showRateDialog();
        }
    }

    /**
     * Compares in seconds, matching the value postponePrompt stores; a stored time equal to now
     * does not yet prompt.
     */
    private Boolean isRatePromptDue() {
        long nextPrompt = RatePrefs.getInstance(context).getNextPromptTime();
        long now = System.currentTimeMillis() / 1000;

        return nextPrompt < now;
    }

    /**
     * Static, so the store page can be opened without building a dialog; the package name forms
     * the market: URI.
     */
    public static void openMarketPage(Context context) {
        //set never ask again flag
        RatePrefs.getInstance(context).setDismissed(true);

        String appPackage = context.getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id="+appPackage));
        context.startActivity(marketIntent);
    }

    private void postponePrompt() {
        // ask again one day later
        long nextPrompt = System.currentTimeMillis() / 1000 + 86400L;
        RatePrefs.getInstance(context).setNextPromptTime(nextPrompt);
    }

    public void showRateDialog() {
        // Converts 8 dp to pixels for the screen density, e.g. 16 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        TextView message = new TextView (context);
        // This size is in sp.
        message.setTextSize(18);
        message.setTextColor(Color.BLACK);
        message.setPadding(padding, padding, padding, padding);
        message.setText("\n" +context.getString(R.string.rate_text)+ "\n★★★★★\n");
        message.setGravity(Gravity.CENTER_HORIZONTAL);

        dialogBuilder.setView(message);
        dialogBuilder.setTitle(context.getString(R.string.rate_title));


        dialogBuilder.setPositiveButton(context.getString(R.string.rate_this_app), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                  RateDialog.openMarketPage(context);
            }
        });

        dialogBuilder.setNegativeButton(context.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //set not show again
                RatePrefs.getInstance(context).setDismissed(true);
            }
        });

        dialogBuilder.setNeutralButton(context.getString(R.string.another_time), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                postponePrompt();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();

        // Buttons exist only once the dialog is shown, so their colors are set here rather than on
        // the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                int buttonColor = ColorUtil.getColor(context, R.color.theme_color);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(buttonColor);
            }
        });

        dialog.show();
    }
}
