/*
 * Runs a GST calculator screen with an amount field, a free-typed rate field and eight preset
 * buttons. Each button either adds a rate to the amount or takes the tax back out of a
 * tax-inclusive amount. Text watchers on both fields and the button handler all lead into
 * calculatePlusGst or calculateMinusGst, which normalise the rate, light the matching button, run
 * validateInputs and write the net, tax and total labels. The shared fields input_mode, last_gst
 * and programmatic_edit let a later amount edit reuse whichever rate was last applied. Distinct
 * button presses are counted in preferences, every third one shows an interstitial, and toasts are
 * held back while it is open.
 */
package com.fenvelio.gstcalculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Serves as the click listener for all eight preset rate buttons through onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    private String logTag = "TAG MainActivity";

    private Activity activity;

    private PrefsHelper prefs;

    private InterstitialAd interstitialAd;

    private LinearLayout gstLayout;

    private EditText etAmount, etGst;
    private TextView tvTotal, tvNetAmount, tvGst, tvGstCount, tvGstStatus;
    private TextView tv5Plus, tv5Minus, tv12Plus, tv12Minus;
    private TextView tv18Plus, tv18Minus, tv28Plus, tv28Minus;

    /**
     * Which calculation later amount edits repeat: 0 before any rate has been applied, 1 for
     * adding GST, 2 for extracting it.
     */
    private int input_mode = 0;
    /**
     * Rate, already normalised, that amount edits reuse while the rate field is empty; set by a
     * preset press, a typed rate or any calculation that passes validation.
     */
    private String last_gst = "0";
    /**
     * Mirrors the preset flag of the last calculation call; the rate watcher sets it back to false
     * after each rate-field change, including the clearing done by a preset press.
     */
    private boolean programmatic_edit = false;
    /**
     * Index where the latest rate-field change began, taken from onTextChanged and used to find
     * the character just typed.
     */
    private int cursor_pos;
    /**
     * True while the rate watcher is re-entered by its own delete, so that pass checks the last
     * character rather than the stale cursor index.
     */
    private boolean just_deleted = false;

    /**
     * Count of distinct preset presses, saved under PrefKeys.clicksCountKey and reloaded at start,
     * so the every-third-press ad cadence carries across launches.
     */
    private int btn_clicks = 0;
    /**
     * Last rate passed to recordButtonClick, with a leading "-" for extraction; a press equal to
     * it is not counted.
     */
    private String last_button_val = "0";

    /**
     * Only the most recent toast; showToast and cancelToast cancel it so messages do not pile up.
     */
    private Toast toast;
    private ArrayList<Toast> toastList = new ArrayList<>();

    /**
     * True while an interstitial is on screen; showToast cancels instead of showing while it is
     * set.
     */
    private boolean show_ads = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = MainActivity.this;

        FirebaseAnalytics.getInstance(activity);

        initAds();

        prefs = new PrefsHelper(activity);

        // Views must be bound before setupListeners and restoreState, which both use them.
        bindViews();

        setupListeners();

        restoreState();
    }

    /**
     * Lights at most one plus button, and no minus button, for the applied rate. A button is lit
     * only when the rate came from a preset, meaning preset is true or the rate field is empty so
     * last_gst holds a preset. A typed rate, or one other than 5, 12, 18 or 28, leaves the whole
     * plus row off; e.g. a typed "18" lights nothing, while pressing 18+ lights tv18Plus.
     */
    private void highlightPlusButton(String gst, boolean preset)
    {
        // Clear the minus row first so a minus button lit earlier goes dark.
        deactivateMinusButtons();

        if (TextUtils.isEmpty(etGst.getText().toString().trim()) || preset)
        {
            if (gst.equalsIgnoreCase("5"))
            {
                tv5Plus.setActivated(true);
                tv12Plus.setActivated(false);
                tv18Plus.setActivated(false);
                tv28Plus.setActivated(false);
            }
            else if (gst.equalsIgnoreCase("12"))
            {
                tv5Plus.setActivated(false);
                tv12Plus.setActivated(true);
                tv18Plus.setActivated(false);
                tv28Plus.setActivated(false);
            }
            else if (gst.equalsIgnoreCase("18"))
            {
                tv5Plus.setActivated(false);
                tv12Plus.setActivated(false);
                tv18Plus.setActivated(true);
                tv28Plus.setActivated(false);
            }
            else if (gst.equalsIgnoreCase("28"))
            {
                tv5Plus.setActivated(false);
                tv12Plus.setActivated(false);
                tv18Plus.setActivated(false);
                tv28Plus.setActivated(true);
            }
            else
            {
                deactivatePlusButtons();
            }
        }
        else
        {
            deactivatePlusButtons();
        }
    }

    /**
     * Counts a press only when user_action is true and its value differs from the last recorded
     * one, so pressing 5+ twice counts once. Each increment is saved, and at every multiple of
     * three an interstitial is tried; e.g. a stored count of 5 becomes 6 on the next distinct
     * press and the ad is attempted. last_button_val also updates for typed rates, so typing 18
     * and then pressing 18+ is not counted.
     */
    private void recordButtonClick(boolean user_action, String gst)
    {
        // Reset before a possible ad so toasts raised later in this calculation still show unless
        // an ad actually opens below.
        show_ads = false;

        if (user_action)
        {
            if (!last_button_val.equalsIgnoreCase(gst))
            {
                btn_clicks++;
                prefs.putInt(PrefKeys.clicksCountKey, btn_clicks);

                Log.e(logTag, "saveBtnCount: total_btn_clicks >>> " + btn_clicks);

                if (btn_clicks != 0 && btn_clicks % 3 == 0)
                    showInterstitialAd();
            }
        }

        last_button_val = gst;
    }

    /**
     * Treats the soft keyboard as shown when the part of the window hidden below the visible frame
     * exceeds 15% of the root view height; e.g. a 2000 px root with a visible bottom of 1200
     * leaves 800 px hidden, above the 300 px threshold, so it returns true.
     */
    public static boolean isKeyboardVisible(Activity activity)
    {
        Rect r = new Rect();

        View activityRoot = activity.findViewById(android.R.id.content);
        //r will be populated with the coordinates of your view that area still visible.
        activityRoot.getWindowVisibleDisplayFrame(r);

        int heightDiff = activityRoot.getRootView().getHeight() - r.bottom;

        return heightDiff > (0.15 * activityRoot.getRootView().getHeight());
    }

    /**
     * Mirror of highlightPlusButton for the minus row: clears the plus row, then lights the minus
     * button for a preset rate, or none for a typed or unlisted rate.
     */
    private void highlightMinusButton(String gst, boolean preset)
    {
        deactivatePlusButtons();

        if (TextUtils.isEmpty(etGst.getText().toString().trim()) || preset)
        {
            if (gst.equalsIgnoreCase("5"))
            {
                tv5Minus.setActivated(true);
                tv12Minus.setActivated(false);
                tv18Minus.setActivated(false);
                tv28Minus.setActivated(false);
            }
            else if (gst.equalsIgnoreCase("12"))
            {
                tv5Minus.setActivated(false);
                tv12Minus.setActivated(true);
                tv18Minus.setActivated(false);
                tv28Minus.setActivated(false);
            }
            else if (gst.equalsIgnoreCase("18"))
            {
                tv5Minus.setActivated(false);
                tv12Minus.setActivated(false);
                tv18Minus.setActivated(true);
                tv28Minus.setActivated(false);
            }
            else if (gst.equalsIgnoreCase("28"))
            {
                tv5Minus.setActivated(false);
                tv12Minus.setActivated(false);
                tv18Minus.setActivated(false);
                tv28Minus.setActivated(true);
            }
            else
            {
                deactivateMinusButtons();
            }
        }
        else
        {
            deactivateMinusButtons();
        }
    }

    /**
     * Looks up every view the calculator uses; this must run before any other method touches them.
     */
    private void bindViews()
    {
        gstLayout = findViewById(R.id.ll_gst);

        etAmount = findViewById(R.id.et_amount);
        etGst = findViewById(R.id.et_gst);
        tvGst = findViewById(R.id.tv_gst);
        tvGstStatus = findViewById(R.id.tv_gst_status);
        tvNetAmount = findViewById(R.id.tv_net_amount);
        tvGstCount = findViewById(R.id.tv_gst_count);
        tvTotal = findViewById(R.id.tv_total);

        tv5Plus = findViewById(R.id.tv_5_plus);
        tv5Minus = findViewById(R.id.tv_5_minus);
        tv12Plus = findViewById(R.id.tv_12_plus);
        tv12Minus = findViewById(R.id.tv_12_minus);
        tv18Plus = findViewById(R.id.tv_18_plus);
        tv18Minus = findViewById(R.id.tv_18_minus);
        tv28Plus = findViewById(R.id.tv_28_plus);
        tv28Minus = findViewById(R.id.tv_28_minus);
    }

    /**
     * Focuses the amount field and opens the keyboard, routes all eight preset buttons to onClick,
     * and attaches the two watchers that recalculate on each edit.
     */
    private void setupListeners()
    {
        etAmount.requestFocus();

        showKeyboard();

        tv5Plus.setOnClickListener(this);
        tv5Minus.setOnClickListener(this);
        tv12Plus.setOnClickListener(this);
        tv12Minus.setOnClickListener(this);
        tv18Plus.setOnClickListener(this);
        tv18Minus.setOnClickListener(this);
        tv28Plus.setOnClickListener(this);
        tv28Minus.setOnClickListener(this);

        etAmount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // A non-empty rate field takes over from a preset here: its text becomes last_gst,
                // and a "-" in it selects extraction mode.
                if (!TextUtils.isEmpty(etGst.getText().toString().trim()) && !programmatic_edit)
                {
                    last_gst = etGst.getText().toString();

                    if (etGst.getText().toString().contains("-"))
                        input_mode = 2;
                    else
                        input_mode = 1;
                }

                // With mode 0 nothing is computed, so an amount typed before any rate shows no
                // result; with an empty rate field this reuses the preset rate in last_gst.
                if (input_mode == 1)
                    calculatePlusGst(last_gst, etAmount.getText().toString(), programmatic_edit, false);
                else if (input_mode == 2)
                    calculateMinusGst(last_gst, etAmount.getText().toString(), programmatic_edit, false);

                // Runs after the calculation, so an empty or lone "." amount ends with zeroed
                // labels once validateInputs has shown its toast.
                if (TextUtils.isEmpty(etAmount.getText().toString().trim()) || etAmount.getText().toString().equalsIgnoreCase("."))
                {
                    clearResults();
                }
            }
        });

        etGst.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                cursor_pos = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                Log.e(logTag, "onTextChanged: ");
                cursor_pos = start;
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only text of two or more characters is checked, so a lone "-" or "." stays and
                // is left for validateInputs to reject.
                if (s.length() > 1)
                {
                    String c;

                    // This pass follows the watcher's own delete, so the cursor index no longer
                    // points at a typed character and the last character is checked instead.
                    if (just_deleted)
                    {
                        just_deleted = false;
                        c = String.valueOf(s.charAt(s.length() - 1));
                    }
                    else
                    {
                        // After a deletion at the end, start equals the new length, so step back
                        // one to stay in range; e.g. deleting the last digit of "125" gives start
                        // 2 on text "12".
                        if (cursor_pos == s.length())
                            cursor_pos--;

                        c = String.valueOf(s.charAt(cursor_pos));
                    }

                    int dots_count = 0, minus_count = 0;
                    boolean remove_typed = false;

                    for (int i = 0; i < s.length(); i++)
                    {
                        if (String.valueOf(s.charAt(i)).equalsIgnoreCase("."))
                            dots_count++;

                        if (String.valueOf(s.charAt(i)).equalsIgnoreCase("-"))
                            minus_count++;
                    }

                    // A dot is dropped only if it is the typed character and the text now holds
                    // two; e.g. typing "." after "1.5" gives cursor 3 on "1.5.", so that dot is
                    // removed, leaving "1.5".
                    if (dots_count > 1 && c.equalsIgnoreCase("."))
                        remove_typed = true;

                    // A minus is kept only as the single leading sign: a second "-" anywhere, or
                    // one typed after index 0, is dropped, so "18-" loses its "-" while "-18"
                    // stays and selects extraction below.
                    if (minus_count > 1 || c.equalsIgnoreCase("-"))
                    {
                        if (minus_count > 1)
                        {
                            remove_typed = true;
                        }
                        else if (cursor_pos != 0)
                        {
                            remove_typed = true;
                        }
                    }
                    else if (String.valueOf(s.charAt(1)).equalsIgnoreCase("-"))
                    {
                        remove_typed = true;

                        showToast(activity, "Please enter valid input!");
                    }

                    // drop the character just typed when it makes the input invalid
                    if (remove_typed)
                    {
                        just_deleted = true;

                        // Typed at the end, truncate from the cursor; otherwise remove just that
                        // one character. Either path re-enters this watcher, which just_deleted
                        // anticipates.
                        if (cursor_pos == s.length() - 1)
                            s.delete(cursor_pos, s.length());
                        else
                            s.delete(cursor_pos, cursor_pos + 1);
                    }
                }

                // Cleared on every rate change, including the empty-text pass caused when a preset
                // press clears this field.
                programmatic_edit = false;

                // A "-" anywhere selects extraction; the text goes in as typed and is normalised
                // inside the calculate method. An empty field zeroes the labels, which a preset
                // press then overwrites once its own calculation runs.
                if (!TextUtils.isEmpty(etGst.getText().toString().trim()))
                {
                    if (etGst.getText().toString().contains("-"))
                    {
                        input_mode = 2;
                        calculateMinusGst(etGst.getText().toString(), etAmount.getText().toString(), programmatic_edit, false);
                    }
                    else
                    {
                        input_mode = 1;
                        calculatePlusGst(etGst.getText().toString(), etAmount.getText().toString(), programmatic_edit, false);
                    }
                }
                else
                {
                    clearResults();
                }
            }
        });
    }

    /**
     * Resets the working state and reloads the saved press count; mode 0 means amount edits
     * compute nothing until a rate is given.
     */
    private void restoreState()
    {
        input_mode = 0;

        last_gst = "0";

        just_deleted = false;

        show_ads = false;

        btn_clicks = prefs.getInt(PrefKeys.clicksCountKey, 0);

        gstLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Zeroes the rate label and the three result labels without touching either input field.
     */
    private void clearResults()
    {
        tvGstCount.setText("(0%)");
        tvNetAmount.setText("0");
        tvGst.setText("0");
        tvTotal.setText("0");
    }

    /**
     * Forces the soft keyboard open for the focused amount field; any failure is only printed.
     */
    private void showKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Toggles only when isKeyboardVisible reports the keyboard as shown, since a toggle would
     * otherwise open a hidden keyboard.
     */
    private void hideKeyboard()
    {
        try
        {
            if (isKeyboardVisible(activity))
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initialises the ads SDK and starts loading the interstitial used on every third counted
     * press, so one may be ready by then.
     */
    private void initAds()
    {
        MobileAds.initialize(activity, getString(R.string.admob_app_id));

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id_count_3));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only once it has finished loading; otherwise the press passes with no
     * ad. Before showing it sets show_ads, hides the keyboard and cancels any toast so neither
     * sits over the ad.
     */
    private void showInterstitialAd()
    {
        try
        {
            if (interstitialAd != null)
            {
                if (interstitialAd.isLoaded())
                {
                    show_ads = true;

                    hideKeyboard();

                    cancelToast();

                    interstitialAd.show();

                    interstitialAd.setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                            super.onAdClosed();

                            show_ads = false;

                            etAmount.requestFocus();

                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            super.onAdFailedToLoad(errorCode);

                            Log.e(logTag, "onAdFailedToLoad: ");
                        }

                        @Override
                        public void onAdOpened()
                        {
                            super.onAdOpened();
                        }
                    });
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before leaving with a title-less dialog that closes on Back or an
     * outside touch; OK ends the process through exitApp and Cancel only closes the dialog.
     */
    private void showExitDialog()
    {
        try
        {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_exit);

            // 92% of the screen width, e.g. 1080 px gives 993 px after the int cast.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * .92);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();

            TextView tvOk, tvCancel;
            tvOk = dialog.findViewById(R.id.tv_ok);
            tvCancel = dialog.findViewById(R.id.tv_cancel);

            tvOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    exitApp();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any visible toast with the new message so rapid invalid input shows one message at
     * a time; while an interstitial is open it only cancels the current toast.
     */
    public void showToast(Context context, String msg)
    {
        if (!show_ads)
        {
            if (toast != null)
            {
                toast.cancel();
                toast = null;
            }

            toast = Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT);
            toast.show();

            toastList.add(toast);
        }
        else
        {
            cancelToast();
        }
    }

    /**
     * Adds GST to a tax-exclusive amount. preset is true for button presses, which clear the rate
     * field and fix last_gst to the button's rate, and user_action decides whether the press is
     * counted. The rate is normalised first ("-18" to "18", "-.5" and ".5" to "0.5"), then tax =
     * rate / 100 × amount and total = amount + tax; e.g. 1000 at 18 gives 180 and 1180. The net
     * label shows the amount text as typed.
     */
    public void calculatePlusGst(String gst, String amount, boolean preset, boolean user_action)
    {
        programmatic_edit = preset;

        if (preset)
            etGst.setText("");

        // Counted before validation, so if an ad opens here show_ads is already set and the
        // validation toasts below are suppressed.
        recordButtonClick(user_action, gst);

        if (gst.contains("-."))
            gst = "0" + gst.replace("-", "");
        else if (gst.contains("-"))
            gst = gst.replace("-", "");
        else if (String.valueOf(gst.charAt(0)).equalsIgnoreCase("."))
            gst = "0." + gst.replace(".", "");

        if (preset)
            last_gst = gst;

        input_mode = 1;

        // Highlighting comes before validation so the pressed button lights even when the amount
        // is empty or invalid.
        highlightPlusButton(gst, preset);

        if (validateInputs(amount, gst))
        {
            last_gst = gst;

            gstLayout.setVisibility(View.VISIBLE);
            tvGstCount.setText("(" + gst + "%)");

            double current_amount, gst_amount, final_total;
            current_amount = Double.parseDouble(amount);

            gst_amount = (Double.parseDouble(gst) / 100) * current_amount;

            final_total = current_amount + gst_amount;

            // Rounds to at most two decimals and drops trailing zeros, so 1180.0 shows as "1180".
            DecimalFormat f = new DecimalFormat("#.##");

            Log.e(logTag, "calculateExGST: net_amount >> " + current_amount);
            Log.e(logTag, "calculateExGST: gst_amount >> " + gst_amount);
            Log.e(logTag, "calculateExGST: gst >> " + f.format(gst_amount));
            Log.e(logTag, "calculateExGST: total >> " + f.format(final_total));

            tvNetAmount.setText(amount);
            tvGst.setText(f.format(gst_amount));
            tvTotal.setText(f.format(final_total));
        }
    }

    /**
     * Rejects an empty amount or a literal "null", then "0" or ".", then an empty or sign/dot-only
     * rate or one with two dots, such as a pasted "1.2.3", each with a toast. Only a bad rate also
     * clears the results. Values like "00" or "0.0" pass.
     */
    public boolean validateInputs(String amount, String gst)
    {
        if (TextUtils.isEmpty(amount.trim()) || amount.equalsIgnoreCase("null"))
        {
            showToast(activity, "Please Enter Amount!");

            return false;
        }
        else if (amount.equalsIgnoreCase("0") || amount.equalsIgnoreCase("."))
        {
            showToast(activity, "Please Enter Valid Amount!");

            return false;
        }
        else if (TextUtils.isEmpty(gst.trim()) || gst.equalsIgnoreCase(".") || gst.equalsIgnoreCase("0") || gst.equalsIgnoreCase("0.") ||
                gst.equalsIgnoreCase("-0") || gst.equalsIgnoreCase("-.") || gst.equalsIgnoreCase(".-") || gst.equalsIgnoreCase(".-") || gst.equalsIgnoreCase("-") ||
                gst.indexOf(".") != gst.lastIndexOf("."))
        {
            clearResults();

            showToast(activity, "Please Enter Valid GST!");

            return false;
        }

        return true;
    }

    /**
     * Extracts the GST contained in a tax-inclusive amount: net = amount / (1 + rate / 100) and
     * tax = amount − net, with the amount itself shown as the total. E.g. 1180 at 18 gives net
     * 1000 and tax 180, and 100 at 5 gives 95.24 and 4.76. The preset and user_action flags work
     * as in calculatePlusGst.
     */
    public void calculateMinusGst(String gst, String amount, boolean preset, boolean user_action)
    {
        programmatic_edit = preset;

        if (preset)
            etGst.setText("");

        // The "-" prefix keeps a minus press distinct from the plus press at the same rate when
        // counting clicks; a typed rate's own "-" is dropped so "-18" matches the 18 minus press.
        recordButtonClick(user_action, "-" + gst.replace("-", ""));

        if (gst.contains("-."))
            gst = "0" + gst.replace("-", "");
        else if (gst.contains("-"))
            gst = gst.replace("-", "");

        input_mode = 2;

        if (preset)
            last_gst = gst;

        highlightMinusButton(gst, preset);

        if (validateInputs(amount, gst))
        {
            last_gst = gst;

            gstLayout.setVisibility(View.VISIBLE);
            tvGstCount.setText("(" + gst + "%)");

            double current_amount, net_amount, divisor, gst_amount;
            current_amount = Double.parseDouble(amount);

            divisor = 1 + (Double.parseDouble(gst) / 100);

            net_amount = current_amount / divisor;

            gst_amount = current_amount - net_amount;

            DecimalFormat f = new DecimalFormat("#.##");

            Log.e(logTag, "calculateExGST: current_amount >> " + current_amount);
            Log.e(logTag, "calculateExGST: divisor >> " + divisor);
            Log.e(logTag, "calculateExGST: net_amount >> " + net_amount);
            Log.e(logTag, "calculateExGST: gst_amount >> " + gst_amount);
            Log.e(logTag, "calculateExGST: gst >> " + f.format(gst_amount));
            Log.e(logTag, "calculateExGST: final_total >> " + f.format(net_amount));

            tvNetAmount.setText(f.format(net_amount));
            tvGst.setText(f.format(gst_amount));
            tvTotal.setText(amount);
        }
    }

    /**
     * Clears the plus-row highlights; called when the minus row takes over or no preset rate
     * applies.
     */
    public void deactivatePlusButtons()
    {
        tv5Plus.setActivated(false);
        tv12Plus.setActivated(false);
        tv18Plus.setActivated(false);
        tv28Plus.setActivated(false);
    }

    public void deactivateMinusButtons()
    {
        tv5Minus.setActivated(false);
        tv12Minus.setActivated(false);
        tv18Minus.setActivated(false);
        tv28Minus.setActivated(false);
    }

    /**
     * Maps each preset button to its rate and direction with both flags true, so the press clears
     * the typed rate, lights the button and may count toward an ad; any other view id does
     * nothing.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_5_plus:
                calculatePlusGst("5", etAmount.getText().toString(), true, true);
                break;
            case R.id.tv_12_plus:
                calculatePlusGst("12", etAmount.getText().toString(), true, true);
                break;
            case R.id.tv_18_plus:
                calculatePlusGst("18", etAmount.getText().toString(), true, true);
                break;
            case R.id.tv_28_plus:
                calculatePlusGst("28", etAmount.getText().toString(), true, true);
                break;
            case R.id.tv_5_minus:
                calculateMinusGst("5", etAmount.getText().toString(), true, true);
                break;
            case R.id.tv_12_minus:
                calculateMinusGst("12", etAmount.getText().toString(), true, true);
                break;
            case R.id.tv_18_minus:
                calculateMinusGst("18", etAmount.getText().toString(), true, true);
                break;
            case R.id.tv_28_minus:
                calculateMinusGst("28", etAmount.getText().toString(), true, true);
                break;
        }
    }

    /**
     * Cancels and forgets the current toast, if any; used when an ad opens or when a toast is
     * requested during one.
     */
    public void cancelToast()
    {
        try
        {
            if (toast != null)
            {
                toast.cancel();
                toast = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        hideKeyboard();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Ends the whole process with status 0; called from the exit dialog's OK button.
     */
    public void exitApp()
    {
        try
        {
            System.exit(0);

            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Back does not close the screen here; it opens the exit confirmation instead.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            showExitDialog();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
