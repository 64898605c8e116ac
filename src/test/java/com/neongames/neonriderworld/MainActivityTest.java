/*
 * Starts MainActivity under Robolectric, where no GL thread runs, then calls its renderer
 * callbacks by hand with a RecordingGL and counts one frame's draw calls per bound texture name.
 */
package com.neongames.neonriderworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import render.RecordingGL;
import render.SkyboxRenderer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startedActivityDrawsTheArena() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    FrameLayout content = activity.findViewById(android.R.id.content);
    assertTrue(content.getChildAt(0) instanceof GLSurfaceView);

    RecordingGL device = new RecordingGL();
    activity.onSurfaceCreated(device.gl, null);
    activity.onSurfaceChanged(device.gl, 800, 480);
    // Drops the creation and projection calls so that only this frame is counted.
    device.calls.clear();
    activity.onDrawFrame(device.gl);

    SkyboxRenderer skybox = activity.skybox;
    Map<Integer, Integer> draws = device.drawsPerTexture();
    for (int i = 0; i < 6; i++) assertEquals(1, (int) draws.get(skybox.skyboxTextures[i].getId()));
    assertEquals(16, (int) draws.get(skybox.floorTexture.getId()));
    for (int i = 0; i < 4; i++) assertEquals(1, (int) draws.get(skybox.wallTextures[i].getId()));
    // Six sky faces, the floor and four walls make 11 names, so nothing is drawn under any other
    // name.
    assertEquals(11, draws.size());
  }
}
