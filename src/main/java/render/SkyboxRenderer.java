/*
 * Builds and draws a textured backdrop with OpenGL ES 1.x fixed-function calls: a tiled floor,
 * four walls standing on the floor's edges, and a six-faced sky cube around the origin. The
 * constructor needs a current GL context, because it loads textures besides building the vertex
 * buffers and the texture coordinates. All faces share the index buffer. Every face is four
 * vertices drawn as two triangles through that buffer, so each face's vertices are listed in the
 * order the indices expect. Each draw method turns the client arrays on and off around every face.
 */
package render;

import android.content.Context;

import com.neongames.neonriderworld.R;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class SkyboxRenderer {
  /**
   * Side length of the square floor in world units. The floor tiles, wall lengths, texture repeats
   * and sky cube extent all scale from it.
   */
  public float size;
  
  public Texture floorTexture;
  public Texture[] wallTextures;
  public Texture[] skyboxTextures;
  
  public FloatBuffer[] wallVertices = new FloatBuffer[4];
  public FloatBuffer[] skyVertices = new FloatBuffer[6];
  
  /**
   * The floor uses tileTexCoords, while both walls and sky faces use faceTexCoords.
   */
  public FloatBuffer tileTexCoords;
  public FloatBuffer faceTexCoords;
  
  
  /**
   * The triangles 0,1,3 and 0,3,2 share the diagonal from vertex 0 to vertex 3. Vertex 3 must
   * therefore be the corner opposite vertex 0, with 1 and 2 its neighbours.
   */
  public ByteBuffer indices;
  public int indexCount;
  
  public SkyboxRenderer(GL10 gl, Context context, float size) {
    this.size = size;
    
    initWallVertices();
    initSkyVertices();
    
    loadTextures(gl, context);
    
    // For example, size 480 gives 2, so u runs from 2 to 0 along each face's first edge and v from
    // 1 to 0 along the other.
    float faceTextureRepetitions = size/240.0f;
    float[] sides = new float[] { 
        faceTextureRepetitions,1.0f, 
        0.0f,1.0f,
        faceTextureRepetitions,0.0f,
        0.0f,0.0f
      };

    // For example, size 480 gives 10 repeats on each floor tile, and a tile is 120 units wide.
    // Every tile uses the same coordinates, so the pattern restarts at each tile.
    float tileTextureRepetitions = size/4.0f/12.0f;
    float[] tile = new float[] {
        0.0f,0.0f,
        tileTextureRepetitions,0.0f,
        0.0f,tileTextureRepetitions,
        tileTextureRepetitions,tileTextureRepetitions
    };
    
    tileTexCoords = BufferUtil.floatBuffer(tile);
    faceTexCoords = BufferUtil.floatBuffer(sides);
    
    
    byte[] indextemp = new byte[] {
        0,1,3,
        0,3,2
    };
    
    indices = BufferUtil.byteBuffer(indextemp);
    // Must equal the length of indextemp, and both glDrawElements calls rely on it.
    indexCount = 6;
  }

  public final void initSkyVertices() {
    // For example, size 100 puts every sky face at ±300. The cube is centred on the origin, while
    // the floor spans 0 to size.
    float start = 3.0f * size;
    float end = -start;
    
    float[][] faces = new float[6][];
      // The faces lie at x=start, z=start, y=start, y=end, z=end and x=end, in that order. Face i
      // is drawn with skyboxTextures[i], so reordering faces swaps their images.
      float[] f1 = {
        start,start,end, 
        start,end,end, 
        start,start,start, 
        start,end,start
      };
      faces[0] = f1;
      
      float[] f2 = {
        start,start,start, 
        end,start,start, 
        start,end,start, 
        end,end,start
      };
      faces[1] = f2;
      
      float[] f3 = {
        end,start,end, 
        start,start,end, 
        end,start,start, 
        start,start,start
      };
      faces[2] = f3;
      
      float[] f4 = {
        start,end,end, 
        end,end,end, 
        start,end,start, 
        end,end,start
      };
      faces[3] = f4;
      
      float[] f5 = {
        end,start,end, 
        end,end,end, 
        start,start,end, 
        start,end,end
      };
      faces[4] = f5;
      
      float[] f6 = {
        end,end,end, 
        end,start,end, 
        end,end,start, 
        end,start,start
      };
      faces[5] = f6;
    
      for (int i = 0; i < 6; i++)
        skyVertices[i] = BufferUtil.floatBuffer(faces[i]);
  }

  public final void initWallVertices() {
    float[][] faces = new float[4][];
    
    // Face 0 runs along y=0, face 1 along x=size, face 2 along y=size and face 3 along x=0. Each
    // rises from z=0 to 48. The top pair of vertices comes first, and that order sets the winding
    // that culling uses in drawWalls.
    float wallWidth = size;
    float wallHeight = 48;
    
    float[] half1 = new float[] {
        0,0,wallHeight,
        wallWidth,0,wallHeight,
        
        0,0,0,
        wallWidth,0,0
    };
    faces[0] = half1;

    float[] half2 = new float[] {
        wallWidth,0,wallHeight,
        wallWidth,wallWidth,wallHeight,

        wallWidth,0,0,
        wallWidth,wallWidth,0
    };
    faces[1] = half2;
    
    float[] half3 = new float[] {
        wallWidth,wallWidth,wallHeight,
        0,wallWidth,wallHeight,
        
        wallWidth,wallWidth,0,
        0,wallWidth,0
    };
    faces[2] = half3;
    
    float[] half4 = new float[] {
        0,wallWidth,wallHeight,
        0,0,wallHeight,

        0,wallWidth,0,
        0,0,0
    };
    faces[3] = half4;

    for (int i = 0; i < 4; i++)
      wallVertices[i] = BufferUtil.floatBuffer(faces[i]);
  }
  
  public final void loadTextures(GL10 gl, Context context) {
    int drawable[] = new int[] {
        R.drawable.wall1,
        R.drawable.wall2,
        R.drawable.wall3,
        R.drawable.wall4,
        R.drawable.wall5,
        R.drawable.wall6,
        R.drawable.wall7
    };
    
    Random r = new Random();
    // One index from 0 to 6, matching the seven drawables, is drawn per construction. All four
    // walls therefore show the same image, though each loads it as its own texture.
    int value = r.nextInt(7);

    skyboxTextures = new Texture[6];
    skyboxTextures[0] = new Texture(gl, context, R.drawable.skybox0);
    skyboxTextures[1] = new Texture(gl, context, R.drawable.skybox1);
    skyboxTextures[2] = new Texture(gl, context, R.drawable.skybox2);
    skyboxTextures[3] = new Texture(gl, context, R.drawable.skybox3);
    skyboxTextures[4] = new Texture(gl, context, R.drawable.skybox4);
    skyboxTextures[5] = new Texture(gl, context, R.drawable.skybox5);
    
    wallTextures = new Texture[4];
    wallTextures[0] = new Texture(gl, context, drawable[value]);
    wallTextures[1] = new Texture(gl, context, drawable[value]);
    wallTextures[2] = new Texture(gl, context, drawable[value]);
    wallTextures[3] = new Texture(gl, context, drawable[value]);
    
    floorTexture = new Texture(gl, context, R.drawable.gltron_floor);
  }

  public void drawFloor(GL10 gl) {
    // Blending and texturing are left enabled when drawFloor returns.
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glBindTexture(GL10.GL_TEXTURE_2D, floorTexture.getId());
    gl.glColor4f(1,1,1,1);
    
    // The width is truncated to an int. Size 480 gives 120 and a 4×4 grid. Size 10 gives 2, so x
    // runs 0, 2, 4, 6, 8 and each side has five tiles.
    int width = (int)(size/4.0f);
    
    for(int x = 0; x < (int)size; x += width) {
      for(int y = 0; y < (int)size; y += width) {
        float[] vertices = new float[] {
            x, y, 0,
            x+width, y, 0,
            x, y+width, 0,
            x+width, y+width, 0
         };
        
        // A new buffer is built for every tile on every call.
        FloatBuffer vertexBuffer = BufferUtil.floatBuffer(vertices);
        
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(3,GL10.GL_FLOAT,0,vertexBuffer);
        gl.glTexCoordPointer(2,GL10.GL_FLOAT,0,tileTexCoords);
        gl.glDrawElements(GL10.GL_TRIANGLES,indexCount,GL10.GL_UNSIGNED_BYTE,indices);
        
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      }
    }
  }
  
  public void drawSkybox(GL10 gl) {
    gl.glEnable(GL10.GL_TEXTURE_2D);
    
    // Turns depth writes off so the sky leaves the depth buffer unchanged, while depth testing
    // itself is untouched. Writes are turned back on at the end.
    gl.glDepthMask(false);

    gl.glColor4f(1,1,1,1);
    
    for (int i = 0; i < 6; i++) {
      gl.glBindTexture(GL10.GL_TEXTURE_2D, skyboxTextures[i].getId());
      
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      gl.glVertexPointer(3,GL10.GL_FLOAT,0,skyVertices[i]);
      gl.glTexCoordPointer(2,GL10.GL_FLOAT,0,faceTexCoords);
      
      gl.glDrawElements(GL10.GL_TRIANGLES,indexCount,GL10.GL_UNSIGNED_BYTE,indices);
      
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
    
    gl.glDisable(GL10.GL_TEXTURE_2D);
    
    gl.glDepthMask(true);
  }
  
  public void drawWalls(GL10 gl) {
    gl.glColor4f(1,1,1,1);
    // With culling on, only one side of each wall is drawn, and the vertex order in
    // initWallVertices decides which side.
    gl.glEnable(GL10.GL_CULL_FACE);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    // No blend function is set here, so whatever function is current at this point applies.
    gl.glEnable(GL10.GL_BLEND);
    
    for (int i = 0; i < 4; i++) {
      gl.glBindTexture(GL10.GL_TEXTURE_2D, wallTextures[i].getId());
      
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      gl.glVertexPointer(3,GL10.GL_FLOAT,0,wallVertices[i]);
      gl.glTexCoordPointer(2,GL10.GL_FLOAT,0,faceTexCoords);
      
      gl.glDrawElements(GL10.GL_TRIANGLES,indexCount,GL10.GL_UNSIGNED_BYTE,indices);
      
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
    
    // Leaves blending off even if drawFloor turned it on earlier.
    gl.glDisable(GL10.GL_CULL_FACE);
    gl.glDisable(GL10.GL_TEXTURE_2D);
    gl.glDisable(GL10.GL_BLEND);
  }
}
