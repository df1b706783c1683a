/*
 * Tests the GST calculator screen only through its views. Amounts and rates go into the two
 * EditText fields and rate buttons are clicked. Results are read back from four TextViews and from
 * which of the eight buttons are activated. Each test starts from a freshly set-up MainActivity.
 * The click count in default shared preferences and the log lines of the InterstitialAd stub show
 * when an ad is triggered.
 */
package com.fenvelio.gstcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * shown() lists the lit buttons in this order.
     */
    private static final int[] BUTTONS = {R.id.tv_5_plus, R.id.tv_12_plus, R.id.tv_18_plus, R.id.tv_28_plus,
            R.id.tv_5_minus, R.id.tv_12_minus, R.id.tv_18_minus, R.id.tv_28_minus};

    private MainActivity activity;
    private EditText amount, gst;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        amount = activity.findViewById(R.id.et_amount);
        gst = activity.findViewById(R.id.et_gst);
    }

    private void type(EditText field, String chars) {
        // Appending one character at a time fires the field's text watchers once per keystroke, as
        // typing would, so per-character filtering can be seen. setText hands over the whole
        // string in one change.
        for (char c : chars.toCharArray())
            field.getText().append(String.valueOf(c));
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
    }

    /** Net, GST, total and rate as shown, then the ids of the lit buttons. */
    private String shown() {
        StringBuilder s = new StringBuilder();
        // Values are joined with single spaces and the last space is trimmed. For example, "200 36
        // 236 (18%) tv_18_plus" is net 200, GST 36, total 236, the rate label, then the single lit
        // button.
        for (int id : new int[]{R.id.tv_net_amount, R.id.tv_gst, R.id.tv_total, R.id.tv_gst_count})
            s.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        for (int id : BUTTONS)
            if (activity.findViewById(id).isActivated())
                s.append(activity.getResources().getResourceEntryName(id)).append(' ');
        return s.toString().trim();
    }

    private int savedClicks() {
        // A default of -1 tells a count that was never saved apart from a saved zero.
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("total_btn_clicks_count", -1);
    }

    @Test
    public void opensWithTheKeyboardOnTheAmountField() {
        assertTrue(amount.hasFocus());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Robolectric's InputMethodManager shadow records keyboard requests, so this checks that
        // the activity asked for the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void presetPlusAddsGst() {
        amount.setText("200");
        press(R.id.tv_18_plus);
        assertEquals("200 36 236 (18%) tv_18_plus", shown());

        amount.setText("99.99");
        press(R.id.tv_5_plus);
        // 5% of 99.99 is 4.9995, which is shown as 5. The total is 99.99 + 4.9995 = 104.9895,
        // shown as 104.99.
        assertEquals("99.99 5 104.99 (5%) tv_5_plus", shown());
    }

    @Test
    public void presetMinusTakesGstOut() {
        amount.setText("118");
        press(R.id.tv_12_plus);
        press(R.id.tv_18_minus);
        // Minus treats the amount as including GST: 118 / 1.18 = 100 net and 18 GST. Pressing the
        // minus button replaces the lit 12_plus button rather than adding to it.
        assertEquals("100 18 118 (18%) tv_18_minus", shown());
    }

    @Test
    public void typedRateAddsOrTakesOutAndLightsNoButton() {
        amount.setText("200");
        press(R.id.tv_18_plus);
        // A typed rate takes over from the preset, so no button stays lit even though the numbers
        // equal the 18% plus result.
        type(gst, "18");
        assertEquals("200 36 236 (18%)", shown());

        gst.setText("");
        amount.setText("118");
        // A leading minus in the typed rate selects the take-out calculation.
        type(gst, "-18");
        assertEquals("100 18 118 (18%)", shown());
    }

    @Test
    public void typedRateStartingWithADotIsReadAsZeroPoint() {
        amount.setText("200");
        // ".5" is read as 0.5%, and 0.5% of 200 is 1. In the next case, 100.5 / 1.005 = 100 net
        // and 0.5 GST.
        type(gst, ".5");
        assertEquals("200 1 201 (0.5%)", shown());

        gst.setText("");
        amount.setText("100.5");
        type(gst, "-.5");
        assertEquals("100 0.5 100.5 (0.5%)", shown());
    }

    @Test
    public void malformedRateCharactersAreRemovedAsTyped() {
        // Any keystroke that would make the rate malformed is dropped: a second dot, a second
        // minus, or a minus after a digit.
        type(gst, "1.5.");
        assertEquals("1.5", gst.getText().toString());
        gst.setText("");
        type(gst, "-1-");
        assertEquals("-1", gst.getText().toString());
        gst.setText("");
        type(gst, "1-");
        assertEquals("1", gst.getText().toString());

        gst.setText("");
        type(gst, "-5");
        // Text inserted in front of a leading minus is refused as well, and a toast is shown.
        gst.getText().insert(0, "3");
        assertEquals("-5", gst.getText().toString());
        assertTrue(ShadowToast.showedToast("Please enter valid input!"));
    }

    @Test
    public void editingTheAmountRecalculatesWithTheLastRate() {
        amount.setText("200");
        press(R.id.tv_18_plus);
        // A new amount reuses the last rate and mode: 100 at 18% plus gives 18 and 118.
        amount.setText("100");
        assertEquals("100 18 118 (18%) tv_18_plus", shown());

        type(gst, "-18");
        amount.setText("236");
        assertEquals("200 36 236 (18%)", shown());

        // An amount with no digits sets every result to zero instead of keeping the old ones.
        // Emptying the field does the same.
        amount.setText(".");
        assertEquals("0 0 0 (0%)", shown());
        amount.setText("118");
        amount.setText("");
        assertEquals("0 0 0 (0%)", shown());
    }

    @Test
    public void invalidInputsToastAndBadRateResets() {
        press(R.id.tv_5_plus);
        assertEquals("Please Enter Amount!", ShadowToast.getTextOfLatestToast());

        // An empty amount and a zero amount give different toasts.
        amount.setText("0");
        press(R.id.tv_12_plus);
        assertEquals("Please Enter Valid Amount!", ShadowToast.getTextOfLatestToast());

        amount.setText("200");
        press(R.id.tv_18_plus);
        // An unreadable typed rate both shows a toast and resets every result to zero.
        gst.setText(".");
        assertEquals("Please Enter Valid GST!", ShadowToast.getTextOfLatestToast());
        assertEquals("0 0 0 (0%)", shown());

        press(R.id.tv_18_plus);
        gst.setText("-1.2.3");
        assertEquals("Please Enter Valid GST!", ShadowToast.getTextOfLatestToast());
        assertEquals("0 0 0 (0%)", shown());
    }

    @Test
    public void everyThirdRateChangeShowsTheInterstitialWithoutToasts() {
        // The amount is empty, so each press shows a toast. Pressing the same button twice counts
        // once, so three presses are two rate changes and the saved count is 2.
        press(R.id.tv_5_plus);
        press(R.id.tv_5_plus);
        press(R.id.tv_12_plus);
        assertEquals(2, savedClicks());
        assertEquals(3, ShadowToast.shownToastCount());

        gst.requestFocus();
        // The third change shows the interstitial and adds no toast, even though the amount is
        // still empty.
        press(R.id.tv_18_minus);
        assertEquals(3, savedClicks());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(3, ShadowToast.shownToastCount());

        // Idling runs the open and close callbacks that the ad stub posted. After the close, focus
        // is expected back on the amount field.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(amount.hasFocus());
        press(R.id.tv_28_minus);
        press(R.id.tv_5_minus);
        press(R.id.tv_12_minus);
        // Changes four to six reach the next multiple of three, which shows the second ad.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void clickCountIsRestoredOnTheNextStart() {
        press(R.id.tv_5_plus);
        press(R.id.tv_12_plus);
        // A new activity reads the same preferences, so the count of 2 carries over and the next
        // press is the third change.
        open();
        press(R.id.tv_18_plus);
        assertEquals(3, savedClicks());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void backOpensTheExitDialogAndCancelClosesIt() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // The exit dialog is expected to be 92% of the screen width, cut down to an int as the
        // cast does.
        assertEquals((int) (screen * .92), dialog.getWindow().getAttributes().width);

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
