/*
 * Checks the rate prompt that shows on start: its three buttons, what each one does and what each
 * stores in RatePrefs. Rate, which opens the store page, and No thanks both stop the prompt for
 * good; Another time hides it on the next start until the stored time has passed. Each start()
 * clears the singletons while preferences stay, so later starts read what the tapped button
 * stored.
 */
package com.dorbeno.dorbeno.activitys;

import static com.dorbeno.dorbeno.activitys.Screen.idle;
import static com.dorbeno.dorbeno.activitys.Screen.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.rate.RatePrefs;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /** Starts the app and taps the prompt's button; the prompt must be showing. */
    private static MainActivity startAndTap(int button) throws Exception {
        MainActivity activity = start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The buttons by role: positive is Rate, negative is No thanks, neutral is Another time.
        assertEquals("Rate", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No thanks", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Another time", prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        prompt.getButton(button).performClick();
        // Drains the main looper, so the work the click posted has run before the checks.
        idle();
        return activity;
    }

    private static void assertNoPromptOnNextStart() throws Exception {
        // Counts the dialogs shown so far; a start that shows no prompt leaves this count
        // unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateOpensTheStorePageAndNeverAsksAgain() throws Exception {
        MainActivity activity = startAndTap(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Rate opens the app's store page as a VIEW intent.
        assertEquals("market://details?id=com.dorbeno.sv", intent.getDataString());
        assertNoPromptOnNextStart();
    }

    @Test
    public void noThanksNeverAsksAgain() throws Exception {
        startAndTap(DialogInterface.BUTTON_NEGATIVE);
        assertNoPromptOnNextStart();
    }

    @Test
    public void anotherTimeAsksAgainAfterADay() throws Exception {
        MainActivity activity = startAndTap(DialogInterface.BUTTON_NEUTRAL);
        assertNoPromptOnNextStart();

        // A day and a second on, the postponed time has passed.
        RatePrefs prefs = RatePrefs.getInstance(activity);
        // The stored time is in whole seconds, so 86400 + 1 moves it back by a day and a second.
        prefs.setNextPromptTime(prefs.getNextPromptTime() - 86400 - 1);
        // The prompt must show again, which startAndTap asserts before tapping No thanks.
        startAndTap(DialogInterface.BUTTON_NEGATIVE);
    }
}
