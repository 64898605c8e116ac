/*
 * An activity that is both the host and the renderer of one GLSurfaceView. onCreate installs the
 * view with itself as renderer, and the GL thread then calls onSurfaceCreated to build the skybox,
 * onSurfaceChanged to set the projection, and onDrawFrame once per frame. The skybox field stays
 * null until the surface exists, so drawing relies on that call order.
 */
package com.neongames.neonriderworld;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import render.SkyboxRenderer;

/** Shows the arena from a fixed camera: the sky, the floor and the walls of SkyboxRenderer. */
public class MainActivity extends Activity implements GLSurfaceView.Renderer {
  static final float SIZE = 480;

  GLSurfaceView view;
  SkyboxRenderer skybox;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    view = new GLSurfaceView(this);
    view.setRenderer(this);
    setContentView(view);
  }

  @Override
  protected void onPause() {
    super.onPause();
    view.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    view.onResume();
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Built here, on the GL thread with a live context, because the renderer creates its textures
    // through gl.
    skybox = new SkyboxRenderer(gl, this, SIZE);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    gl.glViewport(0, 0, width, height);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    // The sky cube reaches 3*SIZE from the origin on each axis, so its corners lie within 6*SIZE.
    GLU.gluPerspective(gl, 60, (float) width / height, 1, 10 * SIZE);
    // Switches back to the modelview matrix, which onDrawFrame resets and then fills with the
    // camera.
    gl.glMatrixMode(GL10.GL_MODELVIEW);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    gl.glLoadIdentity();
    // Above the middle of the first wall, looking at the centre of the floor, with z up.
    GLU.gluLookAt(gl, SIZE / 2, 0, SIZE / 2, SIZE / 2, SIZE / 2, 0, 0, 0, 1);
    skybox.drawSkybox(gl);
    skybox.drawFloor(gl);
    skybox.drawWalls(gl);
  }
}
