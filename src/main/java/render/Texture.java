/*
 * Decodes the resource, takes one new GL name, binds it, sets linear filtering and uploads the
 * bitmap as level 0, keeping only the name; the texture is still bound when the constructor
 * returns.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/** A 2D texture made from a drawable resource, under a new texture name. */
public class Texture {
  private final int id;

  public Texture(GL10 gl, Context context, int resId) {
    // Unscaled, so the image keeps its power-of-two size whatever the screen density.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);

    int[] names = new int[1];
    gl.glGenTextures(1, names, 0);
    id = names[0];

    gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
    // There is no mipmap filter because only level 0 is uploaded; a mipmap minification filter
    // would leave the texture incomplete.
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    bitmap.recycle();
  }

  public int getId() {
    return id;
  }
}
