/*
 * Runs the plugin under Robolectric against a local SdkServerStub, passing each message line to
 * Launcher.onEvent and draining the main looper after each one.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.stubs.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The game's part, played in the Android host: it starts the plugin with its activity and the SDK's
 * server (the stand-in, on loopback), then sends each line of a message file (-Dmessages=...) as the
 * game does. The README's start command runs it; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    @Test
    public void playTheGame() throws Exception {
        // Routes android.util.Log output to the console, next to each sent line.
        ShadowLog.stream = System.out;
        SdkServerStub server = new SdkServerStub();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.getInstance().init(game, 1009, server.address());
        for (String message : Files.readAllLines(Paths.get(System.getProperty("messages", "src/test/resources/game-messages.txt")))) {
            if (!message.isBlank()) {
                System.out.println("game sends: " + message);
                // Gson turns the line into a quoted, escaped JSON string literal, which is how the
                // game encodes it.
                Launcher.getInstance().onEvent(OnSceneChangeEvent.NAME, new Gson().toJson(message));
                // Runs whatever the message posted to the UI thread before the next line is sent.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // A last pause lets background requests to the server answer, and the idle then runs their
        // callbacks before the server stops.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
