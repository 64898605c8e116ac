package com.neongames.neonriderworld;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import render.RecordingGL;
import render.Texture;

/**
 * Host driver for the start command. Robolectric starts MainActivity but never creates a GL
 * surface, so this plays the GLSurfaceView's GL thread with the GL stand-in: surface created,
 * surface changed, two frames. It prints what each frame drew, from the recorded calls.
 */
@RunWith(RobolectricTestRunner.class)
public class StartArena {
  @Test
  public void run() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecordingGL device = new RecordingGL();
    activity.onSurfaceCreated(device.gl, null);
    activity.onSurfaceChanged(device.gl, 800, 480);
    for (int frame = 1; frame <= 2; frame++) {
      device.calls.clear();
      activity.onDrawFrame(device.gl);
      Map<Integer, Integer> draws = device.drawsPerTexture();
      System.out.printf("frame %d: %d sky faces, %d floor tiles, %d walls; draw calls per texture name %s%n",
          frame, count(draws, activity.skybox.skyboxTextures), count(draws, activity.skybox.floorTexture),
          count(draws, activity.skybox.wallTextures), draws);
    }
  }

  private static int count(Map<Integer, Integer> draws, Texture... textures) {
    int sum = 0;
    for (Texture texture : textures) {
      sum += draws.getOrDefault(texture.getId(), 0);
    }
    return sum;
  }
}
