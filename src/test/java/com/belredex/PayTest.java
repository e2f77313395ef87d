/*
 * Robolectric tests of the whole pay flow, run from the game activity against a local fee server
 * started once on port 8866. Each test places an order and reads the sent SMS from
 * ShadowSmsManager. It fakes the SMS sent status with radio, and stores or reads the order's
 * result on the server through feeServer, keyed by the SMS text. Outcomes are checked through the
 * activity finishing, the Umeng stub's log lines and listener output captured from stdout.
 */
package com.belredex;

import static android.os.Looper.getMainLooper;
import static com.google.football.FootballTest.umengCalls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import com.google.football.football;
import com.sun.net.httpserver.HttpServer;

import feeserver.FeeServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static HttpServer server;
    private static final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void startFeeServer() throws IOException {
        // Fixed port, so the class fails to start if 8866 is already in use.
        server = FeeServer.start(8866);
    }

    @AfterClass
    public static void stopFeeServer() {
        server.stop(0);
    }

    @After
    public void restoreStdout() {
        // order replaces System.out, so it is put back after each test to keep the capture from
        // leaking into the next.
        System.setOut(stdout);
    }

    /** requestSDKData(id) on a started football, as the engine calls it, and the pay screen it starts. */
    private MainActivity order(int id) {
        football game = Robolectric.buildActivity(football.class).setup().get();
        game.requestSDKData(id);
        // Runs queued main-looper work so the pay screen's start intent has been recorded before
        // it is read.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        // Only output from the pay screen onward lands in printed; autoflush makes each println
        // visible at once.
        System.setOut(new PrintStream(printed, true));
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    private static ShadowSmsManager.TextSmsParams sms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private static void radio(int resultCode) throws Exception {
        // Fires the SMS sent PendingIntent with the given code as the radio would, then idles so
        // SmsIAPListener.onReceive runs.
        sms().getSentIntent().send(RuntimeEnvironment.getApplication(), resultCode, null);
        shadowOf(getMainLooper()).idle();
    }

    /** Stores a result for the order, or reads it back: only tests store one this way. */
    private static String feeServer(String action, String result) {
        // The order id is the last SMS text, so this works only after order has sent the SMS.
        try (InputStream in = new URL("http://localhost:8866/?action=" + action + "&orderId=" + sms().getText()
                + "&result=" + result).openStream()) {
            return new String(in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 200 times, 50 ms apart (about 10 s), idling the main looper between tries so
        // posted UI work runs; fails if done is still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void paidBySms() throws Exception {
        MainActivity main = order(2);
        assertEquals("5554", sms().getDestinationAddress());
        // The SMS text is the order id, which begins with gameId followed by channelId.
        assertTrue(sms().getText().startsWith("42036"));

        // Stored before the sent status, so the poll that radio starts reads a paid result.
        feeServer("feedbackFeeResult", "1");
        radio(Activity.RESULT_OK);
        await(main::isFinishing);
        assertTrue(umengCalls().containsAll(List.of("pay 4.0 400.0 1", "onEvent buy_ok U2")));
        assertTrue(printed.toString().contains("egameFeeSmsSendSucceed"));
    }

    @Test
    public void smsNotSentGoesToXiaomiWhichAnswersUnpaid() throws Exception {
        MainActivity main = order(1);
        // A failed send switches to Xiaomi, whose stub always answers with code -18003, so the
        // flow ends in failure.
        radio(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        await(main::isFinishing);
        assertTrue(printed.toString().contains("egameFeeFailed"));
        assertEquals(EgameFeeChannel.XIAOMI.name(), EgameFeeVice.feeChannelName);
        // The failure report runs on its own thread, so the stored "2" is awaited rather than read
        // once.
        await(() -> feeServer("getMMFeeResult", "").equals("2"));
    }

    @Test
    public void payProcessCallbackOtherBranchesAndForeignResults() throws Exception {
        MainActivity main = order(3);
        // A callback built directly lets the test feed codes the MiPay stub never sends.
        PayProcessCallback callback = new PayProcessCallback(new XiaomiPayTask(main), main);
        // -18006 must neither close the screen nor store a result, as the asserts below show.
        callback.finishPayProcess(-18006);
        // Carries another package's name, so the receiver must ignore it even though it says
        // feeOk.
        main.sendBroadcast(new Intent(EgameFeeVice.feeResultAction).putExtra("appPkgName", "other.app")
                .putExtra("returnValue", "feeOk"));
        shadowOf(getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals("0", feeServer("getMMFeeResult", ""));

        // Code 0 counts as paid: the screen closes and the game logs the payment.
        callback.finishPayProcess(0);
        await(main::isFinishing);
        assertTrue(umengCalls().contains("pay 6.0 600.0 1"));

        // -18004 is a cancel; its feedback task stores "2" for the order, which is awaited below.
        callback.finishPayProcess(-18004);
        assertTrue(printed.toString().contains("egameFeeCancel"));
        await(() -> feeServer("getMMFeeResult", "").equals("2"));
    }

    @Test
    public void feeResultPollAsksAgainOnMinusOneAndFailsOnZero() throws Exception {
        MainActivity main = order(4);
        feeServer("feedbackFeeResult", "-1");
        radio(Activity.RESULT_OK);
        Thread.sleep(1000); // the task got "-1" and asks again 3 s later
        feeServer("feedbackFeeResult", "1");
        await(main::isFinishing);
        assertTrue(umengCalls().contains("pay 8.0 800.0 1"));

        feeServer("feedbackFeeResult", "0");
        // Run on the test thread with "0" stored, so this poll ends in failure and egameFeeFailed
        // is printed.
        new FeeResultPollTask(new SmsIAPListener(main)).run();
        await(() -> printed.toString().contains("egameFeeFailed"));
    }
}
