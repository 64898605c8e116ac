/*
 * Builds a SkyboxRenderer of size 480 against a RecordingGL and checks it through the recorded
 * calls and its exposed buffers. It covers texture creation and the shared index list, each draw
 * method's calls and state changes, and the geometry of the floor tiles, walls and quads.
 * Construction runs once per test, so the tests of a draw method clear the creation calls first.
 */
package render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyboxRendererTest {
  private final RecordingGL device = new RecordingGL();
  private final SkyboxRenderer skybox = new SkyboxRenderer(device.gl, RuntimeEnvironment.getApplication(), 480);

  private int indexOf(String name, Object... args) {
    // Record equality compares the name and then each boxed argument, so ints and booleans match;
    // -1 means no such call was made.
    return device.calls.indexOf(new RecordingGL.Call(name, List.of(args)));
  }

  /** The four x, y, z corners of a quad's vertex buffer. */
  private static float[] corners(FloatBuffer quad) {
    float[] v = new float[12];
    quad.duplicate().get(v);
    return v;
  }

  private List<String> names() {
    return device.calls.stream().map(RecordingGL.Call::name).toList();
  }

  @Test
  public void buildsElevenTexturesAndTheIndexList() {
    assertEquals(11, names().stream().filter("glGenTextures"::equals).count());
    // RecordingGL numbers textures from 1, so the 11 textures get names 1 to 11, each bound as a
    // 2D texture; the floor texture is made last.
    assertEquals(11, IntStream.rangeClosed(1, 11).filter(name -> indexOf("glBindTexture", GL10.GL_TEXTURE_2D, name) >= 0).count());
    assertEquals(11, skybox.floorTexture.getId());
    byte[] list = new byte[skybox.indexCount];
    skybox.indices.duplicate().get(list);
    // Two triangles, 0-1-3 and 0-3-2, that share the diagonal from corner 0 to corner 3.
    assertEquals(List.of(0, 1, 3, 0, 3, 2), IntStream.range(0, list.length).mapToObj(i -> (int) list[i]).toList());
  }

  @Test
  public void floorDrawsSixteenTilesAndLeavesBlendingOn() {
    device.calls.clear();
    skybox.drawFloor(device.gl);
    assertEquals(16, (int) device.drawsPerTexture().get(skybox.floorTexture.getId()));
    assertEquals(10f, skybox.tileTexCoords.get(6), 0f);
    Set<List<Float>> origins = new HashSet<>();
    for (RecordingGL.Call call : device.calls) {
      if (call.name().equals("glVertexPointer")) {
        float[] v = corners((FloatBuffer) call.args().get(3));
        float x = v[0], y = v[1];
        // 480 split four ways gives 120-unit tiles on the z = 0 plane, with corners in two rows of
        // two; a 4 by 4 grid gives the 16 draws.
        assertArrayEquals(new float[] {x, y, 0, x + 120, y, 0, x, y + 120, 0, x + 120, y + 120, 0}, v, 0);
        origins.add(List.of(x, y));
      }
    }
    assertEquals(16, origins.size());
    assertTrue(indexOf("glBlendFunc", GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA) >= 0);
    assertTrue(indexOf("glEnable", GL10.GL_BLEND) >= 0);
    assertEquals(-1, indexOf("glDisable", GL10.GL_BLEND));
  }

  @Test
  public void skyDrawsSixFacesWithoutDepthWrites() {
    device.calls.clear();
    skybox.drawSkybox(device.gl);
    Map<Integer, Integer> draws = device.drawsPerTexture();
    for (Texture face : skybox.skyboxTextures) assertEquals(1, (int) draws.get(face.getId()));
    int off = indexOf("glDepthMask", false);
    // Depth writes go off before the first sky draw and back on after the last, so the sky never
    // hides what is drawn after it.
    assertTrue(off >= 0 && off < names().indexOf("glDrawElements"));
    assertTrue(indexOf("glDepthMask", true) > names().lastIndexOf("glDrawElements"));
  }

  @Test
  public void wallsFaceInwardWithCullingOnThenTurnStateOff() {
    device.calls.clear();
    skybox.drawWalls(device.gl);
    assertEquals(4, device.drawsPerTexture().values().stream().mapToInt(Integer::intValue).sum());
    int on = indexOf("glEnable", GL10.GL_CULL_FACE);
    assertTrue(on >= 0 && on < names().indexOf("glDrawElements"));
    for (int cap : new int[] {GL10.GL_CULL_FACE, GL10.GL_TEXTURE_2D, GL10.GL_BLEND}) {
      assertTrue(indexOf("glDisable", cap) > names().lastIndexOf("glDrawElements"));
    }
    // The first triangle's front face (counter-clockwise) must point to the arena's centre.
    for (int i = 0; i < 4; i++) {
      float[] v = corners(skybox.wallVertices[i]);
      float[] a = {v[3] - v[0], v[4] - v[1], v[5] - v[2]};
      float[] b = {v[9] - v[0], v[10] - v[1], v[11] - v[2]};
      float[] toCentre = {240 - v[0], 240 - v[1], 0};
      // a and b are the edges from corner 0 to corners 1 and 3, which belong to the first
      // triangle. Only the x and y parts of their cross product matter because the vector to the
      // centre (240, 240) is flat. A positive product means the counter-clockwise side, the front
      // face, is the one seen from inside.
      float facing = (a[1] * b[2] - a[2] * b[1]) * toCentre[0] + (a[2] * b[0] - a[0] * b[2]) * toCentre[1];
      assertTrue("wall " + i, facing > 0);
    }
  }

  @Test
  public void everyQuadIsTwoRowsOfTwo() {
    List<FloatBuffer> quads = new ArrayList<>(List.of(skybox.skyVertices));
    quads.addAll(List.of(skybox.wallVertices));
    for (FloatBuffer quad : quads) {
      float[] v = corners(quad);
      for (int axis = 0; axis < 3; axis++) {
        // v0 + v3 equals v1 + v2 on every axis, so corners 0 and 3 are opposite and the quad is a
        // parallelogram that the index list can split along that diagonal.
        assertEquals(v[axis] + v[9 + axis], v[3 + axis] + v[6 + axis], 0f);
      }
    }
  }
}
